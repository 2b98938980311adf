/*
 * Assembles an OrderEntry around the provider given to the constructor. Each setter writes one
 * package-private field and returns the builder, and build returns that same instance without
 * copying.
 */
package ro.ralbenex.android.config;

import java.util.ArrayList;

import ro.ralbenex.android.orderentry.ProviderEntry;

public class OrderEntryBuilder {

    private OrderEntry orderEntry;

    public OrderEntryBuilder(ProviderEntry oeProvider) {
        orderEntry = new OrderEntry(oeProvider, null);
    }

    public OrderEntryBuilder setOeFirmId(String oeFirmId) {
        orderEntry.oeFirmId = oeFirmId;
        return this;
    }

    /**
     * Accepts null, which DistributionParser passes when no <oeFirmsId> element was read.
     */
    public OrderEntryBuilder setOeFirmsIds(ArrayList oeFirmsIds) {
        orderEntry.oeFirmsIds = oeFirmsIds;
        return this;
    }

    public OrderEntryBuilder setShowOeFirmField(boolean showOeFirmField) {
        orderEntry.showOeFirmField = showOeFirmField;
        return this;
    }

    public OrderEntryBuilder setHasPaperTrading(boolean hasPaperTrading){
        orderEntry.hasPaperTrading = hasPaperTrading;
        return this;
    }

    public OrderEntry build() {
        return orderEntry;
    }
}
