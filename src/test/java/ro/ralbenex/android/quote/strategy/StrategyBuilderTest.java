/*
 * Tests for the strategy builder tab of the request for quote screen, plus the shared
 * openRequestQuote helper that RequestQuoteTest also uses. The helpers wait for leg rows, simulate
 * a left swipe with raw touch events, read the strategy name and pick a contract through the
 * symbol search screen. The strategy name, such as "+1ESZ5 -2GCZ5", is the observable result of
 * every edit. The tests also check the leg count in the StrategyManager singleton and whether the
 * request button is enabled.
 */
package ro.ralbenex.android.quote.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import equotes.cme.android.R;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.LoggedInTest;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.choice.SymbolSearchFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quotes.options.rfq.RfqFragment;
import ro.ralbenex.ui.MainActivity;

/** The strategy builder, the second tab of a row's "Request quote" quick action. */
public class StrategyBuilderTest extends LoggedInTest {

    /** Logs in, opens Request quote on the first row and returns its tab pager. */
    public static ViewPager openRequestQuote(MainActivity app) {
        RecyclerView rows = login(app);
        // A long press on the first row opens the quick actions, where the request quote button
        // must be visible before it is clicked.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        View button = quickActions(app).findViewById(R.id.requestQuoteButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof RfqFragment);
        return app.findViewById(R.id.rfq_viewPage);
    }

    static RecyclerView legs(MainActivity app) {
        return app.findViewById(R.id.recyclerView);
    }

    static View leg(MainActivity app, int i) {
        // The RecyclerView lays out rows after the adapter changes, so the view holder for
        // position i may not exist yet.
        AppDriver.waitFor(() -> legs(app).findViewHolderForAdapterPosition(i) != null);
        return legs(app).findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Sends a down event 10 px inside the list's right edge at the row's vertical centre. Ten
     * moves follow, each 30 px further left at 10 ms steps. The up event comes at 120 ms and 300
     * px left of the start, matching the last move.
     */
    static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        // The row's half height is taken as a float, so odd heights keep the exact centre.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 30 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        AppDriver.waitFor(() -> true);
    }

    static String name(MainActivity app) {
        return ((TextView) app.findViewById(R.id.tv_strategy)).getText().toString();
    }

    static void search(MainActivity app, View leg, String symbol) {
        // The lookup also depends on the id spelled "search_startegy".
        leg.findViewById(R.id.search_startegy).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof SymbolSearchFragment);
        ((EditText) app.findViewById(R.id.ContractResultEditor)).setText(symbol);
        // The done item is sent straight to the search screen as a RoboMenuItem. The helper then
        // waits to be back on the request screen.
        AppDriver.screen(app).onOptionsItemSelected(new RoboMenuItem(R.id.done));
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof RfqFragment);
    }

    @Test
    public void legsAreValidatedOnEachEditDeletedWithUndoAndSentAsAStrategy() {
        app = AppDriver.launch();
        ViewPager tabs = openRequestQuote(app);
        assertEquals(2, tabs.getAdapter().getCount());
        tabs.setCurrentItem(1);
        // Each leg appears in the name as a signed quantity followed by the contract. The first
        // leg starts as +1ESZ5.
        AppDriver.waitFor(() -> "+1ESZ5".equals(name(app)));
        // With a single leg the request button is disabled. It becomes enabled after a second leg
        // is validated.
        assertFalse(app.findViewById(R.id.rfq_button).isEnabled());

        app.findViewById(R.id.plus_button_add_strategy).performClick();
        EditText contract = leg(app, 1).findViewById(R.id.editText_contract_strategy);
        contract.setText("NQZ5");
        contract.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor(() -> "+1ESZ5 +1NQZ5".equals(name(app)));
        assertTrue(app.findViewById(R.id.rfq_button).isEnabled());

        // A left swipe offers undo for 3 s; undo keeps the leg, letting the time pass deletes it.
        swipeLeft(legs(app), leg(app, 1));
        assertEquals(View.VISIBLE, leg(app, 1).findViewById(R.id.swipeLayout).getVisibility());
        leg(app, 1).findViewById(R.id.undo).performClick();
        AppDriver.waitFor(() -> leg(app, 1).findViewById(R.id.regularLayout).getVisibility() == View.VISIBLE);
        swipeLeft(legs(app), leg(app, 1));
        // The main looper's clock is moved 4 seconds ahead, past the 3-second undo window, so the
        // deletion actually happens.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        AppDriver.waitFor(() -> "+1ESZ5".equals(name(app)));
        // The manager singleton must drop back to one leg, not only the displayed name.
        assertEquals(1, StrategyManager.getInstance().getStrategy().getLegs().size());
        assertFalse(app.findViewById(R.id.rfq_button).isEnabled());

        app.findViewById(R.id.plus_button_add_strategy).performClick();
        search(app, leg(app, 1), "GCZ5");
        AppDriver.waitFor(() -> "+1ESZ5 +1GCZ5".equals(name(app)));
        // Each edit sends its own validation, and the replies may come back in any order: wait for one before the next.
        leg(app, 1).findViewById(R.id.otSellButton_strategy).performClick();
        // Sell flips the leg's sign from +1 to -1. The right button then raises its size, giving
        // -2.
        AppDriver.waitFor(() -> "+1ESZ5 -1GCZ5".equals(name(app)));
        leg(app, 1).findViewById(R.id.rightButton).performClick();
        AppDriver.waitFor(() -> "+1ESZ5 -2GCZ5".equals(name(app)));

        app.findViewById(R.id.rfq_button).performClick();
        // The REQUEST_QUOTES dialog is the confirmation, and only after it is accepted does the
        // submitted message appear.
        press(dialog(app, ErrorCode.REQUEST_QUOTES), DialogInterface.BUTTON_POSITIVE);
        BaseDialogFragment done = dialog(app, ErrorCode.GENERIC_DIALOG);
        assertEquals(app.getString(R.string.id_rfq_requestsubmitted), ((TextView) done.getDialog().findViewById(android.R.id.message)).getText().toString());
        press(done, DialogInterface.BUTTON_POSITIVE);

        app.findViewById(R.id.clear_legs_button).performClick();
        // Clearing keeps one leg in the manager while the name shows "-", and the request button
        // goes back to disabled.
        assertEquals(1, StrategyManager.getInstance().getStrategy().getLegs().size());
        assertEquals("-", name(app));
        assertFalse(app.findViewById(R.id.rfq_button).isEnabled());
    }

    @Test
    public void anUnknownContractInALegGetsTheServerMessage() {
        app = AppDriver.launch();
        openRequestQuote(app).setCurrentItem(1);
        AppDriver.waitFor(() -> "+1ESZ5".equals(name(app)));
        app.findViewById(R.id.plus_button_add_strategy).performClick();
        EditText contract = leg(app, 1).findViewById(R.id.editText_contract_strategy);
        contract.setText("XXZ9");
        contract.onEditorAction(EditorInfo.IME_ACTION_DONE);
        BaseDialogFragment error = dialog(app, ErrorCode.GENERIC_DIALOG);
        // The leg is reported as "leg 2" because it sits at position 1 of the zero-based list.
        assertEquals("Unknown contract in leg 2: XXZ9", ((TextView) error.getDialog().findViewById(android.R.id.message)).getText().toString());
        press(error, DialogInterface.BUTTON_POSITIVE);
        // After the rejection the name shows "-" rather than the earlier "+1ESZ5".
        assertEquals("-", name(app));
    }
}
