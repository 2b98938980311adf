package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.view.KeyEvent;
import android.widget.TextView;

/** Submits the typed contract when the keyboard's action key is pressed. */
class PriceLadderEditorListener implements TextView.OnEditorActionListener {

	final PriceLadderFragment owner;

	PriceLadderEditorListener(PriceLadderFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		owner.onContractSubmitted();
		return true;
	}
}
