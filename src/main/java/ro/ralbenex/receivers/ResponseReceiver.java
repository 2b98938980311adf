/*
 * Maps four response-received broadcast actions each onto its own ResponseListener callback. Other
 * actions are ignored, and when no listener is set each broadcast is dropped.
 */
package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver for Response Events
 */
public class ResponseReceiver extends EventReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("OCC_RESPONSE_RECEIVED".equals(action)) {
            // The set listener must implement ResponseListener, or the cast throws
            // ClassCastException.
            if (listener != null) {
                ((ResponseListener) listener).onOccResponse();
            }
        } else if ("OCU_RESPONSE_RECEIVED".equals(action)) {
            if (listener != null) {
                ((ResponseListener) listener).onOcuResponse();
            }
        } else if ("OCP_RESPONSE_RECEIVED".equals(action)) {
            if (listener != null) {
                ((ResponseListener) listener).onOcpResponse();
            }
        } else if ("LOC_RESPONSE_RECEIVED".equals(action)) {
            if (listener != null) {
                ((ResponseListener) listener).onLocResponse();
            }
        }
    }
}
