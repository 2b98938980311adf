/*
 * Robolectric tests of the session after login. Each test starts logged out with "PolicyAgreed"
 * set, and loggedIn then connects as demo and waits for the quotes monitor. The first test posts
 * request "3-1" with the current "US" value. It expects a different non-empty "US", a login in
 * progress and a heartbeat that keeps being sent. The second test logs the same account in from
 * "another-phone". It expects the SAVE_SETTINGS dialog to show the disconnected message and to
 * hide the save-settings control.
 */
package ro.ralbenex.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;

import equotes.cme.android.R;
import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.ui.MainActivity;

/** The session after login: the heartbeat, a session the server lost, a login from elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void loggedOut() {
        SessionManager.getInstance().logout(false);
        // commit writes the preference synchronously, so it is in place before any launch reads
        // it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("PolicyAgreed", true).commit();
    }

    private static MainActivity loggedIn() {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        return app;
    }

    @Test
    public void lostSessionLogsInAgainByItself() throws Exception {
        loggedIn();
        String us = PrefsStore.getDefault().getString("US", "");
        AppDriver.post(us, "3-1"); // the server ends the session
        // The wait passes only on a value that is both non-empty and different from the old one,
        // so a blank value during the reconnect does not count.
        AppDriver.waitFor(() -> !PrefsStore.getDefault().getString("US", "").isEmpty()
                && !us.equals(PrefsStore.getDefault().getString("US", "")));
        assertTrue(SessionManager.getInstance().isLoginInProgress());
        // The heartbeat request is fetched once and its timestamp watched. A change shows that a
        // heartbeat was sent after the new login.
        ApiRequest heartbeat = HeartbeatManager.getInstance().getHeartbeat();
        long sent = heartbeat.timestamp;
        AppDriver.waitFor(() -> heartbeat.timestamp != sent);
    }

    @Test
    public void heartbeatTellsOfALoginFromElsewhere() throws Exception {
        MainActivity app = loggedIn();
        ApiRequest heartbeat = HeartbeatManager.getInstance().getHeartbeat();
        long sent = heartbeat.timestamp;
        AppDriver.waitFor(() -> heartbeat.timestamp != sent);

        // Request "0-1" carries a full array of login fields for demo, sent from a device named
        // another-phone.
        String reply = AppDriver.post("", "0-1", new JSONArray(new Object[]{"demo", "demo123", "", "EN", true, "another-phone", "ANDROID", "",
                "5.1.1", "RELEASE", "QST", false, false, "", "", "", "", "", "", "", "", "phone"}));
        // The reply is the assertion's message, so a failure prints what the server answered.
        assertTrue(reply, reply.contains("\"ok\""));
        // Checking for null first avoids a NullPointerException while no dialog is shown yet.
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.SAVE_SETTINGS);
        BaseDialogFragment dialog = AppDriver.dialog(app);
        View message = dialog.getDialog().findViewById(R.id.error_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals(app.getString(R.string.id_disconnected_from_somewhere_else), ((android.widget.TextView) message).getText().toString());
        // assertNotEquals accepts both GONE and INVISIBLE for the save-settings control.
        assertNotEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.save_settings_on_server).getVisibility());
    }
}
