/*
 * Posts, cancels and gates app notifications, and reads and writes the per-category switches
 * behind them. showNotification checks the data and the category's stored switch, creates a
 * channel on Android O and later, builds a big-text notification that opens MainActivity, and
 * posts it under the notification id. The enablement checks combine the system-wide setting, the
 * per-channel importance looked up by category name, and stored booleans in the notificationsPrefs
 * store, which setTypeEnabled and setPreference write.
 */
package ro.ralbenex.android.components.notification

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.google.firebase.iid.FirebaseInstanceId
import equotes.cme.android.R
import ro.ralbenex.CVSApplication
import ro.ralbenex.android.about.Logger
import ro.ralbenex.callbacks.ResponseHandler
import ro.ralbenex.prefs.PrefsStore
import ro.ralbenex.ui.MainActivity

object NotificationCanceller {

    private val settings = LnfResponseListener()
    private val preferences = PrefsStore.getNamed("notificationsPrefs")
    /**
     * A getter, so each access asks NotificationManagerCompat again for the application-wide
     * instance.
     */
    private val notificationManager: NotificationManagerCompat get() = NotificationManagerCompat.from(CVSApplication.getInstance())
    @JvmStatic
    fun showNotification(notificationData: NotificationData) {

        // Incomplete data is logged and dropped before any channel or intent is created.
        if (notificationData.isIncomplete) {
            Logger.log(
                "Error", "Notification data is invalid or notification category is disabled on device. " +
                        "We are not pushing this notification!", this.javaClass
            )
            return
        }

        // Several category ids share one switch; an id not listed here is always allowed.
        val categoryAllowed = when (notificationData.categoryId) {
            "com.qst.oe.messages.Notification" -> NotificationCategory.ORDER_ENTRY.isTypeAllowed()
            "com.qst.oe.and.alarms.Notification" -> NotificationCategory.ALARM.isTypeAllowed()
            "com.qst.oe.orders.actions.Notification" -> NotificationCategory.ORDER_ENTRY.isTypeAllowed()
            "com.qst.def.alarms.Notification" -> NotificationCategory.ALARM.isTypeAllowed()
            "com.qst.oe.netposition.actions.Notification" ->  NotificationCategory.ORDER_ENTRY.isTypeAllowed()
            "com.qst.bt.Notification" ->  NotificationCategory.BLOCK_TRADES.isTypeAllowed()
            else -> {
                // do nothing
                true
            }
        }

        if (!categoryAllowed) {
            return
        }



        val context: Context = CVSApplication.getInstance()
        val notificationManager = NotificationManagerCompat.from(context)
        // Stays empty below API 26, where no channel is created.
        var channelId = ""

        // Check if device supports notification channels, on lower APIs fallback on old mechanism
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Get the channel id
            channelId = notificationData.channelId

            // Created on every post; creating a channel that already exists does not reset
            // settings the user has changed for it.
            val channel = android.app.NotificationChannel(
                channelId,
                notificationData.channelName,
                notificationData.priority
            )
            channel.lockscreenVisibility = notificationData.lockScreenVisibility

            // Create the channel
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).createNotificationChannel(
                channel
            )
        }

        // Create the Style object which will be appended to the final Notification object
        // The Style objects allow you to display additional information in an expanded view of the Notification

        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(notificationData.styledText)
        bigTextStyle.setBigContentTitle(notificationData.styledTitle)

        // Create the intent that will be fired when you select the notification

        val launchIntent = Intent(context, MainActivity::class.java)
        // The notification id is the request code, so each notification gets its own
        // PendingIntent. FLAG_UPDATE_CURRENT refreshes it in place when the id is posted again.
        launchIntent.addCategory("com.qst.def.Notification")
        launchIntent.action = notificationData.categoryId

        val contentIntent = PendingIntent.getActivity(context, notificationData.notificationId, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Create the notification object

        val notificationBuilder = androidx.core.app.NotificationCompat.Builder(context, channelId)
        notificationBuilder.setStyle(bigTextStyle)
        notificationBuilder.setContentTitle(notificationData.title)
        notificationBuilder.setContentText(notificationData.text)
        notificationBuilder.setSmallIcon(R.drawable.ic_status_bar)
        notificationBuilder.setAutoCancel(true)
        // -1 is DEFAULT_ALL, turning on the default sound, vibration and lights.
        notificationBuilder.setDefaults(-1)
        notificationBuilder.setColor(ContextCompat.getColor(context, R.color.action_bar_color))
        notificationBuilder.setCategory(Notification.CATEGORY_ALARM)
        // The channel above is built from notificationData.priority, while the builder's priority
        // comes from notificationData.importance.
        notificationBuilder.setPriority(notificationData.importance)
        notificationBuilder.setVisibility(notificationData.lockScreenVisibility)
        notificationBuilder.setContentIntent(contentIntent)
        notificationBuilder.setWhen(System.currentTimeMillis())

        // Add the actions for this notification's category
        for (action in NotificationActionBuilder.buildActions(
            notificationData.notificationId,
            notificationData.categoryId,
            notificationData.contextualId
        )) {
            // Actions are appended straight to the builder's action list, one per entry
            // NotificationActionBuilder returns for this id, category and contextual id.
            notificationBuilder.mActions.add(action)
        }

        // Create the notification
        val notification = notificationBuilder.build()
        // Posting again with the same id replaces the notification already shown under it.
        notificationManager.notify(notificationData.notificationId, notification)
    }

    @JvmStatic
    fun fetchFcmToken() {
        // Asynchronous; the token arrives later in FirebaseTokenListener.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(FirebaseTokenListener())
    }

    @JvmStatic
    fun areNotificationsEnabled(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the GENERAL channel must also be enabled.
            notificationManager.areNotificationsEnabled() && isChannelEnabled(NotificationCategory.GENERAL)
        } else {
            notificationManager.areNotificationsEnabled()
        }
    }

    @JvmStatic
    fun isTypeEnabled(type: NotificationCategory): Boolean {
        // True only when the type's switch is on, the ALERTS switch is off, and the system and,
        // from API 26, the type's channel allow notifications.
        return type.isTypeAllowed() && !NotificationCategory.ALERTS.isTypeAllowed() && if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.areNotificationsEnabled() && isChannelEnabled(type)
        } else {
            notificationManager.areNotificationsEnabled()
        }
    }

    @JvmStatic
    fun cancelNotification(id: Int) {
        notificationManager.cancel(id)
    }

    @JvmStatic
    fun cancelAll() {
        notificationManager.cancelAll()
    }

    @JvmStatic
    fun getResponseHandler(): ResponseHandler = settings

    @RequiresApi(Build.VERSION_CODES.O)
    private fun isChannelEnabled(type: NotificationCategory): Boolean =
        (notificationManager.getNotificationChannel(type.name)?.importance ?: 3) != 0

    @JvmStatic
    fun isPreferenceEnabled(type: String): Boolean {
        // Raw string keys default to false when never stored.
        return preferences.getBoolean(type, false)
    }

    @JvmStatic
    fun NotificationCategory.isTypeAllowed(): Boolean =
        preferences.getBoolean(this.toString(), this != NotificationCategory.BLOCK_TRADES && this != NotificationCategory.ALERTS)

    @JvmStatic
    fun setPreference(type: String, enabled: Boolean) {
        preferences.putBoolean(type, enabled)
    }

    @JvmStatic
    fun setTypeEnabled(type: NotificationCategory, enabled: Boolean) {
        Logger.log("Notification", "Notifications for: ${type.name} is: $enabled", this.javaClass)
        // Writes the same key isTypeAllowed reads.
        preferences.putBoolean(type.toString(), enabled)
    }

    /**
     * Determine if a notification should be shown based on its category and user preferences.
     * @param type Notification category.
     * @return true if the notification should be shown
     */
    @JvmStatic
    fun shouldShowNotification(type: NotificationCategory): Boolean {

        var isEnabled = notificationManager.areNotificationsEnabled()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            isEnabled = isEnabled && isChannelEnabled(type)
        }

        // True only while the app is visible and the type's switch is on, and then only if ALERTS
        // is on or notifications are off at system or channel level. Example: GENERAL with no
        // stored switch, ALERTS off, notifications on and app visible gives false.
        return type.isTypeAllowed() && (!isEnabled || NotificationCategory.ALERTS.isTypeAllowed()) && CVSApplication.getInstance().isAppVisible()
    }
}
