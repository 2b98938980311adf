/*
 * Maps six order-entry broadcast actions one-to-one onto OeConnectionListener callbacks:
 * connecting, connected, disconnecting, disconnected, portfolio loading and portfolio loaded. The
 * action string is compared with equals on the constant, so a null or unknown action matches no
 * branch.
 */
package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Receiver for Connection Events
 */
public class OeConnectionReceiver extends EventReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("ACTION_OE_CONNECTING".equals(action)) {
            // Each branch checks for a listener first; the set listener must implement
            // OeConnectionListener, or the cast throws ClassCastException.
            if (listener != null) {
                ((OeConnectionListener) listener).onOeConnecting();
            }
        } else if("ACTION_OE_CONNECTED".equals(action)) {
            if (listener != null) {
                ((OeConnectionListener) listener).onOeConnected();
            }
        } else if ("ACTION_OE_DISCONNECTING".equals(action)) {
            if (listener != null) {
                ((OeConnectionListener) listener).onOeDisconnecting();
            }
        } else if ("ACTION_OE_DISCONNECTED".equals(action)){
            if (listener != null) {
                ((OeConnectionListener) listener).onOeDisconnected();
            }
        } else if ("ACTION_OE_LOADING_PORTFOLIO".equals(action)) {
            if (listener != null) {
                ((OeConnectionListener) listener).onPortfolioLoading();
            }
        } else if ("ACTION_OE_PORTFOLIO_LOADED".equals(action)) {
            if (listener != null) {
                ((OeConnectionListener) listener).onPortfolioLoaded();
            }
        }
    }
}
