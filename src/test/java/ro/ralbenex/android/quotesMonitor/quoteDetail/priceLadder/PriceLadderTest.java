/*
 * Drives the price ladder opened from a quotes monitor row and checks its trading actions end to
 * end in Robolectric. The helpers wait for a ready ladder, which means 21 rows with a last-price
 * row among them. They scroll a price's row into view, force a layout so its child view has real
 * coordinates, and then send synthetic tap or drag events at that view. A trade action taken while
 * order entry is down raises the not-connected prompt, which connectOe answers by logging in.
 * place then submits the open ticket and finds the new order by comparing the account's orders
 * before and after. Each test starts logged out, with order entry disconnected and the
 * offset/reverse setting on show ticket.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import equotes.cme.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.OrderReplaceDialog;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderentry.OeDriver;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;
import ro.ralbenex.android.orderticket.OrderDataSourceManager;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.android.orderticket.OrderTicketData;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartTest;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;

/** The price ladder of a quotes monitor row (quick-action dialog), after logging in as demo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PriceLadderTest {

    @Before
    public void loggedOut() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        System.setProperty("stub.blockSeconds", "100000"); // no block-trade pop-ups over the dialogs under test
        // The Flat step of the second test switches this setting to previewOrder, so resetting it
        // here keeps a later test from inheriting the confirmation dialog instead of the ticket.
        PrefsStore.getNamed("otOffsetReverseSettings").putInt("orderTicketOffsetReverseSettings", R.id.showOT);
        // Disconnecting only when connected lets every test start with order entry down, so its
        // first trade action always meets the OE_NOT_CONNECTED prompt that connectOe expects.
        if (OrderEntryManager.getInstance().isConnected()) {
            OrderEntryManager.getInstance().disconnect();
        }
        SessionManager.getInstance().logout(false);
    }

    /**
     * Tests index rows relative to the last-price row (last - 1, last + 2, last + 7), so returning
     * before that row exists would turn those into offsets from -1. The fragment is fetched again
     * on each call because the screen may be rebuilt after dialogs or the ticket.
     */
    static PriceLadderFragment ladder(MainActivity app) {
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof PriceLadderFragment
                && ((PriceLadderFragment) AppDriver.screen(app)).ladderAdapter.getCount() == 21 && lastRow((PriceLadderFragment) AppDriver.screen(app)) >= 0);
        return (PriceLadderFragment) AppDriver.screen(app);
    }

    static PriceLadderRow row(PriceLadderFragment pl, int i) {
        return (PriceLadderRow) pl.ladderAdapter.getItem(i);
    }

    /**
     * Returns the first row flagged as last price, or -1 when none is flagged; ladder treats -1 as
     * not ready.
     */
    static int lastRow(PriceLadderFragment pl) {
        for (int i = 0; i < pl.ladderAdapter.getCount(); i++) {
            if (row(pl, i).isLastPrice()) return i;
        }
        return -1;
    }

    /** The list child showing the row of that price, scrolled into view first (updates keep centring the last price). */
    static View child(PriceLadderFragment pl, String price) {
        ListView list = pl.priceLadderList;
        // Placing the row half the list height from the top keeps it near mid-screen, so
        // neighbours a few rows above and below are laid out too; the drag in the first test
        // relies on a row two positions away being a visible child.
        list.setSelectionFromTop(indexOf(pl, price), list.getHeight() / 2);
        // Measuring and laying out by hand makes the children and their tops reflect the new
        // selection at once, without waiting for the next frame.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Child i shows adapter position firstVisible + i. An AssertionError is thrown when the
        // price is not among the visible children.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (price.equals(row(pl, list.getFirstVisiblePosition() + i).getPrice())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + price);
    }

    /** Before a new gesture (not a second tap of the last one) is aimed: the updates that re-centre the list come first. */
    static void pause() {
        // Runs main-looper work due within the next 500 ms, so pending ladder updates re-centre
        // the list before any child position is read; otherwise the coordinates could land on a
        // different row.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    /**
     * All events share the down time t and are spaced 20 ms apart. When y1 equals y0 this is a
     * plain tap (down, up). Otherwise two moves are sent, first to the midpoint and then to y1:
     * for y0 = 100 and y1 = 300 the moves land at 200 and 300, and the up is sent at 300.
     */
    static void touch(PriceLadderFragment pl, float x, float y0, float y1) {
        ListView list = pl.priceLadderList;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        if (y1 != y0) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y1, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y1, 0));
        AppDriver.waitFor(() -> true);
    }

    /**
     * The pause has to come before child(), because aiming at a row and then letting an update
     * re-centre the list would send the tap at a stale position.
     */
    static void tapRow(PriceLadderFragment pl, String price) {
        pause();
        View child = child(pl, price);
        touch(pl, child.getWidth() / 2f, child.getTop() + child.getHeight() / 2f, child.getTop() + child.getHeight() / 2f);
    }

    /** "Not connected" answered Yes, then the order-entry login; back on the ladder once connected. */
    static PriceLadderFragment connectOe(MainActivity app) {
        // The caller must have just triggered a trade action while disconnected. This answers Yes,
        // expects the order-entry login screen, and connects.
        assertEquals(ErrorCode.OE_NOT_CONNECTED, AppDriver.dialog(app).getDialogId());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.screen(app) instanceof OeLoginFragment);
        OeDriver.connectOe(app, "");
        // Waiting for the connection first stops ladder from returning the ladder before the login
        // has finished.
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected());
        return ladder(app);
    }

    /** Places the order the ticket shows; waits for it in the portfolio and closes its notice. */
    static Order place(MainActivity app) {
        assertTrue(AppDriver.screen(app) instanceof OrderTicketFragment);
        // The orders are copied before placing so the new order can be told apart afterwards, even
        // if the account's own list changes meanwhile.
        List<Object> before = new ArrayList<>(OrdersNPositionsManager.getInstance().getAccount().getOrders());
        app.findViewById(R.id.placeOrderLinearLayout).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.PLACE_ORDER);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        // A one-element array lets the polling lambda store its find. If several new orders
        // appear, the last one in iteration order is kept.
        Order[] placed = new Order[1];
        AppDriver.waitFor(() -> {
            for (Object o : new ArrayList<>(OrdersNPositionsManager.getInstance().getAccount().getOrders())) {
                if (!before.contains(o)) placed[0] = (Order) o;
            }
            return placed[0] != null;
        });
        // The trailing space ties the match to this order's id, so id 12 does not match a notice
        // that begins "Order 123".
        notice(app, "Order " + placed[0].getOrderId() + " ");
        return placed[0];
    }

    static void notice(MainActivity app, String text) {
        // Polls until the OE_MESSAGES dialog exists, its message contains the text, and its Dialog
        // has been created; only then is the positive button pressed. A notice with other text
        // keeps the wait going.
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.OE_MESSAGES
                && AppDriver.dialog(app).getMessage().contains(text) && AppDriver.dialog(app).getDialog() != null);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
    }

    static OrderTicketData ticket() {
        return OrderDataSourceManager.getInstance().getDataSource();
    }

    @Test
    public void depthRowsTradeAtTheirPriceAndAnOrderIsDraggedToAnotherThenCancelled() {
        MainActivity app = ChartTest.quickAction(1, R.id.buttonPriceLadder);
        PriceLadderFragment pl = ladder(app);
        int last = lastRow(pl);
        // Asks sit above the last-price row and bids below it, so last - 1 must carry an ask size
        // and last + 2 a bid size.
        assertTrue(row(pl, last - 1).getAskSize().length() > 0 && row(pl, last + 2).getBidSize().length() > 0);
        // The last-price row shows its price followed by the traded size in parentheses, for
        // example "price (size)".
        assertEquals(row(pl, last).getPrice() + " (" + row(pl, last).getLastPriceSize() + ")",
                ((TextView) child(pl, row(pl, last).getPrice()).findViewById(R.id.priceladder_sz_txt)).getText().toString());
        assertTrue(((TextView) pl.getView().findViewById(R.id.txt_last)).getText().toString().matches("\\d+\\.\\d\\d"));
        assertEquals("NQZ5", ((EditText) pl.getView().findViewById(R.id.edt_contract_priceladder)).getText().toString());

        // a mistyped contract gets its dialog, and the ladder stays on the contract it had
        EditText contract = pl.getView().findViewById(R.id.edt_contract_priceladder);
        // IME_ACTION_DONE submits the mistyped symbol. After INVALID_SYMBOL is dismissed, the
        // field must read NQZ5 again, as the check after ladder() confirms.
        contract.setText("NQZ1X");
        contract.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.INVALID_SYMBOL
                && AppDriver.dialog(app).getDialog() != null);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        pl = ladder(app);
        assertEquals("NQZ5", contract.getText().toString());

        // a row tapped before order entry is connected asks to connect; its login comes back here
        tapRow(pl, row(pl, last + 3).getPrice());
        pl = connectOe(app);

        // a bid row well under the market (so that the order keeps working): Buy there is a limit order at its price
        last = lastRow(pl);
        String bidLevel = row(pl, last + 7).getPrice();
        tapRow(pl, bidLevel);
        assertEquals(ErrorCode.ORDERS_ACTION, AppDriver.dialog(app).getDialogId());
        // Button1 is hidden because no order rests on this row yet; button4 opens the Buy ticket.
        assertEquals(View.GONE, AppDriver.dialog(app).getDialogView().findViewById(R.id.button1).getVisibility());
        AppDriver.dialog(app).getDialogView().findViewById(R.id.button4).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
        assertEquals(OrderSide.Buy, ticket().getOrderSide());
        assertEquals(OrderType.LMT, ticket().getOrderType());
        assertEquals(bidLevel, ticket().getPriceStr());
        Order order = place(app);
        pl = ladder(app);
        // pl is reassigned later, so this effectively final copy is the one the lambdas below
        // capture.
        PriceLadderFragment ladder = pl;
        // The row's left text fills once the working order is shown on the ladder, which happens
        // asynchronously after placing.
        AppDriver.waitFor(() -> ((TextView) child(ladder, bidLevel).findViewById(R.id.left_txt)).getText().length() > 0);

        // the order's row dragged (its buy half) two rows: cancel/replace at that row's price. The ladder
        // may have moved with the market meanwhile; where it has no two rows below, the drag goes up.
        last = lastRow(pl);
        // For example, if bidLevel sits at index 19 of 21, then 19 + 2 is not below 21, so the
        // step is -2 and the target is index 17.
        int step = indexOf(pl, bidLevel) + 2 < pl.ladderAdapter.getCount() ? 2 : -2;
        String target = row(pl, indexOf(pl, bidLevel) + step).getPrice();
        pause();
        View from = child(pl, bidLevel);
        // The list children are consecutive adapter positions, so stepping the child index by step
        // reaches the target row's view.
        View to = pl.priceLadderList.getChildAt(pl.priceLadderList.indexOfChild(from) + step);
        // An x of 10 keeps the drag on the left side of the row, the buy half named above.
        touch(pl, 10, from.getTop() + from.getHeight() / 2f, to.getTop() + to.getHeight() / 2f);
        OrderReplaceDialog replace = (OrderReplaceDialog) AppDriver.dialog(app);
        // The replace dialog arrives pre-filled with the price of the row the drag ended on.
        assertEquals(target, replace.priceEdit.getText());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        notice(app, "Order " + order.getOrderId() + " replaced");
        assertEquals(target, order.getPremium());

        // its row's action Cancel order, confirmed
        AppDriver.waitFor(() -> indexOf(ladder, target) >= 0 && !row(ladder, indexOf(ladder, target)).getOrders(OrderSide.All).isEmpty());
        tapRow(pl, target);
        // Now that an order rests on the row, button1 is visible, and it leads to an
        // OrderReplaceDialog that confirms the cancel.
        assertEquals(View.VISIBLE, AppDriver.dialog(app).getDialogView().findViewById(R.id.button1).getVisibility());
        AppDriver.dialog(app).getDialogView().findViewById(R.id.button1).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog(app) instanceof OrderReplaceDialog);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        notice(app, "Order " + order.getOrderId() + " canceled");

        // an ask row: Sell there is a limit order too
        String askLevel = row(pl, lastRow(pl) - 3).getPrice();
        tapRow(pl, askLevel);
        AppDriver.dialog(app).getDialogView().findViewById(R.id.button5).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
        assertEquals(OrderSide.Sell, ticket().getOrderSide());
        assertEquals(OrderType.LMT, ticket().getOrderType());
        assertEquals(askLevel, ticket().getPriceStr());
    }

    /**
     * Returns the first row whose price matches, or -1 when the ladder has no such price.
     */
    static int indexOf(PriceLadderFragment pl, String price) {
        for (int i = 0; i < pl.ladderAdapter.getCount(); i++) {
            if (price.equals(row(pl, i).getPrice())) return i;
        }
        return -1;
    }

    static String position(PriceLadderFragment pl) {
        return ((TextView) pl.getView().findViewById(R.id.txt_pos)).getText().toString();
    }

    @Test
    public void mainButtonsBuyAtMarketThenReverseAndFlattenThePositionAfterConfirming() {
        MainActivity app = ChartTest.quickAction(1, R.id.buttonPriceLadder);
        PriceLadderFragment pl = ladder(app);
        // The first press happens while disconnected, so it only raises the not-connected prompt.
        pl.getView().findViewById(R.id.buy_button).performClick();
        AppDriver.waitFor(() -> true);
        pl = connectOe(app);

        pl.getView().findViewById(R.id.buy_button).performClick();
        // After Buy is pressed, the top row offers only the Buy market button; the Sell market
        // button stays hidden.
        assertEquals(View.VISIBLE, pl.getView().findViewById(R.id.top_buttons_layout).getVisibility());
        assertEquals(View.VISIBLE, pl.getView().findViewById(R.id.buy_market_button).getVisibility());
        assertEquals(View.GONE, pl.getView().findViewById(R.id.sell_market_button).getVisibility());
        pl.getView().findViewById(R.id.buy_market_button).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
        assertEquals(OrderSide.Buy, ticket().getOrderSide());
        assertEquals(OrderType.MKT, ticket().getOrderType());
        place(app);
        // An array keeps the lambdas pointing at the current fragment after it is refreshed from
        // ladder().
        PriceLadderFragment[] shown = {ladder(app)};
        AppDriver.waitFor(() -> "1".equals(position(shown[0])));

        // Rev MKT: a sell of twice the position, in a ticket whose side and contract are fixed
        shown[0].getView().findViewById(R.id.sell_button).performClick();
        // Reverse sells twice the position, so a long of 1 becomes a ticket for 2 and the position
        // ends at -1.
        shown[0].getView().findViewById(R.id.reverse_button).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
        assertEquals(OrderSide.Sell, ticket().getOrderSide());
        assertEquals("2", ticket().getQuantityValue());
        place(app);
        shown[0] = ladder(app);
        AppDriver.waitFor(() -> "-1".equals(position(shown[0])));

        // Flat MKT, with the order ticket setting "preview order": a confirmation, then the buy of the short position
        PrefsStore.getNamed("otOffsetReverseSettings").putInt("orderTicketOffsetReverseSettings", R.id.previewOrder);
        shown[0].getView().findViewById(R.id.flat_button).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.OE_OFFSET);
        // Closing the short position of -1 takes a buy of 1, so the message must mention Buy 1
        // NQZ5.
        assertTrue(AppDriver.dialog(app).getMessage(), AppDriver.dialog(app).getMessage().contains("Buy 1 NQZ5"));
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> "0".equals(position(shown[0])));
        // Flat reads the account's positions, which the order events update, not the ladder's row
        AppDriver.waitFor(() -> OrdersNPositionsManager.getInstance().getAccount().findPositionByContract("NQZ5") == null
                || "0".equals(OrdersNPositionsManager.getInstance().getAccount().findPositionByContract("NQZ5").getQuantity()));
        // with no position left there is nothing to flatten
        shown[0].getView().findViewById(R.id.flat_button).performClick();
        // The toast is read straight after the click, so the check is for the no-position toast
        // rather than a dialog.
        assertEquals(app.getString(R.string.id_oe_thereisnopositiontoflat), ShadowToast.getTextOfLatestToast());
        // Done collapses the top buttons row that Buy or Sell had opened.
        shown[0].getView().findViewById(R.id.done_button).performClick();
        assertEquals(View.GONE, shown[0].getView().findViewById(R.id.top_buttons_layout).getVisibility());
    }
}
