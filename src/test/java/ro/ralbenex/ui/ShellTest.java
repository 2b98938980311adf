/*
 * Robolectric tests of what surrounds the screens of MainActivity, each test starting logged out.
 * The drawer test logs in as demo and clicks every drawer row, waiting for the fragment its
 * TabItem name maps to in roots. It then returns to login, visits and leaves the getting-started
 * page, and presses back twice at the root. The other two tests launch the app and answer a
 * start-up dialog. One is the ROOTED_DEVICE notice, shown once the build tags are "test-keys". The
 * other is the DATA_COLLECTING_POLICY consent, whose refusal must keep later Logger calls out of
 * the "Crashlytics" log tag.
 */
package ro.ralbenex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import equotes.cme.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import ro.ralbenex.AppDriver;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.GeneralSettingsFragment;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.about.WebPageFragment;
import ro.ralbenex.android.blocktrades.ui.BlockTradesFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.login.LoginFragment;
import ro.ralbenex.android.news.CategoriesFragment;
import ro.ralbenex.android.orderEntry.accountInformation.AccountInfoFragment;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersHost;
import ro.ralbenex.android.orderentry.activitylog.ActivityLogFragment;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.android.rfq.RfqFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.fragment.item.TabItem;

/** The shell around the screens: drawer, back keys, the rooted-device notice and crash-data consent. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    @Before
    public void loggedOut() {
        SessionManager.getInstance().logout(false);
    }

    @Test
    public void drawerOpensEveryRootScreenWhenLoggedInAndBackTwiceExits() {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        // Equal sizes alone do not prove that the names match. An unknown row name makes roots.get
        // return null, and the wait then throws NullPointerException.
        Map<String, Class<?>> roots = new HashMap<>();
        roots.put("login", LoginFragment.class);
        roots.put("qm", QuotesMonitorFragment.class);
        roots.put("show_rfq", RfqFragment.class);
        roots.put("ordPositions", OrdersHost.class);
        roots.put("accInfo", AccountInfoFragment.class);
        roots.put("orderActivityLog", ActivityLogFragment.class);
        roots.put("news", CategoriesFragment.class);
        roots.put("blockTrades", BlockTradesFragment.class);
        roots.put("general", GeneralSettingsFragment.class);
        ListView drawer = app.findViewById(R.id.left_drawer);
        assertEquals(roots.size(), drawer.getAdapter().getCount());
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            String name = ((TabItem) drawer.getAdapter().getItem(i)).name;
            // Each wait must pass before the next row is clicked, so a row that opens the wrong
            // screen stops the loop at that row.
            drawer.performItemClick(null, i, i);
            AppDriver.waitFor(() -> roots.get(name).isInstance(AppDriver.screen(app)));
        }

        // Row 0 is the login entry, used here to get back to the login screen for the back-key
        // checks.
        drawer.performItemClick(null, 0, 0);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof LoginFragment);
        app.findViewById(R.id.gettingStartedTextView).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof WebPageFragment);
        // Back from the pushed web page returns to login and leaves the activity running.
        app.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof LoginFragment);
        assertFalse(app.isFinishing());

        // On the root screen, the first back shows the press-again toast and keeps the activity. A
        // second back right after it finishes the activity.
        app.onBackPressed();
        assertEquals(app.getString(R.string.id_press_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(app.isFinishing());
        app.onBackPressed();
        assertTrue(app.isFinishing());
    }

    @Test
    public void rootedDeviceIsToldSoAtStart() {
        // The application's onCreate is run again after the tags change, so its start-up code sees
        // "test-keys" before the activity launches.
        ShadowBuild.setTags("test-keys");
        ((CVSApplication) RuntimeEnvironment.getApplication()).onCreate();
        MainActivity app = AppDriver.launch();
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.ROOTED_DEVICE);
        AppDriver.press(app, DialogInterface.BUTTON_NEGATIVE);
        // The wait accepts either no dialog at all or a different dialog shown after the notice.
        AppDriver.waitFor(() -> AppDriver.dialog(app) == null || AppDriver.dialog(app).getDialogId() != ErrorCode.ROOTED_DEVICE);
        assertFalse(app.isFinishing()); // only the "RHB" distribution exits
    }

    @Test
    public void crashDataConsentDeclinedSwitchesCollectionOff() {
        MainActivity app = AppDriver.launch();
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.DATA_COLLECTING_POLICY);
        AppDriver.press(app, DialogInterface.BUTTON_NEGATIVE);
        AppDriver.waitFor(() -> AppDriver.dialog(app) == null);
        // The log is cleared after the answer, so only what this Logger call writes is checked.
        ShadowLog.clear();
        Logger.log("after the answer", null, null);
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());
    }
}
