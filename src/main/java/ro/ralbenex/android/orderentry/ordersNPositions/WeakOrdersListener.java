/*
 * Adapts an OrderDetailFragment to AdapterCallbacks for the orders manager: order changes rerun
 * the fragment's onResumeHook, data changes ask for a positions refresh only while the fragment is
 * resumed and connected, and received messages are ignored.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.orderentry.OrderEntryManager;

class WeakOrdersListener implements AdapterCallbacks {

    final OrderDetailFragment owner;
    WeakReference weakOwner;

    public WeakOrdersListener(OrderDetailFragment t) {
        this.weakOwner = new WeakReference(t);
        this.owner = (OrderDetailFragment) weakOwner.get();
    }

    @Override
    public void onOrdersChanged() {
        owner.onResumeHook();
    }

    @Override
    public void onMessagesReceived() {
        //call from success on messages
    }

    @Override
    public void onDataChanged() {
        // refreshAfterReconnect checks the connection again and also returns when order entry is
        // disabled.
        if (owner.isResumed()) {
            if (OrderEntryManager.getInstance().isConnected()) {
                OrdersNPositionsManager.getInstance().refreshAfterReconnect();
            }
        }
    }
}
