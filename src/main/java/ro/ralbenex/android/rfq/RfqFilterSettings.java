/*
 * Process-wide store for the RFQ list filters: four instrument-type flags, the search text, and
 * whether the all-RFQs tab is active. The filter screen, the search listener and the tab listener
 * write to it. On first use the four flags and allRfqs start as true, and the search text starts
 * empty.
 */
package ro.ralbenex.android.rfq;

public class RfqFilterSettings {
    private static RfqFilterSettings instance = null;


    private boolean futuresEnabled = true;
    private boolean optionsEnabled = true;
    private boolean futuresStrategiesEnabled = true;
    private boolean optionsStrategiesEnabled = true;
    /**
     * Empty until a search is submitted.
     */
    private String searchText = "";
    /**
     * True while the first tab is selected. The tab listener sets it from the page position.
     */
    private boolean allRfqs = true;


    private RfqFilterSettings() { }

    /**
     * Creates the single instance on first call. The method is synchronized so that two threads
     * cannot each create one.
     */
    public static synchronized RfqFilterSettings getInstance() {
        if (instance == null) {
            instance = new RfqFilterSettings();
        }
        return instance;
    }

    public String getSearchText() {
        return searchText;
    }

    public boolean isAllRfqs() {
        return allRfqs;
    }

    public boolean isOptionsEnabled() {
        return optionsEnabled;
    }

    public boolean isOptionsStrategiesEnabled() {
        return optionsStrategiesEnabled;
    }

    public boolean isFuturesEnabled() {
        return futuresEnabled;
    }

    public boolean isFuturesStrategiesEnabled() {
        return futuresStrategiesEnabled;
    }


    public void setAllRfqs(boolean allRfqs) {
        this.allRfqs = allRfqs;
    }

    public void setSearchText(String queryText) {
        this.searchText = queryText;
    }

    public void setOptionsEnabled(boolean optionsEnabled) {
        this.optionsEnabled = optionsEnabled;
    }

    public void setOptionsStrategiesEnabled(boolean optionsStrategiesEnabled) {
        this.optionsStrategiesEnabled = optionsStrategiesEnabled;
    }

    public void setFuturesEnabled(boolean futuresEnabled) {
        this.futuresEnabled = futuresEnabled;
    }

    public void setFuturesStrategiesEnabled(boolean futuresStrategiesEnabled) {
        this.futuresStrategiesEnabled = futuresStrategiesEnabled;
    }
}
