/*
 * Main-thread Runnable posted by QuotesMonitorSetting for a device load. It asks the quote request
 * manager to load the Quotes Monitor settings with a fresh QuotesMonitorCallback, which then
 * reports through the owner's load callback.
 */
package ro.ralbenex.android.settings;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.request.QuoteRequestManager;

class QuotesMonitorLoader implements Runnable {

	final QuotesMonitorSetting owner;
	final boolean fromServer;


	QuotesMonitorLoader(QuotesMonitorSetting owner, boolean fromServer) {
		this.owner = owner;
		this.fromServer = fromServer;
	}


	@Override
	public void run() {
		QuoteRequestManager manager = QuoteRequestManager.getInstance();
		ResponseHandler loadResponse = new QuotesMonitorCallback(owner, null);
		manager.loadQmSettings(fromServer, loadResponse);
	}


}
