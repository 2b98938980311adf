/*
 * One leg of a strategy: side, quantity text, name, contract symbol and a detail line used in its
 * description.
 */
package ro.ralbenex.android.quote.strategy;

import android.content.Context;

public class StrategyLeg {

    private LegSide side;
    private String quantity, name, symbol, detail;

    public void setQuantity(String qty) {
        // Null, empty or "0" becomes "1"; otherwise the text is trimmed and leading zeros are
        // stripped while keeping the last character, so "007" becomes "7".
        if (qty != null && !qty.isEmpty() && !qty.equalsIgnoreCase("0")) {
            qty = qty.trim();
            while (qty.startsWith("0") && qty.length() > 1) {
                qty = qty.substring(1);
            }
        } else {
            qty = "1";
        }
        this.quantity = qty;
    }

    public StrategyLeg(LegSide s, String qty, String name, String symbol, String detail) {
        this.side = s;
        // The constructor stores qty as given, without the normalization that setQuantity applies.
        this.quantity = qty;
        this.name = name;
        this.symbol = symbol;
        this.detail = detail;
    }

    public boolean isSymbolEmpty() {
        // Strategy.isComplete and StrategyManager.describeLegs use this test to decide whether a
        // leg has a contract.
        return symbol == null || symbol.isEmpty();
    }

    public String getSymbol() {
        return symbol;
    }

    public String describe(Context c) {
        // Produces the side label, the quantity and the detail separated by spaces, for example
        // the buy label, then "2 ", then the detail.
        return new StringBuilder(1)
                .append(c.getString(side.getLabelRes()) + " ")
                .append(quantity + " ")
                .append(this.detail)
                .toString();
    }

    public String getQuantity() {
        return quantity;
    }

    public LegSide getSide() {
        return side;
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) {
            return false;
        } else if (o instanceof StrategyLeg) {
            StrategyLeg leg = (StrategyLeg) o;
            // Compares side, quantity, symbol and name but ignores detail, so two legs that differ
            // only in detail are equal.
            return leg.side == this.side && leg.quantity.equals(this.quantity) && leg.symbol.equals(this.symbol) && leg.name.equals(this.name);
        }
        return false;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSide(LegSide side) {
        this.side = side;
    }
}
