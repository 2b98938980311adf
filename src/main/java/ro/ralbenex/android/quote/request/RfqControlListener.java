/*
 * Routes the request fragment's button clicks and side radio changes into the owner's contract.
 * The request button copies the quantity into the contract and opens the confirmation dialog. The
 * search button opens one of two symbol search screens, depending on a feature flag. The radio
 * group sets the side.
 */
package ro.ralbenex.android.quote.request;

import android.view.View;
import android.widget.RadioGroup;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment;
import ro.ralbenex.android.errors.ErrorCode;

/**
 * Button / selection listener for RFQ fragment.
 */
class RfqControlListener implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	WeakReference ownerRef;
	final RequestQuoteFragment owner;

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.id_request_quote) {
			// The quantity is stored first. setSideAndQuantity then keeps the current side and
			// recomputes the display quantity, so a quantity of "0" appears as the not-specified
			// label in the confirmation dialog.
			this.owner.contract.setQuantity(this.owner.quantityField.getText());
			this.owner.contract.setSideAndQuantity(
					this.owner.contract.getSide(),
					this.owner.quantityField.getText());
			RequestQuoteFragment.showRfqDialog(this.owner,
					ErrorCode.RFQ_CONFIRMATION_DIALOG);
		}
		if (viewId == R.id.id_search_symbol_button) {
			Logger.logInfo(
					"Search Symbol button pressed - Request Quote activity", null, null);
			if (FeatureRegistry.getInstance().isFeatureEnabled(
					Feature.SymbolSearchNew)) {
				this.owner.openScreen(ro.ralbenex.android.components.choice.SymbolSearchFragment.class);
			} else {
				this.owner
						.openScreen(SymbolSearchFragment.class);
			}
		}
	}

	public RfqControlListener(RequestQuoteFragment requestQuoteFragment) {
		this.ownerRef = new WeakReference(requestQuoteFragment);
		this.owner = (RequestQuoteFragment) this.ownerRef.get();
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int viewId) {
		if (viewId == R.id.id_request_quote_buy_button) {
			this.owner.contract.setSide(RfqSide.Buy);
		} else if (viewId == R.id.id_request_quote_sell_button) {
			this.owner.contract.setSide(RfqSide.Sell);
		} else if (viewId == R.id.id_request_quote_buysell_button) {
			this.owner.contract.setSide(RfqSide.Undisclosed);
		}
	}
}
