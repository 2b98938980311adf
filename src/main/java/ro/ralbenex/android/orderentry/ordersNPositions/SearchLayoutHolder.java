package ro.ralbenex.android.orderEntry.ordersNPositions;

import ro.ralbenex.android.orderEntry.ordersNPositions.search_view.PullSearchLayout;

/**
 * Holds the layout passed to PullSearchLayout.setParent.
 */
public final class SearchLayoutHolder {

    public final PullSearchLayout layout;

    public SearchLayoutHolder(PullSearchLayout layout) {
        this.layout = layout;
    }
}
