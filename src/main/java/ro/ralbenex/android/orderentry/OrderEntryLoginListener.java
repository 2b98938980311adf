/*
 * Login callback for the order-entry manager: dismissing the login dialog restarts the connection
 * by disconnecting and reconnecting, but only when the manager is already connected; retry and
 * cancel do nothing.
 */
package ro.ralbenex.android.orderentry;

import ro.ralbenex.android.login.LoginCallback;

class OrderEntryLoginListener implements LoginCallback {
    final OrderEntryManager orderManager;

    OrderEntryLoginListener(OrderEntryManager orderManager, SyntheticMarker marker) {
        this.orderManager = orderManager;
    }

    @Override
    public void onDismiss() {
        if (orderManager.isConnected()) {
            orderManager.disconnect();
            orderManager.connect();
        }
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onCancel() {
    }
}
