/*
 * Robolectric test of order handling in the chart's grouped orders column, a ListView laid out
 * from the page's price scale. scale() answers the page's getScaleData() call with five prices 100
 * dp apart, and the column then shows one band for each gap between neighbouring prices. drag, tap
 * and placeAt drive the column with raw touch events. band() and order() read the column's adapter
 * and the order entry account to check results. Picking a price needs order entry, so the test
 * first goes through the order entry login, which returns to the same chart fragment. @Before
 * closes any order entry connection and logs out.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import equotes.cme.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.OrderReplaceDialog;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderentry.OeDriver;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;
import ro.ralbenex.android.orderticket.OrderDataSourceManager;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartTest;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.Html5ChartFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.ui.MainActivity;

/** Orders drawn beside the HTML5 chart by the page's price scale: placed, moved and cancelled from there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = ChartTest.LoadedPage.class)
public class OrdersOnChartTest {

    @Before
    public void loggedOut() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        System.setProperty("stub.blockSeconds", "100000"); // no block-trade pop-ups over the dialogs under test
        // The order entry manager is a singleton, so a connection left by an earlier test is
        // closed before logout.
        if (OrderEntryManager.getInstance().isConnected()) {
            OrderEntryManager.getInstance().disconnect();
        }
        SessionManager.getInstance().logout(false);
    }

    /** Answers the page's getScaleData() as the chart page does: 5 prices 5.00 apart from bid + 10 down, 100 dp apart. */
    static void scale(WebView web, double top) throws Exception {
        // Waits for getScaleData() to be the last script, because the reply goes to that call's
        // callback.
        AppDriver.waitFor(() -> "getScaleData()".equals(shadowOf(web).getLastEvaluatedJavascript()));
        JSONArray values = new JSONArray();
        for (int i = 0; i < 5; i++) {
            // With top 4510 the prices are 4510.00, 4505.00, 4500.00, 4495.00 and 4490.00, at y
            // 20, 120, 220, 320 and 420.
            values.put(new JSONObject().put("pr", String.format(Locale.US, "%.2f", top - i * 5)).put("yo", 20 + i * 100));
        }
        // nrOfElements matches the five values put in the list.
        String data = new JSONObject().put("pfi", "2").put("nrOfElements", 5).put("values", values).toString();
        // JSONObject.quote turns the JSON text into a string literal, because evaluateJavascript
        // delivers its result JSON-encoded.
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(JSONObject.quote(data));
        AppDriver.waitFor(() -> true);
    }

    /** A finger put down at y0 and lifted at y1, moving in between. */
    static void drag(View v, float x, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        // Two moves 20 ms apart between down and up, so the view sees a drag rather than a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y1, 0));
        AppDriver.waitFor(() -> true);
    }

    static void tap(View v, float y) {
        long t = SystemClock.uptimeMillis();
        // x 5 is near the left edge of the column.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 5, y, 0));
    }

    /** The band (row) holding orders; bands cover [price i+1, price i). */
    static int band(ListView groups) {
        // Advances the looper 100 ms so pending list updates run before the adapter is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            // Returns the first band with orders, or -1 when no band has any.
            if (!((OrderGroup) groups.getAdapter().getItem(i)).getItems().isEmpty()) return i;
        }
        return -1;
    }

    /** Waits for the order-entry notice about the order (e.g. "Order 100001 placed") and closes it. */
    static void notice(MainActivity app, String text) {
        // Matches on dialog id, message text and a shown dialog, so a notice about another order
        // does not end the wait.
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.OE_MESSAGES
                && AppDriver.dialog(app).getMessage().contains(text) && AppDriver.dialog(app).getDialog() != null);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
    }

    static Order order(String id) {
        // Iterates over a copy of the orders, so replies that arrive and change the account's list
        // do not disturb the loop. Returns null when no order has the id.
        for (Object o : new java.util.ArrayList<>(ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager.getInstance().getAccount().getOrders())) {
            if (id.equals(((Order) o).getOrderId())) return (Order) o;
        }
        return null;
    }

    @Test
    public void ordersArePlacedAtAPickedPriceThenMovedCancelledAndReplacedAtMarketOnTheChart() throws Exception {
        MainActivity app = ChartTest.quickAction(1, R.id.buttonChart);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof Html5ChartFragment);
        Html5ChartFragment chart = (Html5ChartFragment) AppDriver.screen(app);
        WebView web = (WebView) ((ViewGroup) chart.getView().findViewById(R.id.ChartContainer)).getChildAt(0);
        // The bid must read as a number with two decimals before the scale is built around it.
        AppDriver.waitFor(() -> QuoteDetailManager.getInstance().getCurrentQuote().getBidPrice().matches("\\d+\\.\\d\\d"));
        // E.g. bid 4500.37 gives top 4510, so the column spans 4510 down to 4490.
        double top = Math.floor(Double.parseDouble(QuoteDetailManager.getInstance().getCurrentQuote().getBidPrice())) + 10;
        scale(web, top);
        ListView groups = chart.getView().findViewById(R.id.groupedOrdersListView);
        assertEquals(View.VISIBLE, groups.getVisibility());
        // The column's top sits at the first price's y offset, 20.
        assertEquals(20f, groups.getY(), 0);

        // picking a price needs order entry: its login comes back to the chart
        drag(groups, 20, 150, 190);
        // Order entry is not connected yet, so the pick is refused with OE_NOT_CONNECTED.
        assertEquals(ErrorCode.OE_NOT_CONNECTED, AppDriver.dialog(app).getDialogId());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(AppDriver.screen(app) instanceof OeLoginFragment);
        OeDriver.connectOe(app, "");
        // The order entry login returns to the same chart fragment instance.
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected() && AppDriver.screen(app) == chart);
        scale(web, top);
        groups = chart.getView().findViewById(R.id.groupedOrdersListView); // the chart's view is new
        // Five prices give four bands.
        assertEquals(4, groups.getAdapter().getCount());

        // a price picked about 14.50 under the top (y 290 of 400), below the bid: Buy opens a limit ticket there
        String first = placeAt(app, chart, groups, 290, top);
        scale(web, top);
        groups = chart.getView().findViewById(R.id.groupedOrdersListView);
        int band = band(groups);
        // Band 2 spans list y 200 to 300, so y 290 picks top - 10 - 0.9 * 5 = top - 14.5, and the
        // placed order shows in band 2.
        assertEquals(2, band);
        assertEquals(View.VISIBLE, groups.getChildAt(band).findViewById(R.id.groupedOrderImageView).getVisibility());

        // the band's handle dragged one band down: cancel/replace at the price under the finger
        View row = groups.getChildAt(band);
        View handle = row.findViewById(R.id.groupedOrderImageView);
        // Dropped at the row top plus 180, which is y 380. That is 80% into band 3, so the price
        // under the finger is top - 15 - 4 = top - 19.
        drag(groups, handle.getLeft() + 2, row.getTop() + handle.getTop() + 2, row.getTop() + 180);
        OrderReplaceDialog replace = (OrderReplaceDialog) AppDriver.dialog(app);
        String moved = String.format(Locale.US, "%.2f", top - 19);
        assertEquals(moved, replace.priceEdit.getText());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        notice(app, "Order " + first + " replaced");
        assertEquals(moved, order(first).getPremium());
        // The order now lies in the band below.
        assertEquals(3, band(groups));

        // a tap on the band lists its orders; an order's action Cancel asks, then cancels it
        tap(groups, groups.getChildAt(3).getTop() + 50);
        // Advances the looper 400 ms, so this tap is not paired with a later one and counts as a
        // single tap.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        ListView listed = chart.getView().findViewById(R.id.ordersListView);
        assertEquals(View.VISIBLE, listed.getVisibility());
        assertEquals(1, listed.getAdapter().getCount());
        listed.performItemClick(null, 0, 0);
        AppDriver.waitFor(() -> true);
        // button1 on the order's action dialog starts Cancel, and a CANCEL_ORDER confirmation
        // follows.
        AppDriver.dialog(app).getDialogView().findViewById(R.id.button1).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog(app).getDialogId() == ErrorCode.CANCEL_ORDER);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        notice(app, "Order " + first + " canceled");
        assertTrue(order(first).getStatus().startsWith("Cancel"));

        // a second order; a double tap on its band offers cancel/replace at market for the band's orders
        String second = placeAt(app, chart, groups, 290, top);
        scale(web, top);
        ListView again = chart.getView().findViewById(R.id.groupedOrdersListView);
        float y = again.getChildAt(band(again)).getTop() + 50;
        tap(again, y);
        // The second tap 100 ms after the first makes the pair a double tap.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        tap(again, y);
        AppDriver.waitFor(() -> true);
        // button3 offers cancel/replace at market for the band's orders.
        assertEquals(View.VISIBLE, AppDriver.dialog(app).getDialogView().findViewById(R.id.button3).getVisibility());
        AppDriver.dialog(app).getDialogView().findViewById(R.id.button3).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog(app) instanceof OrderReplaceDialog);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        // The market replacement fills, and after that no band holds an order.
        AppDriver.waitFor(() -> "Filled".equals(order(second).getStatus()) && band(again) < 0);
        assertEquals("MKT", order(second).getOrderType());
    }

    /** Picks the price at y on the bands, Buy, then places the limit order from the ticket; returns its id. */
    static String placeAt(MainActivity app, Html5ChartFragment chart, ListView groups, float y, double top) {
        // Snapshot of the account's orders. The new order is the one not in this snapshot.
        java.util.List<Object> before = new java.util.ArrayList<>(ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager.getInstance().getAccount().getOrders());
        // A 40-pixel drag ending at y picks the price at y and opens the ORDERS_ACTION dialog.
        drag(groups, 20, y - 40, y);
        assertEquals(ErrorCode.ORDERS_ACTION, AppDriver.dialog(app).getDialogId());
        double picked = ((ChartGroupedOrdersDragAndDropListView) groups).selectedPrice;
        // At y 290 the expected pick is top - 14.5, and the check accepts down to top - 15.
        assertTrue(picked + " under " + top, picked >= top - 15 && picked <= top - 14.5);
        // button1, used later to cancel an order, is hidden for a bare price pick.
        assertEquals(View.GONE, AppDriver.dialog(app).getDialogView().findViewById(R.id.button1).getVisibility());
        // button4 is Buy and opens the order ticket at the picked price.
        AppDriver.dialog(app).getDialogView().findViewById(R.id.button4).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
        // The ticket holds the picked price to two decimals, as a limit buy.
        assertEquals(String.format(Locale.US, "%.2f", picked), OrderDataSourceManager.getInstance().getDataSource().getPriceStr());
        assertEquals(OrderType.LMT, OrderDataSourceManager.getInstance().getDataSource().getOrderType());
        assertEquals(OrderSide.Buy, OrderDataSourceManager.getInstance().getDataSource().getOrderSide());
        app.findViewById(R.id.placeOrderLinearLayout).performClick();
        // Placing asks for a PLACE_ORDER confirmation first.
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.PLACE_ORDER);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        Order[] placed = new Order[1];
        AppDriver.waitFor(() -> {
            for (Object o : new java.util.ArrayList<>(ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager.getInstance().getAccount().getOrders())) {
                if (!before.contains(o)) placed[0] = (Order) o;
            }
            // Done once the screen is back on the chart and a new order has appeared.
            return AppDriver.screen(app) == chart && placed[0] != null;
        });
        // A fresh order has New Order status until order entry acts on it.
        assertEquals("New Order", placed[0].getStatus());
        notice(app, "Order " + placed[0].getOrderId() + " placed");
        return placed[0].getOrderId();
    }
}
