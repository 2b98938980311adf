/*
 * Turns search-field edits into the shared filter's search text and refreshes the orders adapter.
 * Only onTextChanged does any work, and only while the field has focus, so edits made after focus
 * is cleared do not reach the filter.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.text.Editable;
import android.text.TextWatcher;

import ro.ralbenex.android.orderEntry.ordersNPositions.filters.FilterManager;

class SearchTextWatcher implements TextWatcher {
    final OrdersHost owner;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    SearchTextWatcher(OrdersHost ordersHost, OrderEntryEmpty orderEntryEmpty) {
        this.owner = ordersHost;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        if (this.owner.searchEditText.hasFocus()) {
            // The text is trimmed and lower-cased with the default locale before it is stored; for
            // example, "  ABC " becomes "abc".
            FilterManager.getInstance().setSearchText(charSequence.toString().trim().toLowerCase());
            // The filter text is stored even when there is no adapter; only the refresh is
            // skipped.
            if (this.owner.ordersAdapter != null) {
                this.owner.ordersAdapter.startRefreshTask();
            }
        }
    }
}
