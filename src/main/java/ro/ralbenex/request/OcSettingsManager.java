/*
 * Keeps one OcuRequest built with OptionChainManager's update handler, and queues requests to load
 * and save OC settings on the shared network request manager. saveSettings instead stores the
 * current display mode locally and reports completion straight to the callback, without any
 * network request.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.android.settings.LoadCallback;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.callbacks.ResponseHandler;

public class OcSettingsManager {

    private static OcSettingsManager instance;

    private final OcuRequest store;

    private OcSettingsManager() {
        store = new OcuRequest(OptionChainManager.getInstance().getUpdateHandler());
    }

    public static OcSettingsManager getInstance() {

        if (instance == null) {

            instance = new OcSettingsManager();
        }
        return instance;
    }

    public OcuRequest getStore() {
        return store;
    }

    public void addSaveRequest(SaveCallback callback) {
        NetworkRequestManager.getInstance().addRequest(new SaveOcSettingsRequest(callback));
    }

    public void addLoadRequest(LoadCallback callback, ResponseHandler handler) {
        NetworkRequestManager.getInstance().addRequest(new LoadOcSettingsRequest(handler, callback));
    }

    public void saveSettings(ResponseHandler callback) {
        PrefsStore settings = PrefsStore.getNamed("ocSettings");
        String mode = OptionChainManager.getInstance().getDisplayMode().name();
        settings.saveString("SOC", mode);
        Logger.log("Save OC settings on device: " + mode, null, OcSettingsManager.class);
        // A non-null callback must be a SaveCallback or the cast throws; it receives a null JSON
        // result tagged SAVE_OC_SETTINGS.
        if (callback != null) {
            RequestType requestType = RequestType.SAVE_OC_SETTINGS;
            ((SaveCallback) callback).onJson(null, requestType);
        }

    }
}
