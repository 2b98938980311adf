package ro.ralbenex.receivers;

import android.content.Context;
import android.content.Intent;

/**
 * Custom {@link android.content.BroadcastReceiver} that extends {@link BaseListenerReceiver},
 * that you can use for notifying when the quotes monitor pages changed.
 */
public class PagesChangedReceiver extends BaseListenerReceiver {

    /**
     * Reacts only to the pages-changed action. The stored listener is cast to
     * PagesChangedListener, so it must implement that type.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("QUOTES_MONITOR_PAGES_CHANGED_ACTION".equals(intent.getAction())) {
            if (listener != null) {
                ((PagesChangedListener) listener).onPagesChanged();
            }
        }
    }
}
