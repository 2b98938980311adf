/*
 * Robolectric tests of the Orders and Positions screen and the screens reached from it. Three
 * helpers set up state: buyAtMarket places a market buy from a quote row, workingOrder places a
 * buy at the price OeDriver.below gives and waits until that order is listed, and position polls
 * the account for a position or fill by id. The tests go from the ExpandableListView into order or
 * position detail, the row actions dialog, the price ladder, the filters screen and the pull-down
 * search. They then wait for the change to reach the account's orders or positions. One test holds
 * the adapter's rowLock while a row flips and then checks that the adapter's update thread
 * re-enabled notifications.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import equotes.cme.android.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.BaseRow;
import ro.ralbenex.android.orderEntry.ordersNPositions.filters.FilterManager;
import ro.ralbenex.android.orderEntry.ordersNPositions.filters.OrderFiltersFragment;
import ro.ralbenex.android.orderEntry.ordersNPositions.search_view.PullSearchLayout;
import ro.ralbenex.android.order.NetPosition;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.Position;
import ro.ralbenex.android.order.PositionFactory;
import ro.ralbenex.android.orderentry.OeDriver;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class OrdersPositionsTest {

    /** A market order of the quote row through the ticket; it fills at once. */
    static void buyAtMarket(MainActivity app, int row) {
        // Every ticket here is opened from the given quote row with the same true flag.
        OeDriver.ticketFromQuote(app, row, true);
        Spinner type = app.findViewById(R.id.orderTypeSpinner);
        // The spinner is set by enum ordinal, so its entries must follow the OrderType declaration
        // order.
        type.setSelection(OrderType.MKT.ordinal());
        // Placing waits until MKT is really selected; otherwise the ticket could still hold the
        // previous type.
        AppDriver.waitFor(() -> type.getSelectedItem() == OrderType.MKT);
        OeDriver.place(app);
    }

    static Position position(String id) {
        // A one-slot array lets the lambda store the match, since a lambda can only capture
        // effectively final locals.
        Position[] found = new Position[1];
        // The null check on the account comes first, so findPositionOrFill is reached only once an
        // account exists.
        AppDriver.waitFor(() -> OrdersNPositionsManager.getInstance().getAccount() != null
                && (found[0] = OrdersNPositionsManager.getInstance().getAccount().findPositionOrFill(id)) != null);
        return found[0];
    }

    @Test
    public void filledBuyShowsItsNetPositionAndFillWhichIsMarkedReported() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        buyAtMarket(app, 0);
        OeDriver.drawer(app, "ordPositions");
        ExpandableListView list = app.findViewById(R.id.opList);
        // NP-ESZ5 is the net position row the fill is grouped under.
        AppDriver.waitFor(() -> OeDriver.group(list, "NP-ESZ5") >= 0);
        int group = OeDriver.group(list, "NP-ESZ5");
        assertEquals("Connected to Order Entry", ((TextView) app.findViewById(R.id.textViewOEConnectionStatus)).getText().toString());
        // The header value must read as two whole numbers joined by a slash, such as 3/4.
        assertTrue(((TextView) app.findViewById(R.id.opHeaderTPLValue)).getText().toString().matches("\\d+/\\d+"));
        list.expandGroup(group);
        // A condition that holds at once, used only to let the expansion pass through
        // AppDriver.waitFor before the child is read.
        AppDriver.waitFor(() -> true);
        // The fill is the group's first child.
        BaseRow fillRow = (BaseRow) list.getExpandableListAdapter().getChild(group, 0);
        // performItemClick takes a flat list position, so the packed child position is converted
        // first.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
        list.performItemClick(null, flat, flat);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderDetailFragment);
        assertEquals(fillRow.getId(), ((TextView) app.findViewById(R.id.fill_id_value)).getText().toString());
        app.findViewById(R.id.markFillAsReportedBtn).performClick();
        // Marking takes effect only after the MARK_AS_REPORTED dialog is confirmed.
        OeDriver.press(app, ErrorCode.MARK_AS_REPORTED, DialogInterface.BUTTON_POSITIVE);
        // The fill is looked up again on every poll until its status reads Reported.
        AppDriver.waitFor(() -> "Reported".equals(position(fillRow.getId()).getStatus()));
    }

    /** A net position message may leave out its fills (CP), as an update may: it is built and refreshed all the same. */
    @Test
    public void aNetPositionWithoutItsFillsIsBuiltAndRefreshed() throws Exception {
        // The JSON has no fills entry; the position must still come out as a NetPosition with an
        // empty fills list rather than failing.
        NetPosition net = (NetPosition) PositionFactory.createPosition(new JSONObject("{PK: 'NET', ID: 'N1', LT: '10'}"), null);
        assertEquals(0, net.getFills().size());
        // The update carries only LT and PL, yet LT must still move from 10 to 11.
        net.refresh(new JSONObject("{LT: '11', PL: '5'}"));
        assertEquals("11", net.getLastTick());
    }

    @Test
    public void workingOrderIsCanceledFromItsDetail() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        OrderTicketFragment ticket = OeDriver.ticketFromQuote(app, 1, true);
        // The ticket is priced with OeDriver.below so the buy stays working instead of filling.
        String price = OeDriver.below(ticket);
        ((ValueIncrementDecrement) app.findViewById(R.id.price_vid)).setText(price);
        OeDriver.place(app);
        // The order is recognised by its premium matching the typed price while its status is New
        // Order.
        Order order = OeDriver.order(o -> price.equals(o.getPremium()) && "New Order".equals(o.getStatus()));
        OeDriver.drawer(app, "ordPositions");
        OeDriver.openRow(app, order.getOrderId());
        assertEquals(order.getOrderId(), ((TextView) app.findViewById(R.id.ord_number_value)).getText().toString());
        assertEquals("CME", ((TextView) app.findViewById(R.id.ord_time_value)).getText().toString()); // its destination
        assertFalse(((TextView) app.findViewById(R.id.session_value)).getText().toString().isEmpty());
        assertFalse(((TextView) app.findViewById(R.id.gtd_value)).getText().toString().isEmpty());
        app.findViewById(R.id.cancelBtn).performClick();
        OeDriver.press(app, ErrorCode.CANCEL_ORDER, DialogInterface.BUTTON_POSITIVE);
        // Only the wait for Canceled matters here; the returned order is not used.
        OeDriver.order(o -> o.getOrderId().equals(order.getOrderId()) && "Canceled".equals(o.getStatus()));
    }

    @Test
    public void positionDetailOffsetOpensTheTicketThatFlattensIt() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        buyAtMarket(app, 0);
        OeDriver.drawer(app, "ordPositions");
        OeDriver.openRow(app, "NP-ESZ5");
        app.findViewById(R.id.offsetBtn).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
        // Offsetting a long position opens the ticket already set to sell: the sell button is
        // disabled as the chosen side and the description starts with Sell.
        assertFalse(app.findViewById(R.id.otSellButton).isEnabled());
        assertTrue(((TextView) app.findViewById(R.id.otOrderDescriptionLabel)).getText().toString().startsWith("Sell"));
        OeDriver.place(app);
        // Once the offset fills, the account holds no ESZ5 position.
        AppDriver.waitFor(() -> OrdersNPositionsManager.getInstance().getAccount().findPositionByContract("ESZ5") == null);
    }

    @Test
    public void longPressOnAWorkingOrderReplacesItAtMarket() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        OrderTicketFragment ticket = OeDriver.ticketFromQuote(app, 1, true);
        String price = OeDriver.below(ticket);
        ((ValueIncrementDecrement) app.findViewById(R.id.price_vid)).setText(price);
        OeDriver.place(app);
        Order order = OeDriver.order(o -> price.equals(o.getPremium()) && "New Order".equals(o.getStatus()));
        OeDriver.drawer(app, "ordPositions");
        ExpandableListView list = app.findViewById(R.id.opList);
        AppDriver.waitFor(() -> OeDriver.group(list, order.getOrderId()) >= 0);
        // Long clicks take a flat position too, here of the order's group row.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(OeDriver.group(list, order.getOrderId())));
        OeDriver.closeMessages();
        // The long-click listener is called directly with a null view, bypassing touch handling.
        list.getOnItemLongClickListener().onItemLongClick(list, null, flat, flat);
        // The three checks run in order so that a missing dialog or view ends a poll early instead
        // of throwing.
        AppDriver.waitFor(() -> OeDriver.dialog(app) != null && OeDriver.dialog(app).getDialogView() != null
                && OeDriver.dialog(app).getDialogView().findViewById(R.id.buttonCancelReplaceOrderAtMarket) != null);
        View actions = OeDriver.dialog(app).getDialogView();
        // The offset section of the actions dialog is hidden for a working order.
        assertEquals(View.GONE, actions.findViewById(R.id.layoutOffset).getVisibility());
        actions.findViewById(R.id.buttonCancelReplaceOrderAtMarket).performClick();
        OeDriver.press(app, ErrorCode.CANCEL_AND_REPLACE_AT_MKT, DialogInterface.BUTTON_POSITIVE);
        // Cancel-and-replace at market must leave the same order id Filled.
        OeDriver.order(o -> o.getOrderId().equals(order.getOrderId()) && "Filled".equals(o.getStatus()));
    }

    /** Places a working buy of the second quote row; returns its order, on Orders and Positions. */
    static Order workingOrder(MainActivity app) {
        OrderTicketFragment ticket = OeDriver.ticketFromQuote(app, 1, true);
        String price = OeDriver.below(ticket);
        ((ValueIncrementDecrement) app.findViewById(R.id.price_vid)).setText(price);
        OeDriver.place(app);
        // The order is matched the same way as in the tests: premium equals the typed price and
        // status is New Order.
        Order order = OeDriver.order(o -> price.equals(o.getPremium()) && "New Order".equals(o.getStatus()));
        OeDriver.drawer(app, "ordPositions");
        ExpandableListView list = app.findViewById(R.id.opList);
        AppDriver.waitFor(() -> OeDriver.group(list, order.getOrderId()) >= 0);
        OeDriver.closeMessages();
        return order;
    }

    @Test
    public void orderNumberFlipsTheRowToItsBackFace() throws Exception {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        Order order = workingOrder(app);
        ExpandableListView list = app.findViewById(R.id.opList);
        // After selecting the group row, the test waits until it lies in the visible range, since
        // only visible rows have child views.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(OeDriver.group(list, order.getOrderId())));
        list.setSelection(flat);
        AppDriver.waitFor(() -> list.getFirstVisiblePosition() <= flat && flat <= list.getLastVisiblePosition());
        // ListView children cover only visible rows, so the child index is the flat position minus
        // the first visible one.
        View row = list.getChildAt(flat - list.getFirstVisiblePosition());
        OrderPositionsAdapter adapter = (OrderPositionsAdapter) list.getExpandableListAdapter();
        synchronized (adapter.rowLock) { // the row update, slow to start, waits only once the flip is over
            row.findViewById(R.id.front).findViewById(R.id.order_number_button).performClick();
            // One second of main looper time lets the flip run before the back face is checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            AppDriver.waitFor(() -> row.findViewById(R.id.back).getVisibility() == View.VISIBLE);
            assertEquals("DEMO-1", ((TextView) row.findViewById(R.id.orderAccountValue)).getText().toString());
            assertEquals("DAY", ((TextView) row.findViewById(R.id.orderLifetimeValue)).getText().toString());
        }
        // the rows take taps again: the flip's end reached the row update all the same
        adapter.updateThread.join(5000);
        // join waits at most 5 s and returns without error on timeout, so this assertion is what
        // proves the update thread re-enabled notifications.
        assertTrue(adapter.notifyEnabled);
    }

    @Test
    public void filtersAreSavedAndPullingTheListDownSearchesIt() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        Order order = workingOrder(app);
        ExpandableListView list = app.findViewById(R.id.opList);
        OrdersHost host = (OrdersHost) AppDriver.screen(app);
        // The filters screen is opened through the host's menu handler with a RoboMenuItem.
        host.onOptionsItemSelected(new RoboMenuItem(R.id.action_filters));
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderFiltersFragment);
        ((CheckBox) app.findViewById(R.id.showWorkingOrdersFilter)).setChecked(false);
        app.onBackPressed();
        // Once back on the list, the working order must vanish because working orders are now
        // filtered out.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrdersHost && OeDriver.group(app.findViewById(R.id.opList), order.getOrderId()) < 0);
        // The default of true means a key that was never saved also fails this check.
        assertFalse(PrefsStore.getNamed("opSettings").getBoolean("workingOrder", true));
        // The filter is re-enabled on FilterManager directly, so the saved preference stays false
        // while the order can be listed again for the search.
        FilterManager.getInstance().workingFilter.setEnabled(true);

        PullSearchLayout pull = app.findViewById(R.id.pullToRefresh);
        long t = SystemClock.uptimeMillis();
        // A synthetic drag: down at y 10, moves every 60 px from 60 to 900, each timed y ms after
        // t, then up at 900 after 1000 ms.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 900; y += 60) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        // Two seconds of looper time let the pull finish before the search bar is checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        AppDriver.waitFor(() -> app.findViewById(R.id.search_layout).getVisibility() == View.VISIBLE);
        EditText search = app.findViewById(R.id.searchEditText);
        search.requestFocus();
        // Search text that matches nothing must hide the order row.
        search.setText("ZZZZ");
        AppDriver.waitFor(() -> OeDriver.group(app.findViewById(R.id.opList), order.getOrderId()) < 0);
        // The clear button must close the search bar again.
        app.findViewById(R.id.op_clear_button_layout).performClick();
        AppDriver.waitFor(() -> app.findViewById(R.id.search_layout).getVisibility() == View.GONE);
    }

    @Test
    public void priceLadderOfAnOrderCancelsAllWorkingBuys() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        Order order = workingOrder(app);
        OeDriver.openRow(app, order.getOrderId());
        // The price ladder is opened from the order's detail screen.
        app.findViewById(R.id.priceLadderOrderDetailBtn).performClick();
        AppDriver.waitFor(() -> app.findViewById(R.id.cancel_buys_orders_button) != null);
        app.findViewById(R.id.cancel_buys_orders_button).performClick();
        // The cancel of all working buys goes through only after CANCEL_BUYS is confirmed, and it
        // must reach this order.
        OeDriver.press(app, ErrorCode.CANCEL_BUYS, DialogInterface.BUTTON_POSITIVE);
        OeDriver.order(o -> o.getOrderId().equals(order.getOrderId()) && "Canceled".equals(o.getStatus()));
    }
}
