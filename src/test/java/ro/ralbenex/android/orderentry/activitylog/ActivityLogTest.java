/*
 * Checks the order activity log end to end: after a demo login, an order-entry connect and one
 * order placed from the buy side of the first quote row, the log screen must show the fill for
 * account DEMO-1 with a time, then grow when an order update posted through AppDriver arrives.
 */
package ro.ralbenex.android.orderentry.activitylog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import equotes.cme.android.R;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.orderentry.OeDriver;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ActivityLogTest {

    /**
     * Reads the adapter's last item, the newest entry as this test reads the log; on an empty list
     * the index would be -1, so callers check the count first.
     */
    static ActivityLogEntry last(MainActivity app) {
        ListView list = app.findViewById(R.id.order_activity_listView);
        return (ActivityLogEntry) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
    }

    @Test
    public void logLoadsTheOrdersOfTheSessionThenAppendsNewOnes() throws Exception {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        OeDriver.ticketFromQuote(app, 0, true);
        OeDriver.place(app);
        OeDriver.drawer(app, "orderActivityLog");
        ListView list = app.findViewById(R.id.order_activity_listView);
        AppDriver.waitFor(() -> list.getAdapter().getCount() > 0 && last(app).getMessage().contains("filled"));
        ActivityLogEntry filled = last(app);
        assertEquals("DEMO-1", filled.getAccountId());
        assertFalse(filled.formatTime().isEmpty());
        // The count is kept so the next wait can tell a new entry from the ones already shown.
        int count = list.getAdapter().getCount();

        // an order placed elsewhere (another client of the same session) arrives with the updates
        AppDriver.post(PrefsStore.getDefault().getString("US", ""), "POR-1",
                new JSONArray().put("ESZ5").put("Sell").put("2").put("MKT").put("DAY").put("").put("").put("").put("").put("OT").put(""), "Y");
        // The new last entry must name the side, quantity and symbol that were put into the posted
        // array.
        AppDriver.waitFor(() -> list.getAdapter().getCount() > count && last(app).getMessage().contains("Sell 2 ESZ5"));
        assertTrue(last(app).getOrderNumber().length() > 0);
    }
}
