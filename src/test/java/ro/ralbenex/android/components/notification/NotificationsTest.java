/*
 * Each test starts logged out, with order entry disconnected, and logs in through the AlarmsTest
 * or OeDriver helpers. Posted notifications are read from Robolectric's shadow
 * NotificationManager. Their ids are the hashCode of a category string or of an alarm's timestamp
 * text, and the tests rebuild those ids to find them. Buttons are PendingIntents matched by the
 * action of their saved intent. Service buttons run by calling
 * NotificationsHandlerService.onHandleIntent directly, and app buttons by delivering the intent to
 * the running activity. NotificationCanceller.setTypeEnabled switches categories on and off
 * between steps, so the order of those calls decides what gets shown.
 */
package ro.ralbenex.android.components.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.test.platform.app.InstrumentationRegistry;

import equotes.cme.android.R;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.firebase.messaging.RemoteMessage;

import ro.ralbenex.AppDriver;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.ListRow;
import ro.ralbenex.android.alarms.edit.Alarm;
import ro.ralbenex.android.alarms.edit.AlarmListFragment;
import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.android.alarms.edit.AlarmsTest;
import ro.ralbenex.android.components.notification.fcm.CVSFirebaseMessagingService;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.order.OrderStatus;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderentry.OeDriver;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.fragment.item.TabItem;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;

