/*
 * Reacts to a tap in the account picker list. It makes the tapped connection type the order-entry
 * routing mode and then, if the picker has a selection listener, reports that same type to it.
 */
package ro.ralbenex.android.components;

import android.view.View;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.ConnectionType;

class AccountItemClickListener implements AdapterView.OnItemClickListener{

    WeakReference dialogRef;
    final AccountPickerDialog dialog;

    public AccountItemClickListener(AccountPickerDialog accountPickerDialog) {
        dialogRef = new WeakReference(accountPickerDialog);
        dialog = (AccountPickerDialog) dialogRef.get();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes the picker's adapter, whose items come from
        // ConnectionType.allValues(), so the cast to ConnectionType holds.
        OrderEntryManager.getInstance().setRoutingMode((ConnectionType) dialog.accountAdapter.getItem(i));
        // A re-created dialog has no listener; it only sets the routing mode.
        if (dialog.selectionListener != null) {
            dialog.selectionListener.onAccountSelected((ConnectionType) dialog.accountAdapter.getItem(i));
        }
    }
}
