/*
 * Robolectric tests of the ticker strip on a phone-sized screen, driven through QmDriver's quotes
 * monitor. open logs in and feeds TickerDataHandler a bare "ok" reply, so TickerManager.INSTANCE
 * starts each test with no contracts. addToTicker long-presses the first quote row and clicks
 * add-to-ticker in the dialog that opens. One test checks that the strip appears, streams ESZ5 and
 * refuses a second add. The other test edits the symbols on the ticker screen, then turns the
 * strip off and checks the saved "tickerSettings".
 */
package ro.ralbenex.ui.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ro.ralbenex.android.quotes.QmDriver.dialog;
import static ro.ralbenex.android.quotes.QmDriver.row;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import equotes.cme.android.R;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quotes.QmDriver;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.session.quotes.InfoTicker;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a phone's screen: the strip's room is counted in pixels
public class TickerTest {

    /** Nothing saved gives no ticker; the quick action adds a quote, which the shown strip then
     *  streams; adding it again is refused. */
    @Test
    public void quickActionAddsAStreamingQuoteOnce() {
        MainActivity app = open();
        ViewGroup strip = app.findViewById(R.id.tickerLinearLayout);
        assertEquals(0, TickerManager.INSTANCE.getContracts().size());
        assertEquals(View.GONE, strip.getVisibility());

        addToTicker(app);
        assertEquals(View.VISIBLE, strip.getVisibility());
        InfoTicker ticker = TickerManager.INSTANCE.getContracts().get(0);
        assertEquals("ESZ5", ticker.getUserQuoteText());
        // The test waits first for any last price, then for a different one, so the check below
        // sees a streamed update and not the first value.
        AppDriver.waitFor(() -> ticker.getLast() != null && !ticker.getLast().isEmpty());
        String last = ticker.getLast();
        AppDriver.waitFor(() -> !last.equals(ticker.getLast()));
        // The strip redraws after the model, so the test waits until its child 1 shows the model's
        // current last price.
        AppDriver.waitFor(() -> ticker.getLast().equals(text(strip, 1)));
        assertEquals("ESZ5", text(strip, 0));

        addToTicker(app);
        // A second add of the same row leaves one contract and shows FAV_QUOTE_EXISTENT instead.
        assertEquals(ErrorCode.FAV_QUOTE_EXISTENT, dialog(app).getDialogId());
        assertEquals(1, TickerManager.INSTANCE.getContracts().size());
    }

    /** A long press on the strip opens the ticker screen: typed symbols replace the ticker's, and
     *  the switch hides it, which is saved. */
    @Test
    public void tickerScreenEditsAndHidesTheStrip() {
        MainActivity app = open();
        addToTicker(app);
        ViewGroup strip = app.findViewById(R.id.tickerLinearLayout);
        strip.performLongClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof TickerFragment);
        View screen = AppDriver.screen(app).getView();
        EditText symbols = screen.findViewById(R.id.edt_favorite_quotes);
        CompoundButton show = screen.findViewById(R.id.switch_info_ticker);
        assertEquals("ESZ5", symbols.getText().toString());
        assertTrue(show.isChecked());

        symbols.setText("CLZ5, GCZ5");
        ((ViewGroup) screen.findViewById(R.id.layout_info_ticker)).getChildAt(1).performClick();
        AppDriver.waitFor(() -> strip.getChildCount() == 2);
        assertEquals("GCZ5", TickerManager.INSTANCE.getContracts().get(1).getUserQuoteText());
        InfoTicker gold = TickerManager.INSTANCE.getContracts().get(1);
        AppDriver.waitFor(() -> gold.getLast() != null && !gold.getLast().isEmpty());

        show.setChecked(false);
        AppDriver.waitFor(() -> strip.getVisibility() == View.GONE);
        // Once the switch is off, the saved JSON under "tickerSettings" must no longer contain
        // "ITV":true.
        assertFalse(PrefsStore.getNamed("tickerSettings").getString("tickerSettings", "").contains("\"ITV\":true"));
    }

    /** Logged in, with the ticker as an empty saved setting loads it (settings saved on the device
     *  outlive a test). */
    private static MainActivity open() {
        MainActivity app = QmDriver.open();
        try {
            // The literal is valid JSON, so the checked JSONException is only rethrown unchecked.
            new TickerDataHandler().populateTickers(new JSONObject("{\"ST\":\"ok\"}"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        AppDriver.waitFor(() -> true);
        return app;
    }

    private static void addToTicker(MainActivity app) {
        row(app, 0).itemView.performLongClick();
        dialog(app).getDialogView().findViewById(R.id.btn_add_to_ticker).performClick();
        AppDriver.waitFor(() -> true);
    }

    private static String text(ViewGroup strip, int child) {
        // Each strip child is a group for one contract. This reads the first contract's text
        // views, where child 0 is the symbol and child 1 the last price.
        return ((TextView) ((ViewGroup) strip.getChildAt(0)).getChildAt(child)).getText().toString();
    }
}
