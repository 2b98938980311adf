/*
 * Price alarms setting. Saving queues a server request, writes through the alarm settings manager,
 * or both. A server load goes through that manager with loadCallback; a device load posts a
 * SettingsTaskRunnable to the main-thread handler.
 */
package ro.ralbenex.android.settings;

import android.os.Handler;

import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.AlarmSettingsManager;
import ro.ralbenex.request.SaveAlarmsRequest;

public class PriceAlarmsSetting extends AbstractSetting {

	PriceAlarmsCallback priceAlarmsCallback = new PriceAlarmsCallback(this, null);


	public PriceAlarmsSetting(SettingListener listener, Handler mainThreadHandler) {
		super(SettingType.PriceAlarmsSetting, listener, mainThreadHandler);
	}

	@Override
	void save(SettingsDestination dest) {
		switch (dest) {
			case ServerAndDevice:
				NetworkRequestManager.getInstance().addRequest(new SaveAlarmsRequest(saveCallback));
				// Null callback: only the server request reports through saveCallback.
				AlarmSettingsManager.getInstance().saveAlarms(null);
				break;
			case Server:
				NetworkRequestManager.getInstance().addRequest(new SaveAlarmsRequest(saveCallback));
				break;
			case Device:
				AlarmSettingsManager.getInstance().saveAlarms(saveCallback);
				break;
		}
	}

	@Override
	void load(boolean storedOnServer) {
		if (storedOnServer) {
			// storedOnServer is always true on this branch.
			AlarmSettingsManager.getInstance().loadAlarms(storedOnServer, loadCallback);
		} else {
			handler.post(new SettingsTaskRunnable(this, storedOnServer));
		}
	}
}
