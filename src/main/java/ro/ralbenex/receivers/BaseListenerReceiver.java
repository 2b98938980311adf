/*
 * Abstract receiver holding one BaseListener, set or cleared by its owner, for subclasses to
 * dispatch broadcasts to.
 */
package ro.ralbenex.receivers;

import android.content.BroadcastReceiver;

public abstract class BaseListenerReceiver extends BroadcastReceiver {
    BaseListener listener;

    public void setListener(BaseListener listener) {
        this.listener = listener;
    }

    public void clearListener() {
        this.listener = null;
    }
}
