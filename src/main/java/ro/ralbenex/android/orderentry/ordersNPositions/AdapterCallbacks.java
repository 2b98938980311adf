package ro.ralbenex.android.orderEntry.ordersNPositions;

/**
 * Callbacks for a newly loaded portfolio, order and position updates, and applied order events.
 */
public interface AdapterCallbacks {

    void onDataChanged();

    void onOrdersChanged();

    void onMessagesReceived();
}
