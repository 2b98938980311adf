/*
 * On a JSON result, syncs the alarms through the alarm settings manager, passing the owner's load
 * callback. If the alarm manager holds no alarms, it reports the load straight to that callback
 * instead. Volley and server errors run no code here.
 */
package ro.ralbenex.android.settings;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.AlarmSettingsManager;
import ro.ralbenex.request.RequestType;

class PriceAlarmsCallback implements ResponseHandler {

	final PriceAlarmsSetting owner;

	/**
	 * The runnable argument is not stored.
	 */
	PriceAlarmsCallback(PriceAlarmsSetting owner, SettingsTaskRunnable runnable) {
		this.owner = owner;
	}


	@Override
	public void onJson(JSONObject json, RequestType type) {
		AlarmManager am = AlarmManager.getInstance();
		// For example, with zero alarms there is nothing to sync, so loadCallback is called
		// directly with the same request type.
		if (am.getAlarms().size() > 0) {
			AlarmSettingsManager alarmsManager = AlarmSettingsManager.getInstance();
			alarmsManager.syncAlarms(owner.loadCallback, true);
		} else {
			owner.loadCallback.onJson(null, type);
		}
	}


	@Override
	public void onResponse(VolleyError r, RequestType type) {

	}


	@Override
	public void onError(ServerError error) {


	}


}
