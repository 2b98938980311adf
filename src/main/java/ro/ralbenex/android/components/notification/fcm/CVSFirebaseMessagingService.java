/*
 * Turns incoming Firebase Cloud Messaging data payloads into local notifications and stores
 * refreshed registration tokens. onMessageReceived drops a message unless the session manager
 * reports a login in progress. Otherwise it replaces each missing field with an empty string,
 * builds NotificationData and passes it to NotificationCanceller for display. For one fixed alarm
 * category, the notification id is the hash of the "acmee" field, so messages with equal values
 * get the same id. onNewToken saves each new token in the default preferences under a fixed key.
 */
package ro.ralbenex.android.components.notification.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationData;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.event.SessionManager;

/**
 * SVC class to display received  notification
 * This class will receive Firebase notifications like:
 * - new alarm notifications
 * -any received message notification
 */
public final class CVSFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only the data payload is read; title and body come from its "title" and "body" keys.
        Map data = remoteMessage.getData();
        Logger.log("Push notification received", data.toString(), CVSFirebaseMessagingService.class);
        SessionManager svcApi = SessionManager.getInstance();
        // Messages arriving while the session manager reports no login in progress are logged and
        // discarded.
        if (!svcApi.isLoginInProgress()) {
            Logger.log("Error", "User logged out. Notification won't be displayed.", CVSFirebaseMessagingService.class);
            return;
        }
        String subject = (String) data.get("title");
        if (subject == null) {
            subject = "";
        }
        String htmlContent = (String) data.get("body");
        if (htmlContent == null) {
            htmlContent = "";
        }
        String notificationCategoryId = (String) data.get("category_id");
        if (notificationCategoryId == null) {
            notificationCategoryId = "";
        }
        String acmees = (String) data.get("acmee");
        if (acmees == null) {
            acmees = "";
        }
        NotificationData notificationData = new NotificationData(subject, htmlContent, notificationCategoryId, acmees);
        if ("com.qst.def.alarms.Notification".equals(notificationCategoryId)) {
            // String.hashCode can be negative, and unequal strings can share a hash and so an id.
            // An empty field hashes to 0.
            notificationData.setNotificationId(acmees.hashCode());
        }
        NotificationCanceller.showNotification(notificationData);
    }

    @Override
    public void onNewToken(String token) {
        // Only the event is logged, not the token.
        Logger.log("Firebase refreshed token", null, null);
        // Each new token overwrites the one stored before under the same key.
        PrefsStore.getDefault().putString("FirebaseCloudMessaging", token);
    }
}
