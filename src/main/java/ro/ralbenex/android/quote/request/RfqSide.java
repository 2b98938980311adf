/*
 * Three sides of a request for quote, each carrying the string resource used as its label;
 * RfqRequest sends Undisclosed as "BuyOrSell".
 */
package ro.ralbenex.android.quote.request;

import equotes.cme.android.R;

/**
 * Request for Quote buy / sell side enum
 */
public enum RfqSide {

	Buy(R.string.id_text_buy),
	Sell(R.string.id_text_sell),
	Undisclosed(R.string.id_rfq_sidenotdisclosed);

	private int labelRes;

	private RfqSide(int labelRes) {
		this.labelRes = labelRes;
	}

	public int getLabelRes() {
		return this.labelRes;
	}
}
