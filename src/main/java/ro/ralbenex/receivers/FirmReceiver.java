/*
 * Turns four firm broadcast actions into calls on the registered listener: switched, show dialog,
 * switching and switch failed. Other actions are ignored, and when no listener is set each
 * broadcast is dropped.
 */
package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver for firm events
 */
public class FirmReceiver extends EventReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_OE_FIRM_SWITCHED".equals(action)) {
            // The listener must be a FirmListener, or the cast below throws ClassCastException.
            if (listener != null) {
                // A missing WAS_A_SERVER_RESPONSE_KEY extra counts as true; a missing NEW_FIRM_KEY
                // arrives as null.
                boolean wasAServerResponse = intent.getBooleanExtra("WAS_A_SERVER_RESPONSE_KEY", true);
                String newFirm = intent.getStringExtra("NEW_FIRM_KEY");
                ((FirmListener) listener).onFirmSwitched(newFirm, wasAServerResponse);
            }
        } else if ("ACTION_SHOW_OE_FIRM_DIALOG".equals(action)){
            if (listener != null) {
                ((FirmListener) listener).onFirmDialog();
            }
        } else if ("ACTION_OE_FIRM_IS_SWITCHING".equals(action)) {
            if (listener != null) {
                ((FirmListener) listener).onFirmSwitching();
            }
        } else if ("ACTION_OE_FIRM_SWITCHED_FAILED".equals(action)) {
            if (listener != null) {
                ((FirmListener) listener).onFirmSwitchFailed();
            }
        }
    }
}
