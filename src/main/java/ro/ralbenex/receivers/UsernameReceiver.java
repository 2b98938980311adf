/*
 * Turns four username broadcast actions into calls on the registered listener: switched, show
 * dialog, switching and switch failed. Other actions are ignored, and when no listener is set each
 * broadcast is dropped.
 */
package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver for username events
 */
public class UsernameReceiver extends EventReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_OE_USERNAME_SWITCHED".equals(action)) {
            // The listener must be a UsernameListener, or the cast below throws
            // ClassCastException.
            if (listener != null) {
                // A missing WAS_A_SERVER_RESPONSE_KEY extra counts as true; a missing
                // NEW_USERNAME_KEY reaches the listener as null.
                boolean wasAServerResponse = intent.getBooleanExtra("WAS_A_SERVER_RESPONSE_KEY", true);
                String newUsername = intent.getStringExtra("NEW_USERNAME_KEY");
                ((UsernameListener) listener).onUsernameSwitched(newUsername, wasAServerResponse);
            }
        } else if ("ACTION_SHOW_OE_USERNAME_DIALOG".equals(action)){
            if (listener != null) {
                ((UsernameListener) listener).onUsernameDialog();
            }
        } else if ("ACTION_OE_USERNAME_IS_SWITCHING".equals(action)) {
            if (listener != null) {
                ((UsernameListener) listener).onUsernameSwitching();
            }
        } else if ("ACTION_OE_USERNAME_SWITCHED_FAILED".equals(action)) {
            if (listener != null) {
                ((UsernameListener) listener).onUsernameSwitchFailed();
            }
        }
    }
}
