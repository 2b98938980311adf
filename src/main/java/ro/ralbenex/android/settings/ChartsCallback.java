/*
 * Subscribed to the indicator repository by ChartsSetting.load, and onJson then runs the chart
 * load from the source in the owner's enabled flag. In server mode it queues a chart request whose
 * reply goes to the chart manager's handler and the owner's load callback. In device mode it
 * parses the stored JSON and feeds it to that handler itself. Each stored block is parsed in its
 * own try, so a failed parse is logged and reported through onError without stopping the next
 * block.
 */
package ro.ralbenex.android.settings;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartManager;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.LoadChartFromServerRequest;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.prefs.PrefsStore;

class ChartsCallback implements ResponseHandler {

	final ChartsSetting owner;

	ChartsCallback(ChartsSetting owner, SettingsToken dummy) {
		this.owner = owner;
	}

	@Override
	public void onJson(JSONObject json, RequestType type) {

		PrefsStore preferences;
		// enabled holds the storedOnServer flag that ChartsSetting.load set before subscribing.
		if (owner.enabled) {
			NetworkRequestManager.getInstance().addRequest(new LoadChartFromServerRequest(owner.loadCallback, ChartManager.getInstance().getResponseHandler()));
		} else {
			preferences = PrefsStore.getNamed("chartSettings");
			try {
				ResponseHandler currentResponseHandler = ChartManager.getInstance().getResponseHandler();
				// A missing entry falls back to the default string. A parse failure skips both
				// calls below and reports onError instead.
				JSONObject jo = new JSONObject(preferences.getString("LOAD_CUSTOM_CHART_THEME", "{ST:ok}"));

				currentResponseHandler.onJson(jo, RequestType.LOAD_CHART_FROM_DEVICE);
				// Device mode reports the start itself, because no server reply will reach
				// loadCallback.
				owner.loadCallback.onJson(null, RequestType.LOAD_CHART_FROM_DEVICE);
			} catch (JSONException e) {
				Logger.logException(e, null);
				owner.loadCallback.onError(null);
			}
		}

		// The custom theme and interval below always come from the device, whatever the source;
		// they report the load done only in device mode, where no server reply is awaited.
		preferences = PrefsStore.getNamed("chartCustomTheme");
		try {
			ResponseHandler currentResponseHandler = ChartManager.getInstance().getResponseHandler();
			JSONObject jo = new JSONObject(preferences.getString("customChartSettings", "{ST:ok}"));

			currentResponseHandler.onJson(jo, RequestType.LOAD_CUSTOM_CHART_THEME);
			if (!owner.enabled) {
				owner.loadCallback.onJson(null, RequestType.LOAD_CUSTOM_CHART_THEME);
			}
		} catch (JSONException e) {
			Logger.logException(e, null);
			owner.loadCallback.onError(null);
		}

		preferences = PrefsStore.getNamed("chartCustomInterval");
		try {
			ResponseHandler currentResponseHandler = ChartManager.getInstance().getResponseHandler();
			JSONObject jo = new JSONObject(preferences.getString("chartIntervalSettings", "{ST:ok}"));

			currentResponseHandler.onJson(jo, RequestType.LOAD_CHART_INTERVAL);
			if (!owner.enabled) {
				owner.loadCallback.onJson(null, RequestType.LOAD_CHART_INTERVAL);
			}
		} catch (JSONException e) {
			Logger.logException(e, null);
			owner.loadCallback.onError(null);
		}
	}

	@Override
	public void onResponse(VolleyError r, RequestType type) {
		// Volley errors pass straight to the owner's load callback, which posts a cancel notice.
		owner.loadCallback.onResponse(r, type);
	}

	@Override
	public void onError(ServerError error) {
		// Without the indicators the chart load cannot run; it is reported as failed.
		owner.loadCallback.onError(error);
	}
}
