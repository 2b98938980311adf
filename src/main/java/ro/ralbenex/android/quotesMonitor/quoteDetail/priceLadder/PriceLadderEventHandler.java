package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.util.tools.ChartDataCallback;

/** Continues the ladder load once the requested contract's details arrive. */
class PriceLadderEventHandler implements ChartDataCallback {

	final PriceLadderFragment owner;

	PriceLadderEventHandler(PriceLadderFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onContractDetails(String symbol, boolean fromCache) {
		owner.loadContract(symbol);
	}

	/**
	 * The ladder goes back to the contract it had: the one its update listener was made for.
	 */
	@Override
	public void onContractDetailsError(String symbol, String message) {
		owner.setLoading(false);
		owner.showDialog(ErrorCode.INVALID_SYMBOL);
		if (owner.quoteRequest != null) {
			owner.loadContract(owner.quoteRequest.symbol);
		}
	}
}
