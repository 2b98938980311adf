/*
 * Leg direction, buy or sell, each tied to the string resource holding its label.
 */
package ro.ralbenex.android.quote.strategy;

import equotes.cme.android.R;

public enum LegSide {
    buy(R.string.id_text_buy),
    sell(R.string.id_text_sell);

    LegSide(int id) {
        this.labelRes = id;
    }

    private int labelRes;

    public int getLabelRes() {
        return labelRes;
    }

}
