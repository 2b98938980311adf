/*
 * Holds order-entry settings for a server: a ProviderEntry fixed at construction, a firm id, a raw
 * list of firm ids and two flags. OrderEntryBuilder fills these through package-private fields.
 */
package ro.ralbenex.android.config;

import java.util.ArrayList;

import ro.ralbenex.android.orderentry.ProviderEntry;

public class OrderEntry {

    String oeFirmId;
    ArrayList oeFirmsIds;
    boolean showOeFirmField;
    boolean hasPaperTrading;
    private ProviderEntry oeProvider;

    /**
     * The tag is ignored. The provider cannot change after construction, since no setter touches
     * it.
     */
    OrderEntry(ProviderEntry oeProvider, OrderEntryTag tag) {
        this.oeProvider = oeProvider;
    }

    public boolean isShowOeFirmField() {
        return showOeFirmField;
    }

    /**
     * Firm ids and flags take no part, so entries that differ only in those compare equal.
     * hashCode uses the same provider, so equal entries always have equal hashes.
     */
    @Override
    public boolean equals(Object obj) {
        // Two OrderEntry objects are equal when their provider entries are equal (or both null).
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OrderEntry)) {
            return false;
        }
        ProviderEntry other = ((OrderEntry) obj).oeProvider;
        return oeProvider == null ? other == null : oeProvider.equals(other);
    }

    @Override
    public int hashCode() {
        return oeProvider == null ? 0 : oeProvider.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();

        resultBuilder.append("\nOE Firm Id : ");
        resultBuilder.append(oeFirmId);
        resultBuilder.append("\nOE Firms Id ");
        resultBuilder.append(oeFirmsIds);
        resultBuilder.append("\nShow OE Firm Id ");
        resultBuilder.append(showOeFirmField);
        resultBuilder.append("\nHas Paper Trading ");
        resultBuilder.append(hasPaperTrading);
        resultBuilder.append("\nOE Provider ");
        resultBuilder.append(oeProvider);

        return resultBuilder.toString();
    }

}
