package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Custom {@link android.content.BroadcastReceiver} that extends {@link BaseListenerReceiver},
 * that you can use for notifying when the monitor settings are loaded on the client.
 */
public class SettingsLoadedReceiver extends BaseListenerReceiver {

    /**
     * Reacts only to the settings-loaded action. Any other action, or having no listener, does
     * nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("QUOTES_MONITOR_SETTINGS_LOADED_ACTION".equals(intent.getAction())) {
            if (listener != null) {
                ((SettingsLoadedListener) listener).onSettingsLoaded();
            }
        }
    }
}
