package ro.ralbenex.android.orderEntry.ordersNPositions;

import ro.ralbenex.android.orderEntry.ordersNPositions.search_view.PullSearchLayout;

/**
 * Holds the layout passed to PullSearchLayout.setParent, and the screen whose search box a pull
 * past the trigger opens.
 */
public final class SearchLayoutHolder {

    public final PullSearchLayout layout;
    public OrdersHost host;

    public SearchLayoutHolder(PullSearchLayout layout) {
        this.layout = layout;
    }

    SearchLayoutHolder(OrdersHost host, PullSearchLayout layout) {
        this(layout);
        this.host = host;
    }
}
