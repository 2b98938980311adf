/*
 * Identifies an order-entry provider by id and display name. Equality ignores case and accepts
 * either another entry or a bare id string. The default provider is the one found under the
 * oe_provider_QOR string resource.
 */
package ro.ralbenex.android.orderentry;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;

public class ProviderEntry {
    public String id;
    public String name;

    public ProviderEntry(String id, String service, int source) {
        this.id = id;
        this.name = service;
    }

    public static ProviderEntry getDefaultProvider() {
        return OrderEntryManager.getInstance().findProvider(
                CVSApplication.getInstance().getApplicationContext().getResources().getString(R.string.oe_provider_QOR));
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o instanceof ProviderEntry || o instanceof String) {
            if (o instanceof String) {
                return id.equalsIgnoreCase((String) o);
            } else {
                return id.equalsIgnoreCase(((ProviderEntry) o).id);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // For example, name "Alpha" and id "A1" print as "Alpha - A1".
        return name + " - " + id;
    }
}
