/*
 * Drives the main activity under Robolectric through the drawer and the general settings list. It
 * checks which rows show when logged out and when logged in, that an address typed under "Login
 * server" changes the workspaces URL, that the ticker settings keep their symbols, and that "save
 * settings now" writes to the device, the server or both. The static helpers openDrawerItem, rows,
 * openRow, login and logout are also imported by other tests. Each helper idles the main looper or
 * waits through AppDriver, so the next step sees a settled screen. Each test that logs in ends by
 * calling logout.
 */
package ro.ralbenex.android.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.SaveSettingsDialog;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.fragment.item.TabItem;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.ui.ticker.TickerFragment;
import ro.ralbenex.ui.ticker.TickerManager;

/** Settings > General: its rows logged out and in, the server selection and "save settings now". */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    /**
     * Clicks every drawer entry whose TabItem name equals key. If no entry matches, nothing is
     * clicked, but the looper is still idled so queued fragment transactions run before the caller
     * inspects the screen.
     */
    public static void openDrawerItem(MainActivity app, String key) {
        ListView drawer = app.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((TabItem) drawer.getAdapter().getItem(i)).name.equals(key)) {
                drawer.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Collects the "label" value of each ListRow in the current screen's android.R.id.list, in
     * adapter order. The tests compare this list against fixed lists, so row order matters.
     */
    public static List<String> rows(MainActivity app) {
        ListView list = AppDriver.screen(app).getView().findViewById(android.R.id.list);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            labels.add((String) ((ListRow) list.getAdapter().getItem(i)).get("label"));
        }
        return labels;
    }

    /** Taps the general settings row with that label. */
    public static void openRow(MainActivity app, String label) {
        ListView list = AppDriver.screen(app).getView().findViewById(android.R.id.list);
        // indexOf gives -1 for a label that is not shown, and that -1 is passed on unchanged, so
        // callers must name a visible row.
        int position = rows(app).indexOf(label);
        list.performItemClick(null, position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Logs in as demo/demo123 from the login drawer entry and returns only once the quotes monitor
     * is the current screen.
     */
    public static void login(MainActivity app) {
        openDrawerItem(app, "login");
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
    }

    /** Disconnect on the login screen, then "exit without saving" when it asks. */
    public static void logout(MainActivity app) {
        openDrawerItem(app, "login");
        app.findViewById(R.id.connectBtn).performClick();
        ShadowLooper.idleMainLooper();
        // The save prompt only appears in some states, so it is answered only when it is the open
        // dialog.
        if (AppDriver.dialog(app) instanceof SaveSettingsDialog) {
            ((DialogFragment) AppDriver.dialog(app)).getDialog().findViewById(R.id.exit_without_save).performClick();
        }
        // Returns only when the session no longer reports a login in progress, so the next test
        // starts from a finished logout.
        AppDriver.waitFor(() -> !SessionManager.getInstance().isLoginInProgress());
    }

    @Test
    public void rowsFollowTheLoginAndACustomServerIsUsedForTheNextLogin() {
        MainActivity app = AppDriver.launch();
        String stub = AppDriver.server().url();
        AppConfig.getInstance().setCustomServerEnabled(false);
        AppConfig.getInstance().setCustomServer("https://");
        String standard = AppConfig.getInstance().getWorkspacesUrl();

        openDrawerItem(app, "general");
        // Logged out, only these four rows are listed and the save-settings bar is hidden.
        assertEquals(Arrays.asList("Upload logs", "About us", "Help", "Login server"), rows(app));
        assertEquals(View.GONE, app.findViewById(R.id.saveSettingsLayout).getVisibility());

        openRow(app, "Login server");
        CheckBox custom = app.findViewById(R.id.customServerCheckBox);
        EditText address = app.findViewById(R.id.customServerEditText);
        assertFalse(custom.isChecked());
        assertEquals(View.GONE, address.getVisibility());
        // Ticking the box is what reveals the address field.
        custom.performClick();
        assertEquals(View.VISIBLE, address.getVisibility());
        // ticked with no address typed, the label's own server stays in use
        app.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Leaving with the box ticked but the address still at its preset value keeps the standard
        // URL.
        assertEquals(standard, AppConfig.getInstance().getWorkspacesUrl());
        openRow(app, "Login server");
        ((EditText) app.findViewById(R.id.customServerEditText)).setText(stub);
        app.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(AppConfig.getInstance().isCustomServerEnabled());
        // With the stub server's URL typed in, the custom server is enabled and the workspaces URL
        // becomes that address followed by "/WorkspacesFrame/mobile".
        assertEquals(stub + "/WorkspacesFrame/mobile", AppConfig.getInstance().getWorkspacesUrl());

        login(app);
        openDrawerItem(app, "general");
        // Once logged in, "Login server" is replaced by the ticker, notification and order entry
        // rows, and the save bar appears.
        assertEquals(Arrays.asList("Upload logs", "About us", "Help", "Ticker settings", "General notifications",
                "Order Entry properties"), rows(app));
        assertEquals(View.VISIBLE, app.findViewById(R.id.saveSettingsLayout).getVisibility());
        // Logged in, About us also links the user's subscription page.
        openRow(app, "About us");
        app.findViewById(R.id.about_us_subscription_page_txt).performClick();
        ShadowLooper.idleMainLooper();
        WebView page = AppDriver.screen(app).getView().findViewById(R.id.webView);
        // Only the prefix is checked (server address, subscribe path and user name), because the
        // usrnpass value follows it.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(stub + "/subscribe?userName=demo&usrnpass="));
        logout(app);
    }

    @Test
    public void theTickerSettingsShowTheStripAndKeepItsSymbols() {
        MainActivity app = AppDriver.launch();
        login(app);
        openDrawerItem(app, "general");
        openRow(app, "Ticker settings");
        // The cast also asserts that the row opened a TickerFragment.
        View ticker = ((TickerFragment) AppDriver.screen(app)).getView();
        ((Switch) ticker.findViewById(R.id.switch_info_ticker)).setChecked(true);
        ((EditText) ticker.findViewById(R.id.edt_favorite_quotes)).setText("ESZ5, NQZ5");
        ArrayList<View> apply = new ArrayList<>();
        // The apply control is found by its "Refresh" content description rather than by id;
        // get(0) throws if no view carries that description.
        ticker.findViewsWithText(apply, "Refresh", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        apply.get(0).performClick();
        ShadowLooper.idleMainLooper();
        // The typed "ESZ5, NQZ5" is stored with the space after the comma removed.
        assertEquals("ESZ5,NQZ5", TickerManager.INSTANCE.getTickerQuantity());
        assertEquals(View.VISIBLE, app.findViewById(R.id.tickerLinearLayout).getVisibility());
        String saved = PrefsStore.getNamed("tickerSettings").getString("tickerSettings", "");
        // The stored ticker settings are a JSON text under "tickerSettings"; passing it as the
        // message prints it when either key/value pair is missing.
        assertTrue(saved, saved.contains("\"ITQ\":\"ESZ5,NQZ5\"") && saved.contains("\"ITV\":true"));
        logout(app);
    }

    @Test
    public void saveSettingsNowOnTheDeviceTheServerOrBoth() {
        MainActivity app = AppDriver.launch();
        login(app);
        openDrawerItem(app, "general");
        // Each id is one choice in the save dialog: device only, server only, or both.
        int[] buttons = {R.id.save_settings_on_device, R.id.save_settings_on_server, R.id.save_on_server_device};
        for (int button : buttons) {
            // SOC is removed from both stores at the start of every pass, so each pass sees only
            // what its own button wrote.
            PrefsStore.getNamed("ocSettings").removeKey("SOC");
            AppDriver.server().savedSettings("demo").remove("SOC");
            app.findViewById(R.id.saveSettings).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(ErrorCode.SAVE_SETTINGS, AppDriver.dialog(app).getDialogId());
            ((DialogFragment) AppDriver.dialog(app)).getDialog().findViewById(button).performClick();
            // the saving dialog closes when every store has answered
            AppDriver.waitFor(() -> AppDriver.dialog(app) == null);
            // The device store holds SOC unless the server-only button was pressed, and the server
            // holds it unless the device-only button was pressed. For the both button, both checks
            // expect true.
            assertEquals(button != R.id.save_settings_on_server, PrefsStore.getNamed("ocSettings").getString("SOC", null) != null);
            assertEquals(button != R.id.save_settings_on_device, AppDriver.server().savedSettings("demo").containsKey("SOC"));
        }
        logout(app);
    }
}
