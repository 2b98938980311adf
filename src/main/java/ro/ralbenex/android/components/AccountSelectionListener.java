/*
 * Callback for the account picker, told which connection type was tapped.
 */
package ro.ralbenex.android.components;

import ro.ralbenex.android.order.ConnectionType;

public interface AccountSelectionListener {
    void onAccountSelected(ConnectionType account);
}
