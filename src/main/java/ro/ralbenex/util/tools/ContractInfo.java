/*
 * Holds the details of one contract as parsed from a server response. Price, open and settlement
 * formats and values are fixed at construction, and the open/close flag chooses between the price
 * and open figures for display. Descriptive text fields go into a map keyed by Android view ids,
 * so a screen can fetch each text by the id of the view it fills. The initial margin is kept both
 * there and in its own field, which ContractCache reads to decide whether to fetch again.
 */
package ro.ralbenex.util.tools;

import equotes.cme.android.R;

import java.util.HashMap;

class ContractInfo {
    private boolean openClose = false;
    private final String symbol;
    private final char priceFormat;
    private final double priceValue;
    private final char openFormat;
    private final double openValue;
    private final char settleFormat;
    private final double settleValue;
    private final String lotSize;
    /**
     * Maps boxed R.id view ids to display strings; filled by the setters below and read by
     * getValue.
     */
    private final HashMap valueMap;
    /**
     * Starts empty, the value ContractCache treats as a margin not yet known.
     */
    private String initialMargin = "";
    private String country = "";
    private String currency = "";
    private int confidence = 100000;

    public ContractInfo(ContractCache cache, String requestedSymbol, String symbol, char priceFormat, double priceValue, char settleFormat,

                        double settleValue, char openFormat, double openValue, String lotSize, boolean openClose, String country, String currency, int confidence) {
        this.symbol = symbol;
        this.priceFormat = priceFormat;
        this.priceValue = priceValue;
        this.settleFormat = settleFormat;
        this.settleValue = settleValue;
        this.openFormat = openFormat;
        this.openValue = openValue;
        this.lotSize = lotSize;
        this.openClose = openClose;
        this.country = country;
        this.currency = currency;
        this.confidence = confidence;
        valueMap = new HashMap();
    }

    /**
     * Open/close contracts display with the open format, others with the price format.
     */
    public char getDisplayFormat() {
        if (openClose)
            return openFormat;
        else
            return priceFormat;
    }

    /**
     * Returns the larger of the chosen value and the resolution PfiFormatter gives for the
     * matching format, so the result is never below one step of that format; e.g. with openClose
     * false and priceValue 1 from a missing PV, any resolution above 1 wins.
     */
    public double getMaxPriceValue() {
        return openClose ? Math.max(PfiFormatter.getResolution(openFormat), openValue) : Math.max(PfiFormatter.getResolution(priceFormat), priceValue);
    }

    public void setSixMonthsHigh(String value) {
        // Each range setter replaces any earlier value stored for its view id.
        valueMap.put(Integer.valueOf(R.id.sixMonthsHighTxt), value);
    }

    public void setSixMonthsLow(String value) {
        valueMap.put(Integer.valueOf(R.id.sixMonthsLowTxt), value);
    }

    public void setOpenTime(String value) {
        valueMap.put(Integer.valueOf(R.id.openTimeTxt), value);
    }

    public void setSessionHigh(String value) {
        valueMap.put(Integer.valueOf(R.id.sessionHighTxt), value);
    }

    public void setSessionLow(String value) {
        valueMap.put(Integer.valueOf(R.id.sessionLowTxt), value);
    }

    public void setOneYearHigh(String value) {
        valueMap.put(Integer.valueOf(R.id.oneYearHighTxt), value);
    }

    public void setOneYearLow(String value) {
        valueMap.put(Integer.valueOf(R.id.oneYearLowTxt), value);
    }

    public String getCurrency() {
        return currency;
    }

    public String getCountry() {
        return country;
    }

    public int getConfidence() {
        return confidence;
    }

    /**
     * Settlement takes precedence over openClose; without it the choice matches getDisplayFormat.
     */
    public char getFormat(boolean settlement) {
        if (settlement)
            return settleFormat;
        else if (openClose)
            return openFormat;
        else
            return priceFormat;
    }

    public String getInitialMargin() {
        return initialMargin;
    }

    public String getLotSize() {
        return lotSize;
    }

    public boolean isOpenClose() {
        return openClose;
    }

    public String getSymbol() {
        return symbol;
    }

    /**
     * Fields that were never set give an empty string rather than null.
     */
    public String getValue(int fieldId) {
        if (valueMap.containsKey(Integer.valueOf(fieldId)))
            return (String) valueMap.get(Integer.valueOf(fieldId));
        else
            return "";
    }

    public void setCloseTime(String value) {
        valueMap.put(Integer.valueOf(R.id.closeTimeTxt), value);
    }

    public void setContractName(String value) {
        valueMap.put(Integer.valueOf(R.id.contractNameTxt), value);
    }

    public void setContractValue(String value) {
        valueMap.put(Integer.valueOf(R.id.contractValueTxt), value);
    }

    public void setDailyHardLimits(String value) {
        valueMap.put(Integer.valueOf(R.id.dailyHardLimitsTxt), value);
    }

    public void setExchange(String value) {
        valueMap.put(Integer.valueOf(R.id.exchangeTxt), value);
    }

    public void setExpirationDate(String value) {
        valueMap.put(Integer.valueOf(R.id.expirationDateTxt), value);
    }

    /**
     * Written to both the field and the map: the field drives ContractCache's refetch check, while
     * the map serves the details view.
     */
    public void setInitialMargin(String value) {
        initialMargin = value;
        valueMap.put(Integer.valueOf(R.id.initialMarginTxt), value);
    }

    public void setLifetimeHigh(String value) {
        valueMap.put(Integer.valueOf(R.id.lifetimeHighTxt), value);
    }

    public void setLifetimeLow(String value) {
        valueMap.put(Integer.valueOf(R.id.lifetimeLowTxt), value);
    }

    public void setMinimumTick(String value) {
        valueMap.put(Integer.valueOf(R.id.minimumTickTxt), value);
    }

    public void setMinimumTickValue(String value) {
        valueMap.put(Integer.valueOf(R.id.minimumTickValueTxt), value);
    }

    public void setOneMonthHigh(String value) {
        valueMap.put(Integer.valueOf(R.id.oneMonthHighTxt), value);
    }

    public void setOneMonthLow(String value) {
        valueMap.put(Integer.valueOf(R.id.oneMonthLowTxt), value);
    }

    public void setThreeMonthsHigh(String value) {
        valueMap.put(Integer.valueOf(R.id.threeMonthsHighTxt), value);
    }

    public void setThreeMonthsLow(String value) {
        valueMap.put(Integer.valueOf(R.id.threeMonthsLowTxt), value);
    }
}
