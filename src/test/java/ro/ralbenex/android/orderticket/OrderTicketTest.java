/*
 * Robolectric tests that drive the order ticket end to end through OeDriver. Every test first logs
 * in, connects order entry and opens a ticket on the buy side from a quote row, in that order. It
 * then edits the quantity and price views, places the order, and finds the resulting Order by a
 * predicate on its fields. The cancel/replace tests then go through the orders and positions
 * drawer, open the placed order's row and reopen it in a ticket. That checks which values the
 * replacement ticket carries over.
 */
package ro.ralbenex.android.orderticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Spinner;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersHost;
import ro.ralbenex.android.orderentry.OeDriver;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class OrderTicketTest {

    @Test
    public void ticketFromQuoteStepsQuantityPastThousandAndPlacesAfterMarginPreview() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        // The ticket opened here is for NQZ5 on the buy side, as the next two asserts confirm, and
        // the confirmation text below depends on both.
        OrderTicketFragment ticket = OeDriver.ticketFromQuote(app, 1, true);
        assertEquals("NQZ5", ticket.orderTicketData.getContractStr());
        assertEquals(OrderSide.Buy, ticket.orderTicketData.getOrderSide());
        ValueIncrementDecrement quantity = app.findViewById(R.id.quantity_vid);
        // Starting at 999, two taps on the right button must read "1000" and then "1001". This
        // checks that the step crosses the thousand boundary and that the text stays a plain
        // number with no grouping separator.
        quantity.setText("999");
        quantity.findViewById(R.id.rightButton).performClick();
        assertEquals("1000", quantity.getText());
        quantity.findViewById(R.id.rightButton).performClick();
        assertEquals("1001", quantity.getText());
        ValueIncrementDecrement price = app.findViewById(R.id.price_vid);
        price.setText("20000.00");

        // The confirmation text is also passed as the assert message, so a failing match prints
        // what the ticket actually showed.
        String confirm = OeDriver.place(app);
        assertTrue(confirm, confirm.contains("Buy 1001 NQZ5 @ 20000.00 LMT"));
        // more than 5% from the last price: the server asks again, Yes resends it confirmed
        OeDriver.press(app, ErrorCode.GENERIC_DIALOG, DialogInterface.BUTTON_POSITIVE);
        // Placed orders are found by predicate, here by the premium equal to the price typed
        // above, because the order id is not known until the order exists.
        Order order = OeDriver.order(o -> "20000.00".equals(o.getPremium()));
        assertEquals("1001", order.getQuantity());
        assertEquals("New Order", order.getStatus());
    }

    @Test
    public void ticketFromWorkingOrderCancelReplacesItWithTheNewPrice() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        OrderTicketFragment ticket = OeDriver.ticketFromQuote(app, 1, true);
        // The same string is typed as the price and later used to find the order, so both must
        // come from this one call.
        String first = OeDriver.below(ticket);
        ((ValueIncrementDecrement) app.findViewById(R.id.price_vid)).setText(first);
        OeDriver.place(app);
        // Matching on the status as well picks the entry that is in the New Order state, not just
        // any entry with that price.
        Order order = OeDriver.order(o -> first.equals(o.getPremium()) && "New Order".equals(o.getStatus()));

        OeDriver.drawer(app, "ordPositions");
        OeDriver.openRow(app, order.getOrderId());
        app.findViewById(R.id.cancelReplaceBtn).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
        ticket = (OrderTicketFragment) AppDriver.screen(app);
        assertEquals(first, ((ValueIncrementDecrement) app.findViewById(R.id.price_vid)).getText());
        // The ticket reopened for replacing has its buy button disabled, while the price it shows
        // is the original order's.
        assertFalse(app.findViewById(R.id.otBuyButton).isEnabled());
        ValueIncrementDecrement price = app.findViewById(R.id.price_vid);
        price.findViewById(R.id.leftButton).performClick();
        String second = price.getText();
        // The left button lowers the price by 0.25. The values are compared as doubles with a tiny
        // delta, so rounding in the parsed text cannot fail the check.
        assertEquals(Double.parseDouble(first) - 0.25, Double.parseDouble(second), 1e-9);
        OeDriver.place(app);
        // The same order id together with the new premium shows that the existing order was
        // replaced rather than a second one placed.
        Order replaced = OeDriver.order(o -> o.getOrderId().equals(order.getOrderId()) && second.equals(o.getPremium()));
        assertEquals("New Order", replaced.getStatus());
    }

    @Test
    public void gtdDatePickedOnTheTicketComesBackWhenTheOrderIsReplaced() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        OrderTicketFragment ticket = OeDriver.ticketFromQuote(app, 1, true);
        ((ValueIncrementDecrement) app.findViewById(R.id.price_vid)).setText(OeDriver.below(ticket));
        Spinner lifetime = app.findViewById(R.id.orderLifetimeSpinner);
        // The spinner's adapter is cast to an ArrayAdapter of TimeInForce so that the position of
        // GTD can be looked up rather than hard-coded.
        lifetime.setSelection(((ArrayAdapter<TimeInForce>) lifetime.getAdapter()).getPosition(TimeInForce.GTD));
        // The lifetime button becomes visible only after the GTD selection has been handled, so
        // the click below has to wait for it.
        AppDriver.waitFor(() -> app.findViewById(R.id.orderLifetimeButtonLayout).getVisibility() == View.VISIBLE);
        app.findViewById(R.id.otLifetimeButton).performClick();
        AppDriver.waitFor(() -> OeDriver.dialog(app) instanceof DatePickerFragment);
        DatePickerDialog picker = (DatePickerDialog) OeDriver.dialog(app).getDialog();
        // DatePicker months start at 0, so month 11 appears as month 12 in the button text
        // asserted below.
        picker.updateDate(2031, 11, 31);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitFor(() -> true);
        assertEquals("GTD\n12-31-2031", ((Button) app.findViewById(R.id.otLifetimeButton)).getText().toString());
        OeDriver.place(app);
        Order order = OeDriver.order(o -> "GTD".equals(o.getTimeInForce()) && "New Order".equals(o.getStatus()));
        assertEquals("12-31-2031", order.getGoodTill());

        OeDriver.drawer(app, "ordPositions");
        OeDriver.openRow(app, order.getOrderId());
        app.findViewById(R.id.cancelReplaceBtn).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment);
        // Reopening the order for replacing must restore the same GTD label, which proves the
        // good-till date travelled with the order.
        assertEquals("GTD\n12-31-2031", ((Button) app.findViewById(R.id.otLifetimeButton)).getText().toString());
    }

    @Test
    public void emptyQuantityOrPriceIsRejectedWithTheServerMessage() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        OeDriver.ticketFromQuote(app, 1, true);
        ((ValueIncrementDecrement) app.findViewById(R.id.quantity_vid)).setText("");
        OeDriver.place(app);
        AppDriver.waitFor(() -> OeDriver.dialog(app) != null && OeDriver.dialog(app).getDialogId() == ErrorCode.GENERIC_DIALOG);
        assertTrue(OeDriver.dialog(app).getMessage().startsWith("Order rejected: invalid quantity"));
        // The rejection dialog is dismissed before a new ticket is opened, so the second check
        // does not read this old dialog.
        OeDriver.press(app, ErrorCode.GENERIC_DIALOG, DialogInterface.BUTTON_POSITIVE);

        OeDriver.ticketFromQuote(app, 1, true);
        ((ValueIncrementDecrement) app.findViewById(R.id.price_vid)).setText("");
        OeDriver.place(app);
        AppDriver.waitFor(() -> OeDriver.dialog(app) != null && OeDriver.dialog(app).getDialogId() == ErrorCode.GENERIC_DIALOG);
        assertTrue(OeDriver.dialog(app).getMessage().startsWith("Order rejected: invalid price"));
    }

    @Test
    public void settingsDialogSendsThePlacedOrderToOrdersAndPositions() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        OrderTicketFragment ticket = OeDriver.ticketFromQuote(app, 1, true);
        // The options item is sent straight to the fragment as a RoboMenuItem instead of being
        // tapped in a menu.
        ticket.onOptionsItemSelected(new RoboMenuItem(R.id.action_options));
        AppDriver.waitFor(() -> OeDriver.dialog(app) instanceof OrderTicketSettingsDialog);
        ((RadioButton) OeDriver.dialog(app).getDialogView().findViewById(R.id.radio0)).setChecked(true);
        OeDriver.press(app, ErrorCode.FAKE, DialogInterface.BUTTON_POSITIVE);
        ((ValueIncrementDecrement) app.findViewById(R.id.price_vid)).setText(OeDriver.below(ticket));
        OeDriver.place(app);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrdersHost);
    }
}