/** The notification settings screen, the notification API with its buttons, and the push service. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Before
    public void loggedOut() {
        // Only a connected order entry session is disconnected, so the reset works whatever state
        // the previous test left.
        if (OrderEntryManager.getInstance().isConnected()) {
            OrderEntryManager.getInstance().disconnect();
        }
        SessionManager.getInstance().logout(false);
    }

    /**
     * The shadow of the application's NotificationManager lists everything posted during the test.
     */
    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) CVSApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    static long notices(String text) {
        // String.valueOf turns a missing EXTRA_TEXT into the text "null" instead of throwing, so
        // such notifications are simply not counted.
        return notifications().getAllNotifications().stream()
                .filter(n -> String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)).contains(text)).count();
    }

    static void openSettings(MainActivity app) {
        ListView drawer = app.findViewById(R.id.left_drawer);
        // Every drawer entry named "general" is clicked; the loop does not stop at the first
        // match.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((TabItem) drawer.getAdapter().getItem(i)).name.equals("general")) drawer.performItemClick(null, i, i);
        }
        // The condition is already true, so this call only gives AppDriver.waitFor its pass before
        // the new screen's list is read.
        AppDriver.waitFor(() -> true);
        ListView rows = AppDriver.screen(app).getView().findViewById(android.R.id.list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Settings rows are matched by the fragment class stored under "index", not by their
            // visible text.
            if (((ListRow) rows.getAdapter().getItem(i)).get("index") == NotificationSettingsFragment.class) rows.performItemClick(null, i, i);
        }
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof NotificationSettingsFragment);
    }

    /**
     * Returns null when no alarm has that message; the casts are needed because getAlarms is
     * iterated as Objects.
     */
    static Alarm alarm(String message) {
        for (Object a : AlarmManager.getInstance().getAlarms()) {
            if (((Alarm) a).getMessage().equals(message)) return (Alarm) a;
        }
        return null;
    }

    static PendingIntent button(Notification notification, String action) {
        for (Notification.Action a : notification.actions) {
            if (shadowOf(a.actionIntent).getSavedIntent().getAction().equals(action)) return a.actionIntent;
        }
        // Failing with the missing action name points at the absent button instead of throwing a
        // NullPointerException later.
        throw new AssertionError("no button " + action);
    }

    @Test
    public void settingsScreenSavesWhatTheNextLoginLoads() {
        MainActivity app = AlarmsTest.login();
        openSettings(app);
        CheckBox alarms = app.findViewById(R.id.notifications_alarms_checkbox);
        RadioButton banners = app.findViewById(R.id.bannersRadioButton);
        RadioButton alerts = app.findViewById(R.id.alertsRadioButton);
        boolean alarmsOn = alarms.isChecked();
        boolean alertsOn = alerts.isChecked();
        // Banners and alerts are exclusive radio buttons, so exactly one of them is checked.
        assertNotEquals(alertsOn, banners.isChecked());

        // The settings button opens the system's per-app notification settings for this package;
        // the test only inspects the started intent.
        app.findViewById(R.id.pushNotificationsSettingsButton).performClick();
        Intent system = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", system.getAction());
        assertEquals(app.getPackageName(), system.getStringExtra("android.provider.extra.APP_PACKAGE"));

        alarms.performClick();
        (alertsOn ? banners : alerts).performClick();
        assertEquals(alertsOn, banners.isChecked());
        app.onBackPressed();
        AppDriver.waitFor(() -> !(AppDriver.screen(app) instanceof NotificationSettingsFragment));
        // the next login loads them back (LNF) over whatever the device holds
        NotificationCanceller.setTypeEnabled(NotificationCategory.ALARM, alarmsOn);
        NotificationCanceller.setTypeEnabled(NotificationCategory.ALERTS, alertsOn);
        SessionManager.getInstance().logout(false);
        MainActivity again = AlarmsTest.login();
        openSettings(again);
        assertEquals(!alarmsOn, ((CheckBox) again.findViewById(R.id.notifications_alarms_checkbox)).isChecked());
        assertEquals(!alertsOn, ((RadioButton) again.findViewById(R.id.alertsRadioButton)).isChecked());
    }

    @Test
    public void alarmNotificationsFollowTheirCategoryAndTheirButtonsRunInTheService() {
        MainActivity app = AlarmsTest.login();
        NotificationCanceller.setTypeEnabled(NotificationCategory.ALERTS, false); // banners, not in-app alerts
        Alarm gold = alarm("Gold collapse");
        // The id is the hashCode of the alarm's timestamp text, the same scheme used below to find
        // the ES alarm's notice.
        NotificationData data = new NotificationData("Price alarms", "GCZ5 below 1000", "com.qst.def.alarms.Notification", gold.getTimestampText());
        data.setNotificationId(gold.getTimestampText().hashCode());
        NotificationCanceller.setTypeEnabled(NotificationCategory.ALARM, false);
        NotificationCanceller.showNotification(data);
        // While the ALARM category is off, showNotification posts nothing.
        assertEquals(0, notifications().size());
        NotificationCanceller.setTypeEnabled(NotificationCategory.ALARM, true);
        NotificationCanceller.showNotification(data);
        Notification goldShown = notifications().getNotification(data.getNotificationId());

        // the stand-in triggers the ES alarm once it is on
        shadowOf(app).clickMenuItem(R.id.alarmsList);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AlarmListFragment);
        // The ES alarm is switched on only if the server's copy shows it off; clicking when it is
        // already on would turn it off.
        if (!AlarmsTest.serverAlarm("ES above 100").optBoolean("ST")) {
            AlarmsTest.row(app.findViewById(R.id.alarm_list), "ESZ5").findViewById(R.id.iv_alarm_icon).performClick();
        }
        int esId = alarm("ES above 100").getTimestampText().hashCode();
        AppDriver.waitFor(() -> notifications().getNotification(esId) != null);
        Notification esShown = notifications().getNotification(esId);
        // An alarm notice in this category has two buttons.
        assertEquals(2, esShown.actions.length);
        PendingIntent esDisable = button(esShown, "com.qst.def.alarms.Disable");
        PendingIntent goldDisable = button(goldShown, "com.qst.def.alarms.Disable");
        assertTrue(shadowOf(esDisable).isImmutable() && shadowOf(esShown.contentIntent).isImmutable());
        // Each notice carries its own PendingIntents, so a button on one notice never stands for
        // the other.
        assertNotEquals(esDisable, goldDisable);
        assertNotEquals(esShown.contentIntent, goldShown.contentIntent);

        NotificationsHandlerService service = Robolectric.setupService(NotificationsHandlerService.class);
        // The service runs the Disable intent directly. The server's flag for the ES alarm clears,
        // and its notice is cancelled.
        service.onHandleIntent(shadowOf(esDisable).getSavedIntent());
        AppDriver.waitFor(() -> !AlarmsTest.serverAlarm("ES above 100").optBoolean("ST"));
        assertNull(notifications().getNotification(esId));
        // The ES alarm is turned on again so that DisableAll, sent from the gold notice, has
        // something to turn off.
        AlarmsTest.row(app.findViewById(R.id.alarm_list), "ESZ5").findViewById(R.id.iv_alarm_icon).performClick();
        AppDriver.waitFor(() -> AlarmsTest.serverAlarm("ES above 100").optBoolean("ST"));
        service.onHandleIntent(shadowOf(button(goldShown, "com.qst.def.alarms.DisableAll")).getSavedIntent());
        AppDriver.waitFor(() -> !AlarmsTest.serverAlarm("ES above 100").optBoolean("ST"));
        // DisableAll also cancels the notice its button came from.
        assertNull(notifications().getNotification(data.getNotificationId()));
    }

    /** Taps a notification button that opens the app: the intent reaches the running MainActivity. */
    static void tap(MainActivity app, Notification notification, String action) {
        PendingIntent intent = button(notification, action);
        // App-opening buttons must be activity intents, and like the alarm buttons they must be
        // immutable.
        assertTrue(shadowOf(intent).isActivity() && shadowOf(intent).isImmutable());
        // The saved intent goes to the running activity through onNewIntent, as a tap on a button
        // would deliver it.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(app, shadowOf(intent).getSavedIntent());
        AppDriver.waitFor(() -> true);
    }

    static Notification shown(String category, int buttons) {
        // The id is the category string's hashCode, so one notice per category is kept. The wait
        // also needs the expected number of buttons, because an earlier notice in that category
        // may still be up.
        AppDriver.waitFor(() -> notifications().getNotification(category.hashCode()) != null
                && notifications().getNotification(category.hashCode()).actions != null
                && notifications().getNotification(category.hashCode()).actions.length == buttons);
        return notifications().getNotification(category.hashCode());
    }

    @Test
    public void orderEntryNotificationButtonsAskOrOpenTheTicketInTheApp() throws Exception {
        MainActivity app = OeDriver.login();
        // The alarm list must be loaded before order entry connects, because the gold alarm is
        // used at the end.
        AppDriver.waitFor(() -> alarm("Gold collapse") != null);
        OeDriver.connectOe(app);
        NotificationCanceller.setTypeEnabled(NotificationCategory.ORDER_ENTRY, true);
        NotificationCanceller.setTypeEnabled(NotificationCategory.ALARM, true);
        NotificationCanceller.setTypeEnabled(NotificationCategory.ALERTS, false);
        // orders placed elsewhere on the account reach the app as order events
        String us = PrefsStore.getDefault().getString("US", "");
        String account = OrderEntryManager.getInstance().getActiveAccountId();
        // The order is posted straight to the server for the active account, so it arrives as an
        // order event and not from the app's own ticket.
        AppDriver.post(us, "POR-1", new JSONArray(List.of("ESZ5", "Buy", "1", "MKT", "DAY", "", "", "", "", "Test", account)), "Y");
        // its two messages, placed and filled, come in one reply and stay two notices
        AppDriver.waitFor(() -> notices(" placed: ") == 1 && notices(" filled: ") == 1);
        // The net position notice has two buttons; Offset opens the order ticket inside the app.
        tap(app, shown("com.qst.oe.netposition.actions.Notification", 2), "com.qst.oe.netposition.actions.Offset");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
        app.onBackPressed();
        AppDriver.waitFor(() -> !(AppDriver.screen(app) instanceof OrderTicketFragment));

        // the market order's own notice is still up: one notice per category, the newest replaces it
        NotificationCanceller.cancelNotification("com.qst.oe.orders.actions.Notification".hashCode());
        AppDriver.post(us, "POR-2", new JSONArray(List.of("ESZ5", "Buy", "1", "LMT", "DAY", "5000.00", "", "", "", "Test", account)), "Y");
        Notification order = shown("com.qst.oe.orders.actions.Notification", 3);
        // The Cancel button's intent carries the order id under this extra key; it is kept to look
        // the order up after cancelling.
        String orderId = shadowOf(button(order, "com.qst.oe.orders.actions.Cancel")).getSavedIntent().getStringExtra("acmee");
        tap(app, order, "com.qst.oe.orders.actions.Cancel");
        // Cancelling asks for confirmation with CANCEL_ORDER first; the order is closed only after
        // the positive button.
        AlarmsTest.press(AlarmsTest.dialog(app, ErrorCode.CANCEL_ORDER), DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> !OrderStatus.getInstance().isOpen(OrdersNPositionsManager.getInstance().getAccount().findOrderById(orderId)));

        Alarm gold = alarm("Gold collapse");
        // In this category the same gold alarm's notice has three buttons, one of which is the
        // market buy that opens a ticket.
        NotificationData data = new NotificationData("Price alarms", "GCZ5 below 1000", "com.qst.oe.and.alarms.Notification", gold.getTimestampText());
        NotificationCanceller.showNotification(data);
        Notification alarm = shown("com.qst.oe.and.alarms.Notification", 3);
        tap(app, alarm, "com.qst.oe.and.alarms.Buy@MKT");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
    }

    @Test
    public void pushBecomesANotificationOnlyWhileLoggedInAndItsNewTokenGoesWithTheNextLogin() {
        CVSFirebaseMessagingService service = Robolectric.setupService(CVSFirebaseMessagingService.class);
        // The token is received before any login.
        service.onNewToken("push-token-1");
        Map<String, String> push = new HashMap<>();
        push.put("title", "Maintenance");
        push.put("body", "The server restarts at 22:00.");
        push.put("category_id", "com.qst.general.info.Notification");
        service.onMessageReceived(new RemoteMessage(push));
        // A push that arrives while logged out posts no notification.
        assertEquals(0, notifications().size());

        AlarmsTest.login();
        // Logging in sends the token received earlier to the server, which records it for the
        // user.
        assertEquals("push-token-1", AppDriver.server().pushToken("demo"));
        service.onMessageReceived(new RemoteMessage(push));
        // The push's category_id becomes the notification id through its hashCode, and the title
        // is carried over unchanged.
        Notification shown = notifications().getNotification("com.qst.general.info.Notification".hashCode());
        assertEquals("Maintenance", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
