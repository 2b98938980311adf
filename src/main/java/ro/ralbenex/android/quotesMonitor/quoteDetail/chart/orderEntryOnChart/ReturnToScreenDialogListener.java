/*
 * Dialog button handler that navigates the visible activity to the order-entry login fragment with
 * returnToPreviousScreen set to true, then dismisses the current dialog through DialogManager.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.content.DialogInterface;
import android.os.Bundle;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;
import ro.ralbenex.util.tools.DialogManager;

class ReturnToScreenDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int id) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("returnToPreviousScreen", true);

        CVSApplication
                .getVisibleActivity()
                .navigateTo(
                        OeLoginFragment.class,
                        R.id.content_frame,
                        bundle,
                        true);
        DialogManager.getInstance().dismissCurrent();
    }

    /**
     * The list view argument is not kept; the listener holds no state.
     */
    ReturnToScreenDialogListener(ChartGroupedOrdersDragAndDropListView listView) {
    }
}
