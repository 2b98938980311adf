/*
 * Shows one array of objects while keeping a separate Vector of provider sessions, and resolves
 * positions against the Vector.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.Vector;

import ro.ralbenex.android.order.ProviderSession;

/**
 *
 * Adapter for the provider sessions listed in the username dialog.
 *
 */
class QuoteAdapter extends ArrayAdapter {

    private Vector items;

    public QuoteAdapter(UsernameSwitchDialog fragment,
            Context context, int textViewResourceId,
            Vector objects, Object[] allowedObjects) {

        super(context, textViewResourceId,
                (Object[])allowedObjects);

        this.items = objects;
     }

    /**
     * Throws if pos is out of range or if the Vector element is not a ProviderSession.
     */
    public ProviderSession getEntry(int pos) {
        return (ProviderSession) this.items.get(pos);
    }

}
