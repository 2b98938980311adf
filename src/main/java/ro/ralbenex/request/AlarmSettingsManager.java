/*
 * Runs alarm traffic: each method either queues an alarm request on NetworkRequestManager or moves
 * the alarm list between AlarmManager and local preferences as JSON. Replies and device loads go
 * to AlarmManager's alarm update listener and, where one is given, the caller's callback.
 * saveAlarms writes the JSON that loadAlarms(false, ...) parses, so the keys used by the two must
 * agree.
 */
package ro.ralbenex.request;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.alarms.edit.Alarm;
import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.prefs.PrefsStore;

public class AlarmSettingsManager {
    private static AlarmSettingsManager instance;

    /**
     * Built once with the manager and handed out by getSettings; it is bound to AlarmManager's
     * price update listener, so AlarmManager.getInstance() is called when this manager is first
     * created.
     */
    private final GetAlarmUpdatesRequest settings = new GetAlarmUpdatesRequest(AlarmManager.getInstance().getPriceUpdateListener());

    public void syncAlarms(ResponseHandler callback, boolean forEditAlarm) {
        ResponseHandler jsonHandler = AlarmManager.getInstance().getAlarmUpdateListener();
        SetAlarmsRequest request;
        // For an edit, the alarm update listener is added as a second handler so AlarmManager also
        // sees the reply; otherwise only the caller's callback gets it.
        if (forEditAlarm) {
            request = new SetAlarmsRequest(callback, jsonHandler);
        } else request = new SetAlarmsRequest(callback);
        NetworkRequestManager.getInstance().addRequest(request);
    }

    public void loadAlarms(boolean fromServer, ResponseHandler callback) {
        ResponseHandler jsonHandler;
        jsonHandler = AlarmManager.getInstance().getAlarmUpdateListener();
        if (fromServer) {
            final LoadAlarmsRequest request = new LoadAlarmsRequest(callback, jsonHandler);
            NetworkRequestManager.getInstance().addRequest(request);
        } else {
            // Device path: reads the JSON saveAlarms stored; with nothing saved, the default
            // "{ST:ok}" parses to an object whose ST is "ok".
            PrefsStore prefs = PrefsStore.getNamed("alarmSettings");
            JSONObject response = new JSONObject();
            try {
                response = new JSONObject(prefs.getString("alarmSettings", "{ST:ok}"));
            } catch (JSONException e) {
                // On bad JSON the error is logged and the empty object created above is passed on
                // instead.
                Logger.error(e, null);
            }
            // AlarmManager is updated before the caller is told; callback must not be null here
            // because it is called without a check.
            jsonHandler.onJson(response, RequestType.LOAD_ALARMS_FROM_DEVICE);
            callback.onJson(response, RequestType.LOAD_ALARMS);
        }
    }

    public void saveAlarms(ResponseHandler callback) {
        try {
            JSONObject response = new JSONObject();
            response.put("ST", "ok");
            JSONArray alarms = new JSONArray();
            Vector vector = AlarmManager.getInstance().getAlarms();

            for (int i = 0; i < vector.size(); i++) {
                JSONObject obj = new JSONObject();
                Alarm alarm = (Alarm) vector.get(i);
                obj.put("AI", alarm.getTimestamp());
                obj.put("CI", alarm.getSymbol());
                obj.put("RC", alarm.getContractName());
                obj.put("PR", alarm.getPrice());
                obj.put("CN", alarm.getCondition());
                obj.put("ST", alarm.isEnabled());
                obj.put("MS", alarm.getMessage());
                alarms.put(obj);
            }
            response.put("AL", alarms);
            PrefsStore prefs = PrefsStore.getNamed("alarmSettings");
            prefs.putString("alarmSettings", response.toString());
            Logger.info("Save Alarm settings on device: " + response.toString(), null, getClass());
        } catch (JSONException e) {
            Logger.error(e, null);
        }
        // Called even if writing failed; a non-null callback must be a SaveCallback or the cast
        // throws ClassCastException.
        if (callback != null) ((SaveCallback) callback).onJson(null, RequestType.SAVE_ALARMS);
    }

    public static AlarmSettingsManager getInstance() {
        if (instance == null) instance = new AlarmSettingsManager();
        return instance;
    }

    public void editAlarm(Alarm alarm, boolean justEnabled) {
        // Skips only the case of a disabled alarm with justEnabled set; e.g. justEnabled false
        // sends the edit whatever the enabled state.
        if (!alarm.isEnabled() && justEnabled) return;
        ResponseHandler jsonHandler = AlarmManager.getInstance().getAlarmUpdateListener();
        final EditAlarmRequest request = new EditAlarmRequest(jsonHandler, alarm);
        NetworkRequestManager.getInstance().addRequest(request);
    }

    /**
     * Sends a new alarm: timestamp id, contract, price, condition, enabled flag and message.
     */
    public void addAlarm(ResponseHandler callback, String timestamp, String contract, String price, String condition, boolean enabled, String message) {
        AddAlarmRequest request = new AddAlarmRequest(callback, timestamp, contract, price, condition, enabled, message);
        NetworkRequestManager.getInstance().addRequest(request);
    }

    public GetAlarmUpdatesRequest getSettings() {
        return settings;
    }
}
