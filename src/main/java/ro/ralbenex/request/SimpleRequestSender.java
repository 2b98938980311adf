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
	 * Wraps an arbitrary command string in a NotifyRequest and queues it; the caller supplies the
	 * command.
	 */
	public void sendRequest(String command, ResponseHandler responseHandler) {
		NotifyRequest notifyRequest = new NotifyRequest(command, responseHandler);
		NetworkRequestManager.getInstance().addRequest(notifyRequest);
	}

}
