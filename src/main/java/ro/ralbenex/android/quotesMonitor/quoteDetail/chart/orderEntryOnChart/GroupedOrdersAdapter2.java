/*
 * Lists single orders in chart_orders_row_layout. Each row shows "#" with the order id, a newline
 * and the order's toString, on a translucent background picked by side. The FilterableAdapter
 * parent supplies the row view; this class only fills in its text and color.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.components.FilterableAdapter;
import ro.ralbenex.android.order.Order;

public class GroupedOrdersAdapter2 extends FilterableAdapter {

    /**
     * Read by getCount and getView; setOrders replaces it without changing the list given to the
     * parent.
     */
    private ArrayList orders;

    public GroupedOrdersAdapter2(Context context, ArrayList objects) {
        super(context, R.layout.chart_orders_row_layout, R.id.chartOrderDescriptionTextView, objects);
        this.orders = objects;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        TextView descrTxtView = (TextView)view.findViewById(R.id.chartOrderDescriptionTextView);

        // The order at this position is read from this class's list, which can differ from the
        // parent's after setOrders.
        descrTxtView.setText(
                new StringBuilder().append("#").append(((Order)orders.get(position)).getOrderId())
                        .append("\n").append(((Order)orders.get(position)).toString()).toString());

        // Buy orders get the first color and all others the second; Color.parseColor reads both as
        // #AARRGGBB, so they share one alpha byte.
        view.setBackgroundColor(Color.parseColor(((Order)orders.get(position)).isBuy() ? "#9000AEEF" : "#90FF0000"));

        return view;
    }

    public void setOrders(ArrayList orders){
        this.orders = orders;
    }
}
