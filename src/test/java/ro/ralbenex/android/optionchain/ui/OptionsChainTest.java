/*
 * Tests on the options chain screen build on LoggedInTest and use its app field and its login,
 * quickActions, dialog, press, drawer, back and saveSettingsOnServer helpers. open logs in,
 * long-presses the first quote row, picks the options chain quick action, and waits until the
 * chain shows more than three rows. The OptionChainManager and StrategyManager singletons hold the
 * pages, position, display mode and strategy legs that the assertions read. The last test feeds
 * OptionChainManager JSON replies directly, without the UI, and clears its entries afterward.
 */
package ro.ralbenex.android.optionchain.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import equotes.cme.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.LoggedInTest;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderticket.OrderDataSourceManager;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.quote.strategy.StrategyManager;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.ui.MainActivity;

/** The options chain, reached from a Quotes Monitor row's quick actions. */
public class OptionsChainTest extends LoggedInTest {

    static OptionsChainFragment open(MainActivity app) {
        RecyclerView rows = login(app);
        // login returns the quotes page's RecyclerView, and its row at position 0 is the
        // underlying whose chain is opened.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        quickActions(app).findViewById(R.id.buttonOptionsChain).performClick();
        // The wait requires the fragment on screen, its list created and more than three rows laid
        // out, because the tests read rows 0 to 2 by index.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OptionsChainFragment
                && ((OptionsChainFragment) AppDriver.screen(app)).getListView() != null
                && ((OptionsChainFragment) AppDriver.screen(app)).getListView().getChildCount() > 3);
        return (OptionsChainFragment) AppDriver.screen(app);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void doubleTap(View v, float x, float y) {
        // All four events share the down time t and are spaced 60 ms apart, at t, t+60, t+120 and
        // t+180, at one point, giving down, up, down, up.
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60 * i, actions[i], x, y, 0));
        }
        AppDriver.waitFor(() -> true);
    }

    @Test
    public void chainShowsMaturityPagedStrikesAndTogglesCallsAndPuts() {
        app = AppDriver.launch();
        OptionsChainFragment chain = open(app);
        ViewGroup months = app.findViewById(R.id.monthsLayout);
        // The underlying has a single maturity, shown as one label starting "Z25 - ".
        assertEquals(1, months.getChildCount());
        assertTrue(((TextView) months.getChildAt(0)).getText().toString().startsWith("Z25 - "));
        assertFalse(((TextView) app.findViewById(R.id.lastTextView)).getText().toString().trim().isEmpty());
        // It opens on the page of the at-the-money strike ("CM"), the second of three pages.
        assertEquals(1, OptionChainManager.getInstance().getPosition());
        // Each page holds 10 strikes, and the at-the-money page starts at 5875.00.
        assertEquals(10, chain.getListView().getCount());
        assertEquals("5875.00", text(chain.getListView().getChildAt(0), R.id.strikeTxtView));

        // Each button toggles its own side. From SHOW_ALL, calls gives SHOW_PUTS, puts then gives
        // SHOW_NOTHING, and calls followed by puts brings back SHOW_ALL.
        app.findViewById(R.id.callsBtn).performClick();
        assertEquals(OptionDisplayMode.SHOW_PUTS, OptionChainManager.getInstance().getDisplayMode());
        // Hidden call cells become INVISIBLE rather than GONE, so the row keeps its layout while
        // the put cells stay visible.
        AppDriver.waitFor(() -> chain.getListView().getChildAt(0).findViewById(R.id.bidCallTxtView).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, chain.getListView().getChildAt(0).findViewById(R.id.bidPutTxtView).getVisibility());
        assertEquals(View.INVISIBLE, chain.getListView().getChildAt(0).findViewById(R.id.CallEditorLayout).getVisibility());
        app.findViewById(R.id.putsBtn).performClick();
        assertEquals(OptionDisplayMode.SHOW_NOTHING, OptionChainManager.getInstance().getDisplayMode());
        app.findViewById(R.id.callsBtn).performClick();
        app.findViewById(R.id.putsBtn).performClick();
        assertEquals(OptionDisplayMode.SHOW_ALL, OptionChainManager.getInstance().getDisplayMode());

        ((ViewPager) app.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Paging to item 0 shows the first page, whose top strike is 5625.00.
        AppDriver.waitFor(() -> chain.getListView().getChildCount() > 0 && "5625.00".equals(text(chain.getListView().getChildAt(0), R.id.strikeTxtView)));
        assertEquals(0, OptionChainManager.getInstance().getPosition());
        // The target button jumps back to the at-the-money page, position 1.
        app.findViewById(R.id.targetBtn).performClick();
        AppDriver.waitFor(() -> OptionChainManager.getInstance().getPosition() == 1
                && "5875.00".equals(text(chain.getListView().getChildAt(0), R.id.strikeTxtView)));
    }

    @Test
    public void doubleTapOnAPutOffersOrdersAndBuyLimitFillsTheTicket() {
        app = AppDriver.launch();
        OptionsChainFragment chain = open(app);
        ListView list = chain.getListView();
        View row = list.getChildAt(2);
        // The tap lands 5 px from the list's right edge on the third row, which the chain reads as
        // a put and answers with OPTIONS_CHAIN_PUT.
        doubleTap(list, list.getWidth() - 5, row.getTop() + 2);
        BaseDialogFragment dialog = dialog(app, ErrorCode.OPTIONS_CHAIN_PUT);
        dialog.getDialogView().findViewById(R.id.oe_btn_1).performClick();
        // The ticket is checked before the looper runs: under Robolectric its spinners re-select
        // each other without end (a shadow Spinner reports every setSelection), so it is left at once.
        app.getSupportFragmentManager().executePendingTransactions();
        assertTrue(AppDriver.screen(app) instanceof OrderTicketFragment);
        // The ticket's contract equals the put symbol shown on the tapped row.
        assertEquals(text(row, R.id.PutOptionTextView), OrderDataSourceManager.getInstance().getDataSource().getContractStr());
        // The ticket is popped at once, before the looper runs again.
        app.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void strategyPanelPricesTheLegsAndRequestsAQuote() {
        app = AppDriver.launch();
        OptionsChainFragment chain = open(app);
        app.findViewById(R.id.StrategyBuilderToggleButton).performClick();
        assertEquals(View.VISIBLE, app.findViewById(R.id.strategy_legs_panel).getVisibility());
        View row = chain.getListView().getChildAt(0);
        // A bought call leg and a sold put leg on the same row name the strategy "+1<call>
        // -1<put>", two legs in all.
        row.findViewById(R.id.AddCallBuyLeg).performClick();
        row.findViewById(R.id.AddPutSellLeg).performClick();
        TextView name = app.findViewById(R.id.strategyNameView);
        AppDriver.waitFor(() -> name.getText().toString().startsWith("+1ESZ5C"));
        assertEquals("+1" + text(row, R.id.CallOptionTextView) + " -1" + text(row, R.id.PutOptionTextView), name.getText().toString());
        assertEquals(2, StrategyManager.getInstance().getStrategy().getLegs().size());

        // Request Quote stays disabled until it becomes enabled after the legs are added, so the
        // wait precedes the click.
        AppDriver.waitFor(() -> app.findViewById(R.id.RequestQuoteTextView).isEnabled());
        app.findViewById(R.id.RequestQuoteTextView).performClick();
        // The request is confirmed with REQUEST_QUOTES, and success is then reported in a
        // GENERIC_DIALOG with the id_rfq_requestsubmitted text.
        press(dialog(app, ErrorCode.REQUEST_QUOTES), DialogInterface.BUTTON_POSITIVE);
        BaseDialogFragment done = dialog(app, ErrorCode.GENERIC_DIALOG);
        assertEquals(app.getString(R.string.id_rfq_requestsubmitted), ((TextView) done.getDialog().findViewById(android.R.id.message)).getText().toString());
        press(done, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void displayModeIsSavedWithTheSettingsOnTheServer() {
        app = AppDriver.launch();
        open(app);
        // One click on calls turns SHOW_ALL into SHOW_PUTS, the mode the server must receive.
        app.findViewById(R.id.callsBtn).performClick();
        back();
        saveSettingsOnServer(app);
        AppDriver.waitFor(() -> AppDriver.server().savedSettings("demo").containsKey("SOC"));
        // The mode is saved under "SOC" as the enum's toString, and remove takes it out of the map
        // savedSettings returned.
        assertEquals(OptionDisplayMode.SHOW_PUTS.toString(), AppDriver.server().savedSettings("demo").remove("SOC"));
    }

    @Test
    public void aContractWithoutOptionsGetsItsDialog() {
        app = AppDriver.launch();
        open(app); // left through the drawer: the next underlying does not show these strikes
        drawer(app, "qm");
        ViewGroup pager = app.findViewById(R.id.viewPager);
        // The wait is for the row at position 2 in the quotes page's RecyclerView to be bound
        // before it is long-pressed.
        AppDriver.waitFor(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2) != null);
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.performLongClick();
        quickActions(app).findViewById(R.id.buttonOptionsChain).performClick();
        press(dialog(app, ErrorCode.CONTRACT_DOES_NOT_SUPPORT_OPTIONS), DialogInterface.BUTTON_NEGATIVE);
        // the chain left through the drawer hears the replies no more
        assertEquals(1, OptionChainManager.getInstance().listeners.size());
        OptionsChainFragment chain = (OptionsChainFragment) AppDriver.screen(app);
        assertFalse(chain.loading);
        // The chain is not loading and shows no strikes, either because no list exists or because
        // it is empty.
        assertTrue(chain.getListView() == null || chain.getListView().getCount() == 0);
    }

    @Test
    public void aFullReplyReplacesThePageInsteadOfMergingIntoIt() throws Exception {
        OptionChainManager chain = OptionChainManager.getInstance();
        // One maturity entry, "H26", with one page is loaded, so replies for "H26" page "0" have
        // somewhere to go.
        chain.loadEntries(new JSONArray("[{ID:'H26',PG:'1',CM:'0',FM:true}]"));
        chain.getUpdateHandler().onJson(new JSONObject("{MO:'H26',PI:'0',DT:[{ID:'0-0',SK:'10'},{ID:'0-1',SK:'20'}]}"), RequestType.OCU);
        // A reply without "FQR" merges into the page: quote "0-1" gains "CB" and keeps its "SK" of
        // "20".
        chain.getUpdateHandler().onJson(new JSONObject("{MO:'H26',PI:'0',DT:[{ID:'0-1',CB:'1.5'}]}"), RequestType.OCU);
        assertEquals("20", chain.getSelectedEntry().getPage(0).findQuote(1).optString("SK"));
        // With "FQR" set to 'true', the reply replaces the page, so only the one quote it carries
        // is left.
        chain.getUpdateHandler().onJson(new JSONObject("{MO:'H26',PI:'0',FQR:'true',DT:[{ID:'0-0',SK:'15'}]}"), RequestType.OCU);
        assertEquals(1, chain.getSelectedEntry().getPage(0).getQuoteCount());
        // The manager is a singleton, so its entries are cleared to keep "H26" out of later tests.
        chain.clearEntries();
    }
}
