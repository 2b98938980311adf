/*
 * Sends every notification preference the app tracks as one nested JSON array parameter, with each
 * value read from NotificationCanceller.INSTANCE at the time buildParams runs and written as
 * "true" or "false".
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SaveAlertSettingsRequest extends ApiRequest {
    public static final String requestName = RequestType.SAVE_ALERT_SETTINGS.toString();

    @Override
    public Object[] buildParams() {
        final NotificationCanceller notifier = NotificationCanceller.INSTANCE;
        Object[] params = new Object[1];
        JSONArray group = new JSONArray();
        JSONArray allAlerts = new JSONArray();
        JSONArray baseAlerts = new JSONArray();
        // group ends up as [[[AL,x],[BT,x],[OE,x]], [IA,x], [BA,x], [SD,x], [VB,x], [DLG,x]]: the
        // first element nests three category pairs, the other five are flat pairs.
        JSONArray instAlerts = new JSONArray();
        baseAlerts.put("AL");
        baseAlerts.put(String.valueOf(notifier.isTypeAllowed(NotificationCategory.ALARM)));
        allAlerts.put(baseAlerts);
        // A fresh array is needed for each pair; putting into the old one would append to a pair
        // already stored in allAlerts.
        baseAlerts = new JSONArray();
        baseAlerts.put("BT");
        baseAlerts.put(String.valueOf(notifier.isTypeAllowed(NotificationCategory.BLOCK_TRADES)));
        allAlerts.put(baseAlerts);
        baseAlerts = new JSONArray();
        baseAlerts.put("OE");
        baseAlerts.put(String.valueOf(notifier.isTypeAllowed(NotificationCategory.ORDER_ENTRY)));
        allAlerts.put(baseAlerts);
        group.put(allAlerts);
        instAlerts.put("IA");
        // These four use named preferences rather than notification categories.
        instAlerts.put(String.valueOf(notifier.isPreferenceEnabled("IA")));
        group.put(instAlerts);
        instAlerts = new JSONArray();
        instAlerts.put("BA");
        instAlerts.put(String.valueOf(notifier.isPreferenceEnabled("BA")));
        group.put(instAlerts);
        instAlerts = new JSONArray();
        instAlerts.put("SD");
        instAlerts.put(String.valueOf(notifier.isPreferenceEnabled("SD")));
        group.put(instAlerts);
        instAlerts = new JSONArray();
        instAlerts.put("VB");
        instAlerts.put(String.valueOf(notifier.isPreferenceEnabled("VB")));
        group.put(instAlerts);
        instAlerts = new JSONArray();
        instAlerts.put("DLG");
        // DLG, though sent among the flat pairs, is read as a category flag like the nested three.
        instAlerts.put(String.valueOf(notifier.isTypeAllowed(NotificationCategory.ALERTS)));
        group.put(instAlerts);
        params[0] = group;
        return params;
    }

    public SaveAlertSettingsRequest(ResponseHandler callback) {
        super(RequestType.SAVE_ALERT_SETTINGS, requestName, callback);
    }
}
