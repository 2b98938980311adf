/*
 * Gives subclasses a fixed order for each test: log out and wait, let the test launch and log in,
 * then dismiss dialogs and unwind the back stack. The static helpers, which other tests can use
 * too, wait on the main looper through AppDriver rather than sleeping, and find drawer entries and
 * dialogs by name, id or a predicate.
 */
package ro.ralbenex.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Predicate;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.fragment.item.TabItem;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Base of the tests that log demo in and work from the Quotes Monitor, the drawer and the dialogs
 * (a tall screen, so that lists show their rows). Each test starts logged out and leaves its
 * screens at the end.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public abstract class LoggedInTest {

    /**
     * Set by each subclass test to the activity it launched; while it is null, leave only
     * dismisses dialogs.
     */
    protected MainActivity app;

    @After
    public void back() {
        leave(app);
    }

    /**
     * Closes the dialogs still queued and leaves the screens opened, as the back key does, so that
     * they release the shared managers before the next test.
     */
    public static void leave(MainActivity app) {
        DialogManager.getInstance().dismissAll();
        // popBackStackImmediate returns false once the stack is empty, ending the loop; each pop
        // is followed by a looper drain so the teardown of the screen just left can run.
        while (app != null && app.getSupportFragmentManager().popBackStackImmediate()) {
            AppDriver.waitFor(() -> true);
        }
    }

    @Before
    public void loggedOut() {
        logOut();
    }

    /** Logs out as the app does, then lets the replies still under way arrive before a new login. */
    public static void logOut() {
        SessionManager.getInstance().logout(true);
        // A fixed 1.5-second wait rather than a condition; the looper is idled throughout, so late
        // replies are delivered before the next login.
        long end = System.currentTimeMillis() + 1500;
        AppDriver.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Logs demo in and waits for the Quotes Monitor rows. */
    public static RecyclerView login(MainActivity app) {
        AppDriver.connect(app, "demo", "demo123");
        // Three waits in order: the Quotes Monitor screen, the first row bound in the pager's
        // first page, then the third item of the active page reporting ready; the cast assumes
        // that item is a Quote.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        ViewGroup pager = app.findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0) != null);
        // The rows' quick actions depend on their quotes having arrived.
        AppDriver.waitFor(() -> ((Quote) QMPageManager.getInstance().getActivePage().getItems().get(2)).isReady());
        return (RecyclerView) pager.getChildAt(0);
    }

    /** Taps the drawer entry of that name. */
    public static void drawer(MainActivity app, String name) {
        ListView list = app.findViewById(R.id.left_drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof TabItem && name.equals(((TabItem) list.getAdapter().getItem(i)).name)) {
                // Position and id are both passed as i, and the view is null since the click goes
                // by adapter position.
                list.performItemClick(null, i, i);
                AppDriver.waitFor(() -> true);
                return;
            }
        }
        // Reached only when no TabItem has that name; entries of other types are skipped.
        throw new AssertionError("no drawer item " + name);
    }

    /** Waits for a shown dialog of that id (block trade and other alerts may be shown as well). */
    public static BaseDialogFragment dialog(MainActivity app, ErrorCode id) {
        return dialog(app, d -> d.getDialogId() == id);
    }

    public static BaseDialogFragment dialog(MainActivity app, Predicate<BaseDialogFragment> which) {
        // A one-slot array holds the result because the lambda can only capture effectively final
        // variables; when several dialogs match, the last one in the fragment list wins.
        BaseDialogFragment[] found = new BaseDialogFragment[1];
        AppDriver.waitFor(() -> {
            for (Fragment f : app.getSupportFragmentManager().getFragments()) {
                if (f instanceof BaseDialogFragment && f.isAdded() && which.test((BaseDialogFragment) f)) found[0] = (BaseDialogFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static void press(BaseDialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        // Drains the looper once so the click's work runs before the caller continues.
        AppDriver.waitFor(() -> true);
    }

    /** Saves the settings on the server from the General screen of the drawer. */
    public static void saveSettingsOnServer(MainActivity app) {
        drawer(app, "general");
        app.findViewById(R.id.saveSettings).performClick();
        // Waits for the save-settings dialog and clicks its option that stores the settings on the
        // server.
        dialog(app, ErrorCode.SAVE_SETTINGS).getDialogView().findViewById(R.id.save_settings_on_server).performClick();
    }

    /** The view of the quick actions dialog a long press on a row opens. */
    public static View quickActions(MainActivity app) {
        // The quick actions dialog is recognised by containing the options-chain button, not by a
        // dialog id.
        return dialog(app, d -> d.getDialogView() != null && d.getDialogView().findViewById(R.id.buttonOptionsChain) != null).getDialogView();
    }
}
