/*
 * Lists the product kinds a search can target, each with a short code from getCode;
 * DescriptionAdapter shows names next to ids only for Futures and Equities.
 */
package ro.ralbenex.android.components.choice;

/**
 * Types of product to search
 */
public enum ProductType {
    Futures("F"),
    FuturesOptionsCalls("FOC"),
    FuturesOptionsPuts("FOP"),
    Strategies("S"),
    StrategyFutures("SF"),
    StrategyOptions("SO"),
    StrategiesFuturesAndOptions("SFO"),
    Equities("E");

    private String code;

    ProductType(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
