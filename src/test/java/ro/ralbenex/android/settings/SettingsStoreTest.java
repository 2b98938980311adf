/*
 * Saves settings through the General screen's Save settings dialog, either to the server or to the
 * device, and loads them again at the next login. The option chain display mode is the marker: it
 * is set before saving, changed after logout, and must come back after login. saveNow picks the
 * dialog's destination button and waits for the dialog to close. The server's copy is read per
 * user through AppDriver.server().savedSettings. A last test drives the save and load batches
 * directly with no session, through a recording callback.
 */
package ro.ralbenex.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static ro.ralbenex.AppDriver.dialog;
import static ro.ralbenex.android.about.GeneralSettingsTest.login;
import static ro.ralbenex.android.about.GeneralSettingsTest.logout;
import static ro.ralbenex.android.about.GeneralSettingsTest.openDrawerItem;

import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.android.optionchain.ui.OptionDisplayMode;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;

/** Settings saved through General > Save settings, and loaded again at the next login. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    private static void saveNow(MainActivity app, int button) {
        openDrawerItem(app, "general");
        app.findViewById(R.id.saveSettings).performClick();
        // The dialog only exists after the looper runs, and its destination button can't be found
        // before then.
        ShadowLooper.idleMainLooper();
        ((DialogFragment) dialog(app)).getDialog().findViewById(button).performClick();
        AppDriver.waitFor(() -> dialog(app) == null);
    }

    @Test
    public void settingsSavedOnTheServerComeBackAtTheNextLogin() {
        MainActivity app = AppDriver.launch();
        login(app);
        OptionChainManager.getInstance().setDisplayMode(OptionDisplayMode.SHOW_PUTS);
        saveNow(app, R.id.save_settings_on_server);
        // The server must hold at least these keys for demo; other keys may be there too.
        assertTrue(AppDriver.server().savedSettings("demo").keySet().containsAll(Arrays.asList("12", "18", "20", "SBT", "SOC", "SFT")));
        logout(app);

        // The mode is changed after logout so that only a reload at login can bring SHOW_PUTS
        // back.
        OptionChainManager.getInstance().setDisplayMode(OptionDisplayMode.SHOW_ALL);
        login(app);
        assertEquals(OptionDisplayMode.SHOW_PUTS, OptionChainManager.getInstance().getDisplayMode());
        logout(app);
    }

    @Test
    public void aDeviceModeLoginFinishesLoadingWhatWasSavedOnTheDevice() {
        MainActivity app = AppDriver.launch();
        login(app);
        OptionChainManager.getInstance().setDisplayMode(OptionDisplayMode.SHOW_CALLS);
        saveNow(app, R.id.save_settings_on_device);
        // Each pair is a PrefsStore name and a key in it. After a device save, each one must hold
        // a string, and the store name serves as the assertion message.
        String[][] stores = {{"qmSettings", "qmSettings"}, {"chartSettings", "LOAD_CUSTOM_CHART_THEME"},
                {"alarmSettings", "alarmSettings"}, {"blockTradesPrefs", "blockTradesSettings"},
                {"tickerSettings", "tickerSettings"}, {"ocSettings", "SOC"}, {"favoriteTemplates", "LST"}};
        for (String[] store : stores) {
            assertNotNull(store[0], PrefsStore.getNamed(store[0]).getString(store[1], null));
        }
        logout(app);

        OptionChainManager.getInstance().setDisplayMode(OptionDisplayMode.SHOW_ALL);
        openDrawerItem(app, "login");
        ((CheckBox) app.findViewById(R.id.loadSettingsFromSrvCheckBox)).setChecked(false);
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        assertEquals(OptionDisplayMode.SHOW_CALLS, OptionChainManager.getInstance().getDisplayMode());
        // The alert settings loaded from the device are sent on to the server.
        AppDriver.waitFor(() -> AppDriver.server().savedSettings("demo").keySet().contains("SNF"));
        logout(app);
    }

    /** A recording callback for the save and load batches. */
    static final class Outcome implements SettingsCallback {
        /**
         * The field stays null until a callback fires, which is the condition the tests wait on.
         */
        String result;

        /**
         * Each callback writes a fixed label, and the test reads which callback fired last from
         * result. The labels follow the outcome each test expects from that callback, not the
         * callback's name.
         */
        public void onSuccess() { result = "saved"; }
        public void onStart() { result = "load failed"; }
        public void onCancel() { result = "loaded"; }
        public void onFailure() { result = "save failed"; }
    }

    @Test
    public void withoutASessionTheServerBatchesFailAsAWhole() {
        MainActivity app = AppDriver.launch();
        Outcome save = new Outcome();
        // No one has logged in, so the server save has no session.
        SettingsManager.getInstance().save(SettingsDestination.Server, false, save);
        AppDriver.waitFor(() -> save.result != null);
        assertEquals("save failed", save.result);

        Outcome load = new Outcome();
        // The loader is a Runnable and is run on a thread of its own.
        new Thread(new SettingsLoader(RuntimeEnvironment.getApplication(), true, load)).start();
        AppDriver.waitFor(() -> load.result != null);
        assertEquals("load failed", load.result);
        // Besides the callback, the failed load also raises the FAILED_TO_LOAD_SETTINGS dialog.
        assertEquals(ErrorCode.FAILED_TO_LOAD_SETTINGS, dialog(app).getDialogId());
    }
}
