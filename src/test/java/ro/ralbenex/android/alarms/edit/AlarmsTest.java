/*
 * Tests for price alarms drive the app under Robolectric and compare the screens with the alarms
 * that the server from AppDriver.server() holds for "demo". The public static helpers are shared
 * with other tests: login waits for quotes and at least two alarms, serverAlarm finds a server
 * alarm by its "MS" field, row finds a list row by its contract text, and dialog and press wait
 * for and answer the fragment tagged "dialogFragment". @Before logs out the SessionManager
 * singleton, so each test's login starts a fresh session.
 */
package ro.ralbenex.android.alarms.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.android.quotes.detail.QuoteDetailFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.ui.MainActivity;

/** Price alarms of the demo user (seeded in the stand-in's stub-data.json), reached from the quotes screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    @Before
    public void loggedOut() {
        // SessionManager is a singleton shared across tests; logging out here keeps an earlier
        // test's session from leaking into this one.
        SessionManager.getInstance().logout(false);
    }

    public static MainActivity login() {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        // The quotes screen can appear before the alarms arrive, so the helper also waits until
        // AlarmManager holds at least two of them.
        AppDriver.waitFor(() -> AlarmManager.getInstance().getAlarms().size() >= 2);
        return app;
    }

    /**
     * This is a linear scan of the server's current alarms for "demo". It returns the first alarm
     * whose "MS" equals message, or null, which lets callers wait for an alarm to appear or
     * disappear.
     */
    public static JSONObject serverAlarm(String message) {
        JSONArray alarms = AppDriver.server().alarms("demo");
        for (int i = 0; i < alarms.length(); i++) {
            if (alarms.optJSONObject(i).optString("MS").equals(message)) return alarms.optJSONObject(i);
        }
        return null;
    }

    public static View row(ListView list, String symbol) {
        // populateItems makes the ListView create its child views under Robolectric; without it
        // getChildCount would be zero and no row would be found.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.alarm_contract)).getText().toString().equals(symbol)) {
                return list.getChildAt(i);
            }
        }
        // Only rows that exist as child views are searched; if none shows symbol in
        // R.id.alarm_contract, the test fails here.
        throw new AssertionError("no row for " + symbol);
    }

    public static BaseDialogFragment dialog(MainActivity app, ErrorCode code) {
        // The dialog fragment may exist before it has the wanted code, so the wait checks both the
        // tag and getDialogId. The cast assumes the fragment under "dialogFragment" is a
        // BaseDialogFragment.
        AppDriver.waitFor(() -> {
            Object d = app.getSupportFragmentManager().findFragmentByTag("dialogFragment");
            return d != null && ((BaseDialogFragment) d).getDialogId() == code;
        });
        return (BaseDialogFragment) app.getSupportFragmentManager().findFragmentByTag("dialogFragment");
    }

    public static void press(BaseDialogFragment dialog, int button) {
        ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
        AppDriver.waitFor(() -> true);
    }

    @Test
    public void quotesMenuListsAllAlarmsTogglesOneAndDeletesIt() {
        MainActivity app = login();
        shadowOf(app).clickMenuItem(R.id.alarmsList);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AlarmListFragment);
        ListView list = app.findViewById(R.id.alarm_list);
        int rows = list.getAdapter().getCount();
        // The list starts with "Show all alarms" in effect, one row per alarm AlarmManager holds.
        assertEquals(AlarmManager.getInstance().getAlarms().size(), rows);

        // The current "ST" flag is read first, so the wait can detect a flip in either direction
        // after the icon click.
        boolean enabled = serverAlarm("Nasdaq new high").optBoolean("ST");
        row(list, "NQZ5").findViewById(R.id.iv_alarm_icon).performClick();
        AppDriver.waitFor(() -> serverAlarm("Nasdaq new high").optBoolean("ST") != enabled);

        row(list, "NQZ5").findViewById(R.id.deleteBtn).performClick();
        // The delete button only opens the DELETE_ITEM confirmation; the positive button performs
        // the removal.
        press(dialog(app, ErrorCode.DELETE_ITEM), DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> serverAlarm("Nasdaq new high") == null);
        // Both the server and the adapter drop the alarm: one row fewer than at the start.
        assertEquals(rows - 1, list.getAdapter().getCount());
        // no quote is current here: unticking "Show all alarms" leaves none of one quote's
        app.findViewById(R.id.chb_show_all_alarm).performClick();
        AppDriver.waitFor(() -> list.getAdapter().getCount() == 0);
    }

    /** Waits for the quotes page and scrolls to the row of the quote whose symbol starts with root. */
    static RecyclerView.ViewHolder quoteRow(MainActivity app, String root) {
        ViewGroup pager = app.findViewById(R.id.viewPager);
        // The pager's first child is the active page's RecyclerView, and the wait ensures it has
        // bound some rows.
        AppDriver.waitFor(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).getChildCount() > 0);
        RecyclerView quotes = (RecyclerView) pager.getChildAt(0);
        List<?> items = QMPageManager.getInstance().getActivePage().getItems();
        int found = -1;
        // The loop does not break, so the last quote whose symbol starts with root wins; root must
        // match one, since found stays -1 otherwise.
        for (int i = 0; i < items.size(); i++) {
            if (((Quote) items.get(i)).getSymbol().startsWith(root)) found = i;
        }
        // The result is copied into a local that is never reassigned, so the lambda below can
        // capture it.
        int position = found;
        quotes.scrollToPosition(position);
        // Scrolling only asks for the row; the wait also requires a non-empty currency, so the
        // quote's data has arrived before the holder is returned.
        AppDriver.waitFor(() -> quotes.findViewHolderForAdapterPosition(position) != null && !((Quote) items.get(position)).getCurrency().isEmpty());
        return quotes.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void quoteDetailAlarmButtonListsThatQuotesAlarmsOnly() {
        MainActivity app = login();
        quoteRow(app, "GC").itemView.performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuoteDetailFragment);
        // the button shows that GC's one alarm is off
        ImageButton button = app.findViewById(R.id.alarmButton);
        // The drawable is checked by the resource it came from, alarm_off, which is set once the
        // quote's alarm state is known.
        AppDriver.waitFor(() -> shadowOf(button.getDrawable()).getCreatedFromResId() == R.drawable.alarm_off);
        button.performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AlarmListFragment);

        ListView list = app.findViewById(R.id.alarm_list);
        // Opened from the detail screen, the list holds only GC's alarm.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("GCZ5", ((Alarm) list.getAdapter().getItem(0)).getSymbol());
        // Ticking "Show all alarms" brings back every alarm AlarmManager holds.
        app.findViewById(R.id.chb_show_all_alarm).performClick();
        AppDriver.waitFor(() -> list.getAdapter().getCount() == AlarmManager.getInstance().getAlarms().size());
    }

    @Test
    public void quickActionAddsAnAlarmWhichTheListEdits() {
        MainActivity app = login();
        // A long press opens the quick-actions dialog under the "dialogFragment" tag.
        quoteRow(app, "ZC").itemView.performLongClick();
        AppDriver.waitFor(() -> app.getSupportFragmentManager().findFragmentByTag("dialogFragment") != null);
        BaseDialogFragment actions = (BaseDialogFragment) app.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        actions.getDialogView().findViewById(R.id.buttonNewAlarm).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AddEditAlarmFragment);
        ValueIncrementDecrement price = app.findViewById(R.id.edt_price);
        EditText symbol = app.findViewById(R.id.edttxt_add_alarm_ctr);
        // The editor fills in the price and the symbol on its own; both must be set before the
        // fields are changed.
        AppDriver.waitFor(() -> !price.getText().isEmpty() && symbol.getText().toString().equals("ZCZ5"));
        app.findViewById(R.id.al_radio_lt).performClick();
        ((EditText) app.findViewById(R.id.edttxt_add_alarm_msg)).setText("Corn dip");
        app.findViewById(R.id.al_enabled).performClick();
        shadowOf(app).clickMenuItem(R.id.doneMenuItem);
        AppDriver.waitFor(() -> serverAlarm("Corn dip") != null);
        JSONObject added = serverAlarm("Corn dip");
        // The four server fields are joined with spaces; the expected "ZCZ5 L true <price>" shows
        // the less-than radio is sent as "L" in "CN", the enabled box as true in "ST", and the
        // unchanged price in "PR".
        assertEquals("ZCZ5 L true " + price.getText(), added.optString("CI") + " " + added.optString("CN") + " " + added.optBoolean("ST") + " " + added.optString("PR"));

        // Saving a new alarm returns to the quotes screen.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        shadowOf(app).clickMenuItem(R.id.alarmsList);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AlarmListFragment);
        ListView list = app.findViewById(R.id.alarm_list);
        View row = row(list, "ZCZ5");
        // Clicking a row opens it in the same editor as a new alarm, this time filled from the
        // existing alarm.
        list.performItemClick(row, list.getPositionForView(row), 0);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AddEditAlarmFragment);
        ValueIncrementDecrement editPrice = app.findViewById(R.id.edt_price);
        AppDriver.waitFor(() -> !editPrice.getText().isEmpty());
        editPrice.setText("");
        shadowOf(app).clickMenuItem(R.id.doneMenuItem);
        // An empty price is refused with NO_PRICE and nothing is saved; after OK the editor stays
        // open for a retry.
        press(dialog(app, ErrorCode.NO_PRICE), DialogInterface.BUTTON_POSITIVE);
        editPrice.setText("400.00");
        shadowOf(app).clickMenuItem(R.id.doneMenuItem);
        // The edit changes the existing server alarm, which is still found by its "MS" text "Corn
        // dip".
        AppDriver.waitFor(() -> serverAlarm("Corn dip").optString("PR").equals("400.00"));
    }

    @Test
    public void triggeredAlarmShowsItsDialogWhoseDisableAllTurnsEveryAlarmOff() {
        MainActivity app = login();
        shadowOf(app).clickMenuItem(R.id.alarmsList);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AlarmListFragment);
        ListView list = app.findViewById(R.id.alarm_list);
        // ES trades far above 100, so the stand-in triggers the alarm once it is on
        if (!serverAlarm("ES above 100").optBoolean("ST")) row(list, "ESZ5").findViewById(R.id.iv_alarm_icon).performClick();
        // The triggered-alarm dialog lists the alarms that fired, here ESZ5 first.
        BaseDialogFragment triggered = dialog(app, ErrorCode.TRIGERED_ALARM);
        ListView updates = triggered.getDialogView().findViewById(R.id.updatesList);
        assertEquals("ESZ5", ((Alarm) updates.getAdapter().getItem(0)).getSymbol());
        press(triggered, DialogInterface.BUTTON_POSITIVE);
        // The positive button turns alarms off on the server; the loop then checks that every
        // "demo" alarm has "ST" false.
        AppDriver.waitFor(() -> !serverAlarm("ES above 100").optBoolean("ST"));
        JSONArray all = AppDriver.server().alarms("demo");
        for (int i = 0; i < all.length(); i++) {
            assertFalse(all.optJSONObject(i).optBoolean("ST"));
        }
    }
}
