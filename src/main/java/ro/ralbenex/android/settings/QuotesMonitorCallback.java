package ro.ralbenex.android.settings;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quotes.QMSettings;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.QuoteRequestManager;
import ro.ralbenex.request.RequestType;

/**
 * After the Quotes Monitor settings load, registers the stored quotes without making them active,
 * then reports through the owner's load callback, as it does a failed load.
 */
class QuotesMonitorCallback implements ResponseHandler {

	final QuotesMonitorSetting quotesMonitor;


	QuotesMonitorCallback(QuotesMonitorSetting owner, QuotesMonitorLoader loader) {
		this.quotesMonitor = owner;
	}


	@Override
	public void onJson(JSONObject json, RequestType type) {
		Logger.logStackTrace("Load Quotes Monitor from device", Thread.currentThread().getStackTrace());
		// The ids and names come from the same settings instance and are handed over as a pair.
		QuoteRequestManager.getInstance().registerQuotesWithoutSetActive(QMSettings.getInstance().getIds(), QMSettings.getInstance().getNames(), quotesMonitor.loadCallback);

	}


	@Override
	public void onResponse(VolleyError r, RequestType type) {
		quotesMonitor.loadCallback.onResponse(r, type);
	}


	@Override
	public void onError(ServerError error) {
		quotesMonitor.loadCallback.onError(error);
	}


}
