/*
 * One click handler shared by the ladder's trading buttons. It routes each view id to a static
 * action on PriceLadderFragment or to one of the fragment's dialogs.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.view.View;

import equotes.cme.android.R;

import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;

/** Handles the main buttons of the price ladder: the buy and sell panels and their order buttons. */
class PriceLadderButtonListener implements View.OnClickListener {

	final PriceLadderFragment owner;

	PriceLadderButtonListener(PriceLadderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Checked before the connection test, so the trading buttons can be hidden even without an
		// order entry connection.
		if (id == R.id.done_button) {
			PriceLadderFragment.hideTradingButtons(owner);
			return;
		}
		// Every other button acts on the order entry account.
		if (!OrderEntryManager.getInstance().isConnected()) {
			// Only the error dialog appears then, and no button action runs.
			owner.showDialog(ErrorCode.OE_NOT_CONNECTED);
			return;
		}
		if (id == R.id.buy_button) {
			PriceLadderFragment.showLoggedOutButtons(owner);
		} else if (id == R.id.sell_button) {
			PriceLadderFragment.showLoggedInButtons(owner);
		} else if (id == R.id.buy_market_button) {
			PriceLadderFragment.placeMarketSell(owner);
		} else if (id == R.id.sell_market_button) {
			PriceLadderFragment.placeMarketOrder(owner);
		} else if (id == R.id.buy_limit_button) {
			PriceLadderFragment.placeLimitSell(owner);
		} else if (id == R.id.sell_limit_button) {
			PriceLadderFragment.placeLimitBuy(owner);
		} else if (id == R.id.cancel_buys_orders_button) {
			// The cancel buttons act only by opening the dialog for their ErrorCode.
			owner.showDialog(ErrorCode.CANCEL_BUYS);
		} else if (id == R.id.cancel_sell_orders_button) {
			owner.showDialog(ErrorCode.CANCEL_SELLS);
		} else if (id == R.id.flat_button) {
			PriceLadderFragment.offsetPosition(owner);
		} else if (id == R.id.reverse_button) {
			PriceLadderFragment.reversePosition(owner);
		}
	}
}
