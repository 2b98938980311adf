/*
 * Resets the orders search on click: hides the keyboard, empties and unfocuses the search field,
 * then turns search mode off.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final OrdersHost owner;

    ClearSearchClickListener(OrdersHost ordersHost, OrderEntryEmpty orderEntryEmpty) {
        this.owner = ordersHost;
    }

    @Override
    public void onClick(View view) {
        this.owner.hideKeyboard();
        // The text is emptied before focus is cleared, so SearchTextWatcher, which acts only while
        // the field has focus, can still pass on the empty text.
        this.owner.searchEditText.setText("");
        this.owner.searchEditText.clearFocus();
        this.owner.setSearchMode(false);
    }
}
