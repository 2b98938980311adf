package ro.ralbenex.android.orderEntry.ordersNPositions;

/**
 * Callbacks for data changes, search clearing and refresh completion.
 */
public interface AdapterCallbacks {

    void onDataChanged();

    void onSearchCleared();

    void onRefreshed();
}
