package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.view.View;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Opens the order ticket for a sell at the price given here, after closing the grouped-orders
 * dialog.
 */
class GroupedSellClickListener implements View.OnClickListener {
    final ChartGroupedOrdersDragAndDropListView listView;
    final BaseDialogFragment dialog;
    final double price;

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the order is configured, so the ticket opens with no
        // dialog on top.
        DialogManager.getInstance().sendDismiss(dialog);

        listView.configureOrder(
                listView.selectedPrice,
                price,
                OrderSide.Sell
        );
        CVSApplication
                .getInstance()
                .getVisibleActivity()
                .navigateTo(
                        OrderTicketFragment.class,
                        R.id.content_frame,
                        null,
                        true);
    }

    GroupedSellClickListener(ChartGroupedOrdersDragAndDropListView listView, BaseDialogFragment dialog, double price) {
        this.listView = listView;
        this.dialog = dialog;
        this.price = price;
    }
}
