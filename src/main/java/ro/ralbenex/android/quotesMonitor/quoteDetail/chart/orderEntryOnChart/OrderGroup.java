/*
 * Selectable group of orders shown as one chart row. The items list passed to the constructor is
 * kept by reference, not copied. The queries scan it for buy or sell orders, and the text form
 * shows only its first entry.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import java.util.ArrayList;

import ro.ralbenex.android.order.Order;

public class OrderGroup {
    private boolean selected;
    private ArrayList items;

    /**
     * The type argument is not stored.
     */
    OrderGroup(ArrayList newItems, int type){
        items = newItems;
    }

    public ArrayList getItems() {
        return items;
    }

    public boolean isSelected(){
        return selected;
    }

    public boolean hasItems(){
        return (items.size()>=1);
    }

    /**
     * True as soon as any item is a sell order; an empty list gives false.
     */
    boolean hasPendingItem(){
        for(Order order:(ArrayList<Order>)this.items) {

            if(order.isSell()) return true;
        }

        return false;
    }

    /**
     * True as soon as any item is a buy order; an empty list gives false.
     */
    boolean hasCancelableItem(){
        for(Order order:(ArrayList<Order>)this.items) {
            if(order.isBuy()) return true;
        }
        return false;
    }

    public void setSelected(boolean selected){
        if(this.selected!=selected){
            this.selected=selected;
        }
    }

    @Override
    public String toString(){
        String result = "";
        for(Order item:(ArrayList<Order>)items){
            result+=item.toString()+"\n";
            break;
        }
        return result;
    }
}
