/*
 * Array adapter that displays the given objects but answers getItemAt from a separate Vector of
 * Currency2. A row maps to its currency only when both are in the same order.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Vector;

import ro.ralbenex.android.about.Currency2;

class CurrencyAdapter extends ArrayAdapter {
    private final Vector items;

    CurrencyAdapter(CurrencyDialogFragment dialog, Context context, int resultID, Vector items, Object[] objects) {
        super(context, resultID, objects);
        this.items = items;
    }

    Currency2 getItemAt(int position) {
        return (Currency2) this.items.get(position);
    }
}
