/*
 * Try-again handler for the generic server-error dialog of RfqResponseCallback; a click resubmits
 * whatever request the callback's RfqManager currently holds.
 */
package ro.ralbenex.android.quote.request;

import android.content.DialogInterface;

/**
 * User clicked Retry on dialog indicating RFQ failure.
 */
class RequestRetryListener implements DialogInterface.OnClickListener {

	final RfqResponseCallback owner;

	RequestRetryListener(RfqResponseCallback requestResponseCallback) {
		this.owner = requestResponseCallback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.manager.submitRequest();
	}
}
