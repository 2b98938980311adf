/*
 * Two request-for-quote types, each carrying its label string resource; RfqRequest defaults to
 * Tradeable and names any non-Indicative type "Tradeable".
 */
package ro.ralbenex.android.quote.request;

import equotes.cme.android.R;

/**
 * Request for Quote types enum
 */
public enum RfqType {

    Tradeable(R.string.id_rfq_typetradeable), Indicative(R.string.id_rfq_typeindicative);

    private int labelRes;

    private RfqType(int labelRes) {
        this.labelRes = labelRes;
    }

    public int getLabelRes() {
        return this.labelRes;
    }
}
