/*
 * Callbacks fired by AccountReceiver for account switch, dialog, progress and failure broadcasts.
 */
package ro.ralbenex.receivers;

/**
 * Account Listener
 */
public interface AccountListener extends EventListener {

    void onAccountSwitched(String account, boolean wasAServerResponse);

    void onAccountSwitchFailed();

    void onAccountDialog();

    void onAccountSwitching();

}
