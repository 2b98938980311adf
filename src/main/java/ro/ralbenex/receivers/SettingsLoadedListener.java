package ro.ralbenex.receivers;

/**
 * Listener for settings loaded
 */
public interface SettingsLoadedListener extends BaseListener{

    /**
     * Executed when Settings are loaded(parsed) on the Client
     */
    void onSettingsLoaded();
}
