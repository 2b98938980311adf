/*
 * Test helper that logs in to the quotes monitor and gives access to its rows, quotes, options
 * menu and dialogs. The open method must run first in each test. It resets the app's singleton
 * state, sets the preferences that the later asserts depend on, launches and connects with the
 * demo account, and waits for rows. The dialog helper is used by every dialog access, including
 * press and add, so each of them skips the periodic block-trades news dialog.
 */
package ro.ralbenex.android.quotes;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.AddQuoteDialog;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.ui.MainActivity;

/** Test helper: logged in as demo on the quotes monitor, its menus, dialogs and rows. */
public final class QmDriver {

    private QmDriver() {
    }

    /** Launches, logs in as demo (privacy question answered) and waits for the first page's rows;
     *  a previous test's session ends first (the app keeps it in singletons). */
    public static MainActivity open() {
        // spinners report a selection as a device does: on layout, and only when it changed
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The logout and the release must both come before launching, or the new activity would
        // pick up the previous test's session and stream.
        SessionManager.getInstance().logout(false);
        // as the app's logout does: a fresh quote stream (the old one's reply died with the last test's looper)
        ActiveContractsManager.getInstance().release();
        // The preference is committed synchronously, so it is in place before the activity reads
        // it on launch.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("PolicyAgreed", true).commit();
        // Resets the row design choice to 0, under which the monitor's first row is a
        // FullQuoteViewHolder, as QuotesMonitorTest expects.
        QmDesignPreferences.getDesignPrefs().putInt("qmCompactOrVerboseDesignSelection", 0);
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "demo", "demo123");
        // Waiting for row 1, not just for the screen, ensures the first page's list has been
        // bound.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment && row(app, 1) != null);
        return app;
    }

    /** The visible page's list (null while it is not built). */
    public static RecyclerView list(MainActivity app) {
        // The current screen is cast to QuotesMonitorFragment, so calling this from any other
        // screen throws a ClassCastException.
        return QuotesMonitorFragment.getCurrentRecyclerView((QuotesMonitorFragment) AppDriver.screen(app));
    }

    public static RecyclerView.ViewHolder row(MainActivity app, int position) {
        RecyclerView list = list(app);
        return list == null ? null : list.findViewHolderForAdapterPosition(position);
    }

    public static String title(MainActivity app) {
        return ((TextView) app.findViewById(R.id.titleTextView)).getText().toString();
    }

    public static Quote quote(int position) {
        return QMPageManager.getInstance().getActivePage().getItem(position);
    }

    /** Waits until the quote's last price changes: an update from the stream. */
    public static void waitForUpdate(Quote quote) {
        // The current last price is taken as a string before waiting, and any later change in its
        // string form counts as an update.
        String last = String.valueOf(quote.getLast());
        // The quote must also be ready, so a change seen before the quote is ready does not count.
        AppDriver.waitFor(() -> quote.isReady() && !last.equals(String.valueOf(quote.getLast())));
    }

    /** Picks an item of the current options menu, as a tap on it does. */
    public static void menu(MainActivity app, int id) {
        MenuItem item = shadowOf(app).getOptionsMenu().findItem(id);
        // When the id is not in the current options menu, a RoboMenuItem with that id is used
        // instead, so the activity still gets the selection.
        app.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item != null ? item : new RoboMenuItem(id));
        AppDriver.waitFor(() -> true);
    }

    /** The dialog shown; the block-trades news the server sends every so often is closed first. */
    public static BaseDialogFragment dialog(MainActivity app) {
        AppDriver.waitFor(() -> true);
        // Dialogs are looked up by the fragment tag "dialogFragment", and a null result means no
        // dialog is shown.
        BaseDialogFragment dialog = (BaseDialogFragment) app.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        if (dialog != null && dialog.getDialogId() == ErrorCode.BLOCK_TRADES_UPDATES) {
            dialog.dismiss();
            // The call recurses, so several news dialogs in a row are all dismissed before the
            // real dialog is returned.
            return dialog(app);
        }
        return dialog;
    }

    /** Presses a button of the dialog shown. */
    public static void press(MainActivity app, int which) {
        ((AlertDialog) dialog(app).getDialog()).getButton(which).performClick();
        AppDriver.waitFor(() -> true);
    }

    /** Types into the add dialog (symbols or a page name), ticks its boxes and presses Add. */
    public static void add(MainActivity app, String text, boolean titled, boolean atTop) {
        // The dialog's window and its field are created after the fragment is shown, so all three
        // conditions must hold before typing.
        AppDriver.waitFor(() -> dialog(app) instanceof AddQuoteDialog && dialog(app).getDialog() != null && dialog(app).getDialog().findViewById(R.id.contract_Field) != null);
        BaseDialogFragment dialog = dialog(app);
        ((EditText) dialog.getDialog().findViewById(R.id.contract_Field)).setText(text);
        dialog.getDialog().<android.widget.CheckBox>findViewById(R.id.titled).setChecked(titled);
        dialog.getDialog().<android.widget.CheckBox>findViewById(R.id.insert_symbol).setChecked(atTop);
        // The press goes through dialog(app) again, so a news dialog that arrives meanwhile is
        // skipped.
        press(app, AlertDialog.BUTTON_POSITIVE);
    }
}
