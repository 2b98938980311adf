/*
 * Runnable that loads price alarms through the alarm settings manager, passing the reload flag and
 * the price alarm setting's callback.
 */
package ro.ralbenex.android.settings;

import ro.ralbenex.request.AlarmSettingsManager;

class SettingsTaskRunnable implements Runnable {
    final PriceAlarmsSetting setting;
    final boolean forceReload;

    SettingsTaskRunnable(PriceAlarmsSetting setting, boolean forceReload) {
        this.setting = setting;
        this.forceReload = forceReload;
    }

    @Override
    public void run() {
        AlarmSettingsManager.getInstance().loadAlarms(forceReload, setting.priceAlarmsCallback);
    }
}
