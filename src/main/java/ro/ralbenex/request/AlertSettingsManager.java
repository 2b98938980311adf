/*
 * Sends the notification-type flags to the server through SaveAlertSettingsRequest or stores them
 * on the device as JSON, both read from NotificationCanceller.INSTANCE; getInstance creates one
 * shared instance on first use.
 */
package ro.ralbenex.request;

import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.prefs.PrefsStore;

public class AlertSettingsManager {
    private static AlertSettingsManager instance;

    public void requestSaveAlertSettings(ResponseHandler callback) {
        // The flags are not read here; the request reads them itself in its buildParams.
        SaveAlertSettingsRequest request = new SaveAlertSettingsRequest(callback);
        NetworkRequestManager.getInstance().addRequest(request);
    }

    public void saveAlertSettings(ResponseHandler callback) {
        try {
            JSONObject response = new JSONObject();
            response.put("ST", "ok");
            JSONObject alerts = new JSONObject();
            final NotificationCanceller notifier = NotificationCanceller.INSTANCE;
            // Stores {ST:"ok", DA:{AL, BT, OE, DLG}} with each flag as the string "true" or
            // "false"; the instant-alert preferences the server request also sends are not kept
            // here.
            alerts.put("AL", String.valueOf(notifier.isTypeAllowed(NotificationCategory.ALARM)));
            alerts.put("BT", String.valueOf(notifier.isTypeAllowed(NotificationCategory.BLOCK_TRADES)));
            alerts.put("OE", String.valueOf(notifier.isTypeAllowed(NotificationCategory.ORDER_ENTRY)));
            alerts.put("DLG", String.valueOf(notifier.isTypeAllowed(NotificationCategory.ALERTS)));
            response.put("DA", alerts);
            PrefsStore prefs = PrefsStore.getNamed("alertSettings");
            prefs.putString("alertSettings", response.toString());
            Logger.info("Save Alert Settings on device: " + response.toString(), null, getClass());
        } catch (JSONException e) {
            Logger.error(e, null);
        }
        // Runs even if the JSON step failed; a non-null callback must be a SaveCallback.
        if (callback != null) ((SaveCallback) callback).onJson(null, RequestType.SAVE_ALERT_SETTINGS);
    }

    public static AlertSettingsManager getInstance() {
        if (instance == null) instance = new AlertSettingsManager();
        return instance;
    }
}
