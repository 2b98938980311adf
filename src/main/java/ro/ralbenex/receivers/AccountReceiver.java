/*
 * Turns four account broadcast actions into calls on the registered listener: switched, show
 * dialog, switching and switch failed. Other actions are ignored, and when no listener is set each
 * broadcast is dropped.
 */
package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver for Account events
 */
public class AccountReceiver extends EventReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_OE_ACCOUNT_SWITCHED".equals(action)) {
            // The listener must be an AccountListener, or the cast below throws
            // ClassCastException.
            if (listener != null) {
                // A missing WAS_A_SERVER_RESPONSE_KEY extra counts as true; a missing
                // NEW_ACCOUNT_KEY reaches the listener as null.
                boolean wasAServerResponse = intent.getBooleanExtra("WAS_A_SERVER_RESPONSE_KEY", true);
                String newAccount = intent.getStringExtra("NEW_ACCOUNT_KEY");
                ((AccountListener) listener).onAccountSwitched(newAccount, wasAServerResponse);
            }
        } else if ("ACTION_SHOW_OE_ACCOUNT_DIALOG".equals(action)){
            if (listener != null) {
                ((AccountListener) listener).onAccountDialog();
            }
        } else if ("ACTION_OE_ACCOUNT_IS_SWITCHING".equals(action)) {
            if (listener != null) {
                ((AccountListener) listener).onAccountSwitching();
            }
        } else if ("ACTION_OE_ACCOUNT_SWITCHED_FAILED".equals(action)) {
            if (listener != null) {
                ((AccountListener) listener).onAccountSwitchFailed();
            }
        }
    }
}
