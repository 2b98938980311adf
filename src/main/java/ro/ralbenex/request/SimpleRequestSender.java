package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.connection.NetworkRequestManager;

public class SimpleRequestSender {
	
	private static SimpleRequestSender instance = null;

	private SimpleRequestSender() {
		
	}
	
	public static SimpleRequestSender getInstance() {
		if(instance == null)
			instance = new SimpleRequestSender();
		return instance;
	}

	/**
	 * Wraps a symbol in an active-months request (GET_ACTIVE_MONTHS) and queues it; the caller
	 * supplies the symbol.
	 */
	public void sendRequest(String command, ResponseHandler responseHandler) {
		GetActiveMonthsRequest notifyRequest = new GetActiveMonthsRequest(command, responseHandler);
		NetworkRequestManager.getInstance().addRequest(notifyRequest);
	}

}
