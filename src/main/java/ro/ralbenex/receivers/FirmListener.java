/*
 * Callbacks fired by FirmReceiver for firm switch, dialog, progress and failure broadcasts.
 */
package ro.ralbenex.receivers;

/**
 * Firm Listener
 */
public interface FirmListener extends EventListener {

    void onFirmSwitched(String firm, boolean wasAServerResponse);

    void onFirmSwitchFailed();

    void onFirmDialog();

    void onFirmSwitching();

}
