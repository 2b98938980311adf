/*
 * Callbacks fired by UsernameReceiver for username switch, dialog, progress and failure
 * broadcasts.
 */
package ro.ralbenex.receivers;

/**
 * Username Listener
 */
public interface UsernameListener extends EventListener {

    void onUsernameSwitched(String username, boolean wasAServerResponse);

    void onUsernameSwitchFailed();

    void onUsernameDialog();

    void onUsernameSwitching();

}
