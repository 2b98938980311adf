package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import ro.ralbenex.android.components.dragndrop.DragAdapterListener;

/** The fragment's input listener; DragAdapterListener declares no callbacks. */
class PriceLadderEmptyCallback implements DragAdapterListener {

	final PriceLadderFragment owner;

	PriceLadderEmptyCallback(PriceLadderFragment owner) {
		this.owner = owner;
	}
}
