/*
 * Handles the answer to an order confirmation dialog shown from the full chart screen. The
 * dialog's ErrorCode tag selects the request. Only the positive button sends that request to
 * OrderActions, using the order held by the chart fragment's order entry action. Any other button
 * is only logged.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import ro.ralbenex.android.about.Logger;
import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.components.CurrencyClickListener;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderticket.OrderActions;

class CancelOrderDialogListener implements CurrencyClickListener {
    final Html5ChartFragment chart;
    WeakReference chartRef;

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /* package-private */ CancelOrderDialogListener(final Html5ChartFragment chart) {
        // The chart is read back from the weak reference at once and kept in a final field, so
        // every later click goes through that strong reference.
        this.chartRef = new WeakReference<Html5ChartFragment>(chart);
        this.chart = (Html5ChartFragment) this.chartRef.get();
    }

    @Override
    public void onCurrencyClick(final DialogInterface dialog, final int which, final ErrorCode tag) {

        // Both requests carry the full-chart screen action.
        final ScreenAction action = ScreenAction.ACTION_SCREEN_FULL_CHART;
        // Tags other than the two handled codes fall to default and do nothing. A null tag throws
        // NullPointerException here.
        switch (tag) {
        case CANCEL_ORDER:
            if (DialogInterface.BUTTON_POSITIVE == which) {
                Logger.d("CANCEL_ORDER is showing and user press 'YES' ");
                OrderActions.cancelOrderById(this.chart.orderEntryAction.getOrder().getId(), action);

            } else {
                Logger.d("CANCEL_ORDER is showing and user press 'NO' ");
            }
            break;
        case CANCEL_AND_REPLACE_AT_MKT:
            if (DialogInterface.BUTTON_POSITIVE == which) {
                Logger.d("CANCEL_AND_REPLACE_AT_MKT is showing and user press 'YES' ");
                // The replace-at-market choice goes through placeOrderById. It passes the order's
                // id together with its account.
                OrderActions.placeOrderById(this.chart.orderEntryAction.getOrder().getId(), action, this.chart.orderEntryAction.getOrder()
                        .getAccount());
            } else {
                Logger.d("CANCEL_AND_REPLACE_AT_MKT is showing and user press 'NO' ");
            }
            break;
        default:
            break;
        }
    }
}
