/*
 * Saves and loads the alert settings. Saving picks a path by destination: a queued server request,
 * the alert settings manager's device save, or, for ServerAndDevice, the manager's save request
 * plus a device save. Loading either queues a server request or replays the stored JSON through
 * the notification handler. A device load then reports the load started and asks the manager for a
 * save.
 */
package ro.ralbenex.android.settings;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.request.AlertSettingsManager;
import ro.ralbenex.request.LoadAlertSettingsRequest;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.request.SaveAlertSettingsRequest;
import ro.ralbenex.prefs.PrefsStore;

public class AlertsSetting extends AbstractSetting {
	public AlertsSetting(SettingListener listener, Handler mainThreadHandler) {
		super(SettingType.AlertsSetting, listener, mainThreadHandler);
	}

	@Override
	void save(SettingsDestination dest) {
		switch (dest) {
			case ServerAndDevice:
				AlertSettingsManager.getInstance().requestSaveAlertSettings(saveCallback);
				// The device write passes null, so only the call above reports through
				// saveCallback.
				AlertSettingsManager.getInstance().saveAlertSettings(null);
				break;
			case Server:
				NetworkRequestManager.getInstance().addRequest(new SaveAlertSettingsRequest(saveCallback));
				break;
			case Device:
				AlertSettingsManager.getInstance().saveAlertSettings(saveCallback);
				break;
		}
	}

	@Override
	void load(boolean storedOnServer) {
		ResponseHandler alertsResponseHandler = NotificationCanceller.getResponseHandler();
		if (storedOnServer) {
			NetworkRequestManager.getInstance().addRequest(new LoadAlertSettingsRequest(loadCallback, alertsResponseHandler));
		} else {
			PrefsStore preferences = PrefsStore.getNamed("alertSettings");
			try {
				// When nothing is stored, the default string is parsed instead. A parse failure is
				// logged and passed to the handler as an error with a null ServerError.
				alertsResponseHandler.onJson(new JSONObject(preferences.getString("alertSettings", "{ST:ok}")), RequestType.LOAD_ALERT_SETTINGS);
			} catch (JSONException e) {
				Logger.logException(e, null);
				alertsResponseHandler.onError(null);
			}
			// In device mode the load is reported started here, because no server reply will call
			// loadCallback.
			if (loadCallback != null) {
				loadCallback.onJson(null, RequestType.LOAD_ALERT_SETTINGS);
			}
		}
		if(!storedOnServer)
		{
			// After a device load, the manager is asked to save with no callback, so the listener
			// is not told of this save.
			AlertSettingsManager.getInstance().requestSaveAlertSettings(null);
		}
	}
}
