package ro.ralbenex.request;

import ro.ralbenex.android.core.Logger;
import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.server.callbacks.ResponseHandler;

/**
 * Lazy singleton built without synchronization; the request is bound to the option chain update
 * handler at first use.
 */
public class OcSettingsManager {

    private static OcSettingsManager instance;

    private final OptionChainUpdatesRequest store;

    private OcSettingsManager() {
        store = new OptionChainUpdatesRequest(OptionChainManager.getInstance().getUpdateHandler());
    }

    public static OcSettingsManager getInstance() {

        if (instance == null) {

            instance = new OcSettingsManager();
        }
        return instance;
    }

    public OptionChainUpdatesRequest getStore() {
        return store;
    }

    /**
     * Saves only on the device under "SOC"; no request goes to the server.
     */
    public void saveSettings(ResponseHandler callback) {
        PrefsStore settings = PrefsStore.getNamed("ocSettings");
        String mode = OptionChainManager.getInstance().getDisplayMode().name();
        settings.saveString("SOC", mode);
        Logger.log("Save OC settings on device: " + mode, null, OcSettingsManager.class);
        // A non-null callback must be a SaveCallback or the cast throws ClassCastException.
        if (callback != null) {
            RequestType requestType = RequestType.SAVE_OC_SETTINGS;
            ((SaveCallback) callback).onResponse(null, requestType);
        }

    }
}
