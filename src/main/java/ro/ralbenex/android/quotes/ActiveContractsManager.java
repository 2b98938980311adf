package ro.ralbenex.android.quotes;

import java.util.Arrays;
import java.util.Vector;

import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.GetQmUpdatesRequest;
import ro.ralbenex.request.QuoteRequestManager;

/**
 * This manager class is used in two cases:
 * - to pass the active contract ids to the quote request manager
 * - to start or to stop the quote stream
 * 
 * When this class is instantiated 2 objects are created internally: A GetQmUpdatesRequest instance and an QuoteUpdateHandler instance 
 * 
 */
public class ActiveContractsManager implements LoginCallback {
	
	private GetQmUpdatesRequest quoteStream;
	private Vector listeners;
	private static ActiveContractsManager instance;
	
	private ActiveContractsManager() {
		// Registered as a login listener for the lifetime of the singleton.
		SessionManager.getInstance().addLoginListener(this);
		this.listeners = new Vector();
		QuoteUpdateHandler handler = new QuoteUpdateHandler(this.listeners);
		this.quoteStream = new GetQmUpdatesRequest(handler);
	}
	
	public static synchronized ActiveContractsManager getInstance() {
		if (instance == null) {
			instance = new ActiveContractsManager();
		}
		
		return instance;
	}
	
	@Override
	public void onDismiss() {
	}
	
	/**
	 * Clients use this method to register as listeners for "active quote" data.
	 * Success: data received from server
	 */
	public void addListener(ResponseHandler listener) {
		// Duplicates are ignored, so each listener is notified once per update.
		if (! this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
		// Always true after the add above, so each call restarts the stream.
		if (this.listeners.size() >= 1) {
			this.quoteStream.start();
		}
	}
	
	public void release() {
		// After release the old instance is unusable; getInstance builds a new one with a fresh
		// stream.
		this.listeners = null;
		this.quoteStream = null;
		instance = null; 
	}
	
	public void removeListener(ResponseHandler listener) {
		this.listeners.remove(listener);
		// The stream stops only when the last listener is removed.
		if (this.listeners.size() == 0) {
			this.quoteStream.stop();
		}
	}
	
	/**
	 * Logs the given contract ids and passes them to the quote request manager.
	 */
	public void setActiveIds(String[] ids) {
		Logger.trace("Set Active for Ids: " + Arrays.toString(ids), Thread.currentThread().getStackTrace());
		QuoteRequestManager.getInstance().setActiveQuotes(ids);
	}
	
	public void startStreaming() {
		this.quoteStream.start();
	}
	
	public void stopStreaming() {
		this.quoteStream.stop();
	}

	@Override
	public void onRetry() {
	}

	@Override
	public void onCancel() {
	}

}
