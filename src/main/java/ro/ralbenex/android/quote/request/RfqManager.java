/*
 * Lazily created singleton that holds the request being prepared and submits it. setRequest must
 * run before submitRequest. submitRequest builds an AddRfqRequest from the request's contract,
 * type, side and quantity, and queues it on NetworkRequestManager with the shared
 * RfqResponseCallback. The manager registers itself as a login listener and cancels queued RFQ
 * requests on retry.
 */
package ro.ralbenex.android.quote.request;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.AddRfqRequest;
import ro.ralbenex.request.ChartStateHolder;

/**
 * Various functions for handling RFQ data
 */
public class RfqManager implements LoginCallback {

	private static RfqManager instance = null;
	private RfqRequest request;
	private RfqResponseCallback callback;

	public void clearRfqData() {
		Logger.logInfo("Clear RFQ data.....",
				null, null);
		// Only the static reference is dropped. The next getInstance builds a new manager with a
		// fresh callback and no request.
		instance = null;
	}

	public void submitRequest() {
		ChartStateHolder.getInstance();
		String contract = this.request.getContract();
		String typeName = this.request.getTypeName();
		String sideName = this.request.getSideName();
		String quantity = this.request.getQuantity();
		// The callback comes from the current singleton, which after clearRfqData may be a
		// different manager.
		AddRfqRequest rr = new AddRfqRequest(getInstance().getCallback(),
				contract, typeName, sideName, quantity);
		NetworkRequestManager.getInstance().addRequest(rr);
	}

	private RfqManager() {
		this.callback = new RfqResponseCallback(this, null);
		SessionManager.getInstance().addLoginListener(this);
	}

	public static synchronized RfqManager getInstance() {
		if (instance == null) {
			instance = new RfqManager();
		}

		return instance;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onDismiss() {
	}

	@Override
	public void onRetry() {
		NetworkRequestManager.getInstance().cancelRequests(
				AddRfqRequest.requestName);
	}

	public RfqRequest getRequest() {
		return this.request;
	}

	public RfqResponseCallback getCallback() {
		return this.callback;
	}

	public void setRequest(RfqRequest rfqRequest) {
		this.request = rfqRequest;
	}
}
