/*
 * Reacts to the end of a drag on a grouped-orders row. The row's position indexes both the chart's
 * order groups and the scale snapshot's price points. The dragged group's orders become the
 * chart's orderList. The ask price is read from the point at the row and the bid price from the
 * point after it.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.view.View;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import ro.ralbenex.android.components.dragndrop.DragCallback;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.ScalePoint;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.ScaleSnapshot;
import ro.ralbenex.util.tools.PfiFormatter;

class ChartItemClickListener implements DragCallback {
    final Html5ChartFragment chart;

    @Override
    public void onDragEnd(final View view) {

        final ScaleSnapshot scaleSnapshot = ChartManager.getInstance().getChartSettings().getScaleSnapshot();
        // With no snapshot or no price list, the chart's orderList and prices keep their earlier
        // values.
        if (null == scaleSnapshot) {
            return;
        }

        final ArrayList<ScalePoint> scalePoints = scaleSnapshot.getPrices();
        final int pos = this.chart.groupedOrdersListView.getPositionForView(view);
        if (null != scalePoints) {
            // pos must be below size - 1 because the bid reads point pos + 1. For example, with 5
            // points, rows 0 to 3 are accepted and row 4 is ignored.
            if (pos != ListView.INVALID_POSITION && pos < scalePoints.size() - 1) {
                this.chart.orderList = this.chart.orderGroups.get(pos).getItems();
                // Both prices are parsed with the snapshot's pfi.
                this.chart.bidPrice = PfiFormatter.parseValue(scaleSnapshot.getPfi(), scalePoints.get(pos + 1).getPrice());
                this.chart.askPrice = PfiFormatter.parseValue(scaleSnapshot.getPfi(), scalePoints.get(pos).getPrice());
                this.chart.groupedOrdersListView.clearFocus();
            }
        }
    }

    @Override
    public void onDragStart(final View view) {
        // do nothing
    }

    @Override
    public void onRowDropped(int from, int to, ListView listView) {
    }

    WeakReference chartRef;

    /* package-private */ ChartItemClickListener(final Html5ChartFragment chart, final Html5ChartFragment fragment) {
        this.chartRef = new WeakReference<Html5ChartFragment>(fragment);
        this.chart = (Html5ChartFragment) this.chartRef.get();
    }

}
