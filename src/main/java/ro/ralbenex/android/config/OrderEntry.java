package ro.ralbenex.android.config;

import java.util.ArrayList;

import ro.ralbenex.android.orderentry.ProviderEntry;

/**
 * Order entry settings of a server, with its order entry provider.
 */
public class OrderEntry {

    String oeFirmId;
    ArrayList oeFirmsIds;
    boolean showOeFirmField;
    boolean hasPaperTrading;
    private ProviderEntry oeProvider;

    /**
     * The tag argument is never read.
     */
    OrderEntry(ProviderEntry oeProvider, OrderEntryTag tag) {
        this.oeProvider = oeProvider;
    }

    public boolean isShowOeFirmField() {
        return showOeFirmField;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is handed to the provider entry, so an OrderEntry compares equal to whatever
        // that provider equals. A null provider throws.
        return oeProvider.equals(obj);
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
