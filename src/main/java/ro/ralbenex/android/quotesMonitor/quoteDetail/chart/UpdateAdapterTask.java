/*
 * Runnable that gives the adapter the captured order list and only then notifies it of the change,
 * so the refresh shows the new list rather than the old one.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import java.util.ArrayList;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.GroupedOrdersAdapter2;

public final class UpdateAdapterTask implements Runnable {
    public final GroupedOrdersAdapter2 adapter;
    public final ArrayList items;

    public UpdateAdapterTask(GroupedOrdersAdapter2 adapter, ArrayList items) {
        this.adapter = adapter;
        this.items = items;
    }

    @Override
    public final void run() {
        this.adapter.setOrders(this.items);
        this.adapter.notifyDataSetChanged();
    }
}
