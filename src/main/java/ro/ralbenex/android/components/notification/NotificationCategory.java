/*
 * Notification kinds; NotificationData uses the name of GENERAL as its channel id.
 */
package ro.ralbenex.android.components.notification;

public enum NotificationCategory {
    GENERAL,
    CONNECTION_STATUS,
    ORDER_ENTRY,
    ALARM,
    BLOCK_TRADES,
    ALERTS
}
