/*
 * Handles a grouped-orders row dropped at a new position. The drop target must be inside the
 * adapter, and the chart must hold orders from the last drag end. When both hold, an
 * OrderReplaceDialog in cancel-and-replace mode is shown for the current quote's symbol and the
 * chart's name. The adapter is notified of a data change after every drop.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ro.ralbenex.android.components.CancelMode;
import ro.ralbenex.android.components.OrderReplaceDialog;
import ro.ralbenex.android.components.dragndrop.RowMoveListener;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.util.tools.DialogManager;

class OrderReplaceListener implements RowMoveListener {
    WeakReference chartRef;
    final Html5ChartFragment chart;

    @Override
    public void onRowMoved(final int from, final int to) {

        // A drop at or past getCount shows no dialog. An empty orderList also shows none.
        if (to < this.chart.groupedOrdersAdapter.getCount()) {
            if (this.chart.orderList.size() > 0) {
                final CancelMode mode = CancelMode.CancelAndReplaceOrder;
                final String symbol = QuoteDetailManager.getInstance().getCurrentQuote().getSymbol();
                final ArrayList orders = this.chart.orderList;
                final String chartId = ChartManager.getInstance().getName();
                final OrderReplaceDialog dialog = new OrderReplaceDialog(mode, symbol, orders, chartId);
                // The dialog is tagged with the full-chart screen action, like the cancel requests
                // in CancelOrderDialogListener.
                dialog.setActionScreen(ScreenAction.ACTION_SCREEN_FULL_CHART);
                DialogManager.getInstance().sendShow(dialog);
            }
        }
        // This runs for every drop, including drops that open no dialog.
        this.chart.groupedOrdersAdapter.notifyDataSetChanged();
    }

    /* package-private */ OrderReplaceListener(final Html5ChartFragment chart, final Html5ChartFragment fragment) {
        this.chartRef = new WeakReference<Html5ChartFragment>(fragment);
        this.chart = (Html5ChartFragment) this.chartRef.get();
    }
}
