/*
 * Try-again handler for the transport-failure dialog of RfqResponseCallback; a click resubmits the
 * manager's current request through RfqManager.submitRequest.
 */
package ro.ralbenex.android.quote.request;

import android.content.DialogInterface;

/**
 * User selected retry
 */
class RequestRetryAltListener implements DialogInterface.OnClickListener {

    final RfqResponseCallback owner;

    RequestRetryAltListener(RfqResponseCallback requestResponseCallback) {
        this.owner = requestResponseCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.manager.submitRequest();
    }
}
