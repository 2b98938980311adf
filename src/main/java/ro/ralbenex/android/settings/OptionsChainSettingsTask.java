/*
 * Settings task for the option chain. Saving goes to the server, the device or both, by
 * destination. Loading either asks the server or passes the hash kept in device preferences to the
 * option chain update handler. It then reports the load as done.
 */
package ro.ralbenex.android.settings;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.request.OcSettingsManager;
import ro.ralbenex.request.RequestType;

public class OptionsChainSettingsTask extends AbstractSetting {

    public OptionsChainSettingsTask(SettingListener listener, Handler cb) {
        super(SettingType.OptionsChainSetting, listener, cb);
    }

    /**
     * ServerAndDevice queues a request and then saves with no callback. Device saves and reports to
     * the callback directly. Server only queues the request.
     */
    void save(SettingsDestination destination) {
        switch (destination) {
            case ServerAndDevice:
                OcSettingsManager.getInstance().addSaveRequest(saveCallback);
                OcSettingsManager.getInstance().saveSettings(null);
                break;
            case Device:
                OcSettingsManager.getInstance().saveSettings(saveCallback);
                break;
            case Server:
                OcSettingsManager.getInstance().addSaveRequest(saveCallback);
                break;
        }
    }


    void load(boolean reload) {
        if (reload) {
            // A forced reload goes to the server, and the option chain update handler receives the
            // result.
            OcSettingsManager.getInstance().addLoadRequest(loadCallback, OptionChainManager.getInstance().getUpdateHandler());
        } else {
            // use the settings hash stored on the device instead of asking the server
            PrefsStore prefs = PrefsStore.getNamed("ocSettings");
            JSONObject json = new JSONObject();
            try {
                json.put("SH", prefs.getString("SOC", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Logger.log("Load OC settings on device: " + json, null, OcSettingsManager.class);
            OptionChainManager.getInstance().getUpdateHandler().onJson(json, RequestType.LOAD_OC_SETTINGS);
            // The load callback gets null JSON because the data has already gone straight to the
            // update handler above.
            loadCallback.onJson(null, RequestType.LOAD_OC_SETTINGS);
        }
    }

}
