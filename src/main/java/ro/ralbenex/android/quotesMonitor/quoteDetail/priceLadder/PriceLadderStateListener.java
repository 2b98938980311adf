package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

/** Kept by the fragment for its state; it has no callbacks of its own. */
class PriceLadderStateListener {

	final PriceLadderFragment owner;

	PriceLadderStateListener(PriceLadderFragment owner) {
		this.owner = owner;
	}
}
