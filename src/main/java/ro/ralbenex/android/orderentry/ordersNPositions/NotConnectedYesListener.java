/*
 * Handles the Yes button of the not-connected dialog built in OrdersHost: it logs a trace,
 * dismisses the dialog and opens the order-entry login screen in the main content frame of the
 * currently visible activity. A single shared instance is used, so it keeps no per-dialog state.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.content.DialogInterface;
import android.os.Bundle;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;

public final class NotConnectedYesListener implements DialogInterface.OnClickListener {

    public static final NotConnectedYesListener INSTANCE = new NotConnectedYesListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        boolean foreground = OrdersHost.isForeground;
        Logger.logTrace("OE_NOT_CONNECTED dialog is showing and user have pressed 'YES' ", Thread.currentThread().getStackTrace());
        dialog.dismiss();
        Bundle arguments = new Bundle();
        arguments.putBoolean("returnToPreviousScreen", true);
        // Navigation goes through the activity that CVSApplication reports as visible, not through
        // the dialog; the bundle carries returnToPreviousScreen set to true for the login
        // fragment.
        CVSApplication
                .getVisibleActivity()
                .navigateTo(OeLoginFragment.class, R.id.content_frame, arguments, true);
    }

    private NotConnectedYesListener() {
    }
}
