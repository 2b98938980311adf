/*
 * Base receiver that holds one EventListener for its subclasses to dispatch to; the owner sets or
 * clears it.
 */
package ro.ralbenex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base receiver
 */
public class EventReceiver extends BroadcastReceiver {
    EventListener listener;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }

    /**
     * Ignores every broadcast; subclasses override this to dispatch their actions.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

    }

}
