/*
 * Dismisses the hosting dialog and, when the chart list has selected orders, opens an
 * order-replace dialog in cancel-and-replace mode for the current quote's contract. The selected
 * price is formatted with the scale snapshot's pfi before it is passed in. A null or empty
 * selection opens nothing.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.view.View;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CancelMode;
import ro.ralbenex.android.components.OrderReplaceDialog;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.util.tools.DialogManager;
import ro.ralbenex.util.tools.PfiFormatter;

class CancelAndReplaceOrderClickListener implements View.OnClickListener {
    final ChartGroupedOrdersDragAndDropListView listView;
    final BaseDialogFragment dialog;

    @Override
    public void onClick(View v) {
        // Dismissal runs first, so the dialog closes even when no replace dialog follows.
        dialog.dismissSafely();
        // A null selection counts as size 0, so null and empty both skip the replace dialog.
        int listSize = 0;
        if(listView.selectedOrders != null)
            listSize = listView.selectedOrders.size();

        if(listSize > 0){
            OrderReplaceDialog orderReplaceDialog = new OrderReplaceDialog(
                    CancelMode.CancelAndReplaceOrder,
                    QuoteDetailManager.getInstance().getCurrentQuote().getContractId(),
                    listView.selectedOrders,
                    PfiFormatter.formatValue(listView.scaleSnapshot.getPfi(), listView.selectedPrice)
            );
            // Passes the full-chart screen action to the replace dialog before it is shown.
            orderReplaceDialog.setActionScreen(ScreenAction.ACTION_SCREEN_FULL_CHART);
            DialogManager.getInstance().sendShow(orderReplaceDialog);
        }
    }

    CancelAndReplaceOrderClickListener(ChartGroupedOrdersDragAndDropListView listView, BaseDialogFragment diag) {
        this.listView = listView;
        dialog = diag;
    }
}
