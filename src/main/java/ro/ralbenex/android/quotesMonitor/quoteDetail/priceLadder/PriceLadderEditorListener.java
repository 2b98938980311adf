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
		// A hardware Enter arrives as key down and key up; only the key down submits.
		if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
			return true;
		}
		owner.onContractSubmitted();
		return true;
	}
}
