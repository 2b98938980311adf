/*
 * Turns taps on the grouped-orders list over the chart into order actions. The tap point is mapped
 * to a list row with pointToPosition, and that row index picks the OrderGroup from the chart's
 * orderGroups. A double tap sets the price from the tap's y, then opens the selected-orders dialog
 * for a row with orders or the action dialog for an empty row. A confirmed single tap on a row
 * with orders toggles and shows that group's orders list.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.OrderGroup;

class ChartGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Html5ChartFragment fragment;
    final Html5ChartFragment chart;
    WeakReference chartRef;

    @Override
    public boolean onDoubleTap(final MotionEvent event) {
        // Without an order-entry connection, only the not-connected dialog is shown, wherever the
        // tap landed.
        if (OrderEntryManager.getInstance().isConnected()) {
            // The row index is used directly in orderGroups, so the list rows and orderGroups must
            // be in the same order.
            final int clickedPosition = this.chart.groupedOrdersListView.pointToPosition((int) event.getX(), (int) event.getY());
            if (clickedPosition != ListView.INVALID_POSITION) {
                final OrderGroup orderGroup = this.chart.orderGroups.get(clickedPosition);
                if (orderGroup.hasItems()) {
                    this.chart.selectedOrders = orderGroup.getItems();
                    this.chart.groupedOrdersListView.updatePriceFromY(event.getY());
                    this.chart.groupedOrdersListView.showSelectedOrdersDialog(this.chart.selectedOrders);
                } else {
                    this.chart.groupedOrdersListView.updatePriceFromY(event.getY());
                    this.chart.groupedOrdersListView.showActionDialog();
                }
            } else {
                // Taps outside every row go to the base class. Handled double taps still return
                // false.
                return super.onDoubleTap(event);
            }
        } else {
            this.chart.groupedOrdersListView.showNotConnectedDialog();
        }

        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent event) {
        final int clickedPosition = this.chart.groupedOrdersListView.pointToPosition((int) event.getX(), (int) event.getY());
        if (clickedPosition != ListView.INVALID_POSITION) {
            final OrderGroup orderGroup = this.chart.orderGroups.get(clickedPosition);
            if (orderGroup.hasItems()) {
                this.chart.selectedOrders = orderGroup.getItems();
                Html5ChartFragment.toggleOrdersList(this.fragment, orderGroup);
                // The y passed to showOrdersList is the tap's y plus the chart's topY. A tap on a
                // row without orders is still consumed with true.
                this.chart.showOrdersList(this.chart.selectedOrders, event.getY() + this.chart.topY, clickedPosition);
            }
            return true;
        } else {
            return super.onSingleTapConfirmed(event);
        }
    }

    /* package-private */ ChartGestureListener(Html5ChartFragment fragment, final Html5ChartFragment chart) {
        this.fragment = fragment;
        this.chartRef = new WeakReference<Html5ChartFragment>(chart);
        this.chart = (Html5ChartFragment) this.chartRef.get();
    }
}
