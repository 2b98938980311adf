/*
 * Background IntentService whose worker thread hands each delivered intent to
 * NotificationActions.handleIntent.
 */
package ro.ralbenex.android.components.notification;

import android.app.IntentService;
import android.content.Intent;

import ro.ralbenex.android.about.Logger;

public final class NotificationsHandlerService extends IntentService {
    public NotificationsHandlerService() {
        super("NotificationsHandlerService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is not dispatched; it is only logged as an error with this class as the
        // source.
        if (intent == null) {
            Logger.logError("Error", "Intent is null when trying to handle a background notification action.", NotificationsHandlerService.class);
        } else {
            NotificationActions.handleIntent(intent);
        }
    }
}
