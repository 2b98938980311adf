/*
 * Supplies one row per order group for a list laid over the chart. Each row is as tall as the
 * vertical gap between two consecutive scale points, and its symbol depends on whether the group
 * has pending items, cancelable items, both or neither. Scale data is read again from
 * ChartManager's chart settings on every getView, so rows follow the latest snapshot. Only groups
 * with items accept clicks.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartManager;

public class GroupedOrdersAdapter extends ArrayAdapter {

    private Context context;
    /**
     * Backing list for getCount, getItem and isEnabled; setOrderGroups swaps this reference
     * without changing the list held by the ArrayAdapter parent.
     */
    private ArrayList orderGroups;

    private OrderEntryChartState chartState;
    private ScaleSnapshot scaleSnapshot;
    /**
     * Kept from the last getView call that found a snapshot; if the chart state or snapshot is
     * null, the previous points are reused.
     */
    private ArrayList scalePoints;


    /**
     * These are fields, so a position with no following scale point reuses the last computed
     * height. Example: with 3 points, position 2 fails the 2 < 2 check and keeps the bounds from
     * position 1.
     */
    private float rowTop = 0;
    private float rowBottom = 0;

    public GroupedOrdersAdapter(Context context, int resource, int textViewResourceId, ArrayList objects) {
        super(context, resource, textViewResourceId, objects);
        this.orderGroups = objects;
        this.context = context;
    }


    @Override
    public OrderGroup getItem(int position) {
        // Returns null past the end instead of throwing; getView then leaves the row's image as it
        // was.
        return position < this.orderGroups.size() ? (OrderGroup)orderGroups.get(position) : null;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    public void setOrderGroups(ArrayList orders){
        this.orderGroups = orders;
    }

    @Override
    public int getCount() {
        return this.orderGroups.size();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = LayoutInflater.from(context);
            convertView = mInflater.inflate(R.layout.grouped_orders_row_layout, parent, false);
        }

        ImageView groupedOrderImageView = (ImageView)convertView.findViewById(R.id.groupedOrderImageView);

        chartState = ChartManager.getInstance().getChartSettings();
        if(chartState != null){
            scaleSnapshot = chartState.getScaleSnapshot();
            if(scaleSnapshot != null)
                scalePoints = scaleSnapshot.getPrices();
        }

        // Multiplying offsets by density converts them to pixels. Example: offsets 40 and 64 at
        // density 2 give top 80, bottom 128 and a height of 48.
        float density = context.getResources().getDisplayMetrics().density;

        // the row spans the vertical distance between two consecutive scale points
        if(scalePoints != null && position < scalePoints.size() - 1){
            rowTop = ((ScalePoint)scalePoints.get(position)).getOffset() * density;
            rowBottom = ((ScalePoint)scalePoints.get(position + 1)).getOffset() * density;
        }

        // The cast truncates any fractional pixel.
        int Height = (int)(rowBottom - rowTop);

        OrderGroup mOrder = this.getItem(position);

        // Passing the parent to inflate with attachToRoot false gives the row layout params, so
        // these params are present on a freshly inflated row.
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        params.height = Height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        convertView.setLayoutParams(params);

        if(mOrder != null){

            // Both kinds give the mixed symbol, cancelable only gives the buy symbol, pending only
            // gives the sell symbol, and neither hides the image.
            if(mOrder.hasPendingItem() && mOrder.hasCancelableItem()){
                groupedOrderImageView.setVisibility(View.VISIBLE);
                groupedOrderImageView.setImageResource(R.drawable.mixed_order_symbol);
            }else if(mOrder.hasCancelableItem()) {
                groupedOrderImageView.setVisibility(View.VISIBLE);
                groupedOrderImageView.setImageResource(R.drawable.buy_order_symbol);
            }else if(mOrder.hasPendingItem()) {
                groupedOrderImageView.setVisibility(View.VISIBLE);
                groupedOrderImageView.setImageResource(R.drawable.sell_order_symbol);
            }else
                groupedOrderImageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean isEnabled = false;

        // A position is enabled only when it is in range and its group has items, so an empty list
        // disables every position.
        if(orderGroups.size() > 0
                && position < orderGroups.size()
                && ((OrderGroup)orderGroups.get(position)).hasItems()){
            isEnabled = true;
        }else {
            isEnabled = false;
        }

        return isEnabled;
    }
}
