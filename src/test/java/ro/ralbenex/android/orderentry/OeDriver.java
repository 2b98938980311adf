/*
 * Drives the app through its real screens from Robolectric tests: a fresh demo login, drawer taps,
 * dialog buttons, the order-entry login form, order tickets and the Orders and Positions list.
 * Each step acts on views of the MainActivity that login returns, then blocks in AppDriver.waitFor
 * until the expected screen, dialog or model state appears, so callers chain these methods in the
 * order a user would. The order-entry connection, the app session and the portfolio live in
 * singletons that outlive an activity, which is why login tears them down first. Dialogs are found
 * through the single fragment tag "dialogFragment", so only one of them is looked at at a time.
 */
package ro.ralbenex.android.orderentry;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import equotes.cme.android.R;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.about.ListRow;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrderDetailFragment;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersHost;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.BaseRow;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.OrderProvider;
import ro.ralbenex.android.order.Portfolio;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.OelpRequest;
import ro.ralbenex.fragment.item.TabItem;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.DialogManager;

/** Test helper for the order-entry screens: app login as demo, the drawer, dialogs and the OE login. */
public final class OeDriver {
    private OeDriver() {
    }

    /** Launches the app (privacy policy answered earlier) and logs in as demo. */
    public static MainActivity login() {
        // spinners report a selection as a device does: on layout, and only when it changed
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // a fresh start: the previous test's app and order-entry sessions end (the app keeps them in singletons)
        if (OrderEntryManager.getInstance().isConnected()) {
            // Only a live order-entry connection is dropped here, while the app-level logout below
            // runs every time.
            OrderEntryManager.getInstance().disconnect();
        }
        SessionManager.getInstance().logout(false);
        // commit, not apply, writes the flag synchronously, so the activity launched on the next
        // line reads PolicyAgreed as false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("PolicyAgreed", false).commit();
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "demo", "demo123");
        // login returns only once the quotes monitor is the current screen, the state that every
        // other helper in this class starts from.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        return app;
    }

    /** Taps the drawer item of that name. */
    public static void drawer(MainActivity app, String name) {
        // Items are matched by the TabItem.name field, not by their shown text; name must not be
        // null, since equals is called on it.
        ListView drawer = app.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (name.equals(((TabItem) drawer.getAdapter().getItem(i)).name)) {
                // performItemClick with a null view runs the list's item click listener for
                // position i, the same path a tap takes.
                drawer.performItemClick(null, i, i);
                // The condition is already true, so this call does not wait on any state; it
                // serves only for whatever AppDriver.waitFor does before its first check.
                AppDriver.waitFor(() -> true);
                return;
            }
        }
        // Reached only when no item matched, so a mistyped name fails the test at once.
        throw new AssertionError("no drawer item " + name);
    }

    /**
     * Returns null when no fragment holds the tag; the cast fails if the tagged fragment is not a
     * BaseDialogFragment.
     */
    public static BaseDialogFragment dialog(MainActivity app) {
        return (BaseDialogFragment) app.getSupportFragmentManager().findFragmentByTag("dialogFragment");
    }

    /** Waits for the dialog with that id and presses one of its buttons. */
    public static BaseDialogFragment press(MainActivity app, ErrorCode id, int button) {
        // The wait also needs the fragment's Dialog, because the button is looked up on that
        // created AlertDialog; button is one of the DialogInterface.BUTTON_* values.
        AppDriver.waitFor(() -> dialog(app) != null && dialog(app).getDialogId() == id && dialog(app).getDialog() != null);
        BaseDialogFragment d = dialog(app);
        ((AlertDialog) d.getDialog()).getButton(button).performClick();
        AppDriver.waitFor(() -> true);
        // The fragment is returned after the press so callers can still read its message, as place
        // does.
        return d;
    }

    /** Fills the OE login form shown and presses Connect. */
    public static void connectOe(MainActivity app, String account) {
        // Username and password are always demo and demo123; only the account varies, and callers
        // pass an empty one when none is to be typed.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OeLoginFragment);
        ((EditText) app.findViewById(R.id.usernameEditTxt)).setText("demo");
        ((EditText) app.findViewById(R.id.passwordEditTxt)).setText("demo123");
        ((EditText) app.findViewById(R.id.accountEditTxt)).setText(account);
        // Orders and Positions, left for this form, asked for the positions (OELP), which the server
        // refuses with 39 until order entry is in. A user types for longer than that reply takes; a
        // 39 that came after the login would end it.
        AppDriver.waitForReplies(OelpRequest.oelpCode);
        // The click is the last step, so callers wait themselves for the connection or for a reply
        // dialog.
        app.findViewById(R.id.connectBtn).performClick();
    }

    /** Drawer "qm", then the Ask/Buy (or Bid/Sell) side of a quote row: the order ticket of that quote. */
    public static OrderTicketFragment ticketFromQuote(MainActivity app, int row, boolean buy) {
        drawer(app, "qm");
        ViewGroup pager = app.findViewById(R.id.viewPager);
        // The pager's first child is cast to the quotes RecyclerView, and the wait also covers a
        // row that is not bound yet, since findViewHolderForAdapterPosition returns null until
        // then.
        AppDriver.waitFor(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(row) != null);
        View quote = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(row).itemView;
        // buy clicks RowContainer, sell clicks extraData; either one opens the order ticket of
        // that quote.
        quote.findViewById(buy ? R.id.RowContainer : R.id.extraData).performClick();
        // Waiting for placeOrderLinearLayout as well makes sure the ticket's views exist before
        // place or below reads them.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderTicketFragment && app.findViewById(R.id.placeOrderLinearLayout) != null);
        closeMessages();
        return (OrderTicketFragment) AppDriver.screen(app);
    }

    /** The messages of earlier orders are read and closed. */
    public static void closeMessages() {
        DialogManager.getInstance().dismissAll();
        AppDriver.waitFor(() -> true);
    }

    /** Presses Place order, waits for the confirmation (after the margin preview) and answers Yes; returns its text. */
    public static String place(MainActivity app) {
        app.findViewById(R.id.placeOrderLinearLayout).performClick();
        // The PLACE_ORDER dialog's message is read from the returned fragment after Yes was
        // pressed, so the text outlives the dialog.
        String message = press(app, ErrorCode.PLACE_ORDER, DialogInterface.BUTTON_POSITIVE).getMessage();
        AppDriver.waitFor(() -> true);
        return message;
    }

    /** Waits until the portfolio holds an order matching the condition. */
    public static Order order(Predicate<Order> condition) {
        // A one-element array, because the lambda can capture only effectively final locals; a
        // match recorded in it stays across polls.
        Order[] found = new Order[1];
        AppDriver.waitFor(() -> {
            // A null account, before any portfolio exists, leaves nothing to test, and the wait
            // polls again.
            Portfolio p = OrdersNPositionsManager.getInstance().getAccount();
            // a copy: the order events are applied off the main thread
            for (Object o : p == null ? new Vector<>() : new Vector<>(p.getOrders())) {
                // Every match overwrites the one before, so with several matches the last in the
                // portfolio's order list is returned.
                if (condition.test((Order) o)) found[0] = (Order) o;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** On Orders and Positions: taps the row of that order or position id; returns its detail screen. */
    public static OrderDetailFragment openRow(MainActivity app, String id) {
        ExpandableListView list = app.findViewById(R.id.opList);
        AppDriver.waitFor(() -> group(list, id) >= 0);
        // The group index is turned into a flat position, which also counts the child rows of
        // expanded groups above it: group 2 below an expanded group 0 with three children sits at
        // flat position 5.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group(list, id)));
        list.performItemClick(null, flat, flat);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OrderDetailFragment);
        return (OrderDetailFragment) AppDriver.screen(app);
    }

    public static int group(ExpandableListView list, String id) {
        // The adapter null check is part of the loop condition, so before the list has an adapter
        // the result is -1 and nothing throws.
        for (int g = 0; list.getExpandableListAdapter() != null && g < list.getExpandableListAdapter().getGroupCount(); g++) {
            // Each group is cast to BaseRow, and its getId is compared with the id the caller
            // gave.
            if (id.equals(((BaseRow) list.getExpandableListAdapter().getGroup(g)).getId())) return g;
        }
        return -1;
    }

    /** A limit price 2% under the ticket's last price: a buy that works without filling. */
    public static String below(OrderTicketFragment ticket) {
        // Read from the ticket's last-price label; a label that is not a plain number makes
        // parseDouble throw NumberFormatException.
        String last = ((TextView) ticket.getView().findViewById(R.id.otLastTickLabelValue)).getText().toString();
        // The 2% cut is rounded down to a whole number and then printed with two decimals in
        // Locale.US, so the separator is always a dot: a last of 4512.25 gives 4421.005, floored
        // to 4421, returned as "4421.00".
        return String.format(Locale.US, "%.2f", Math.floor(Double.parseDouble(last) * 0.98));
    }

    /** Drawer "general", then its order-entry row. */
    public static OeLoginFragment fromSettings(MainActivity app) {
        drawer(app, "general");
        ListView list = AppDriver.screen(app).getView().findViewById(android.R.id.list);
        // The row is found by the string resource id_oe_properties, compared with each ListRow's
        // "label" entry, so the lookup follows the app's own resources.
        String label = app.getString(R.string.id_oe_properties);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(((ListRow) list.getAdapter().getItem(i)).get("label"))) {
                // There is no break, so every row whose label matches is clicked.
                list.performItemClick(null, i, i);
            }
        }
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof OeLoginFragment);
        return (OeLoginFragment) AppDriver.screen(app);
    }

    /** Picks that provider in the OE login form. */
    public static void provider(MainActivity app, String id) {
        Spinner providers = app.findViewById(R.id.orderEntryProviderSpinner);
        for (int i = 0; i < providers.getCount(); i++) {
            // Matching is by getProviderId, not by the text the spinner shows.
            if (id.equals(((OrderProvider) providers.getItemAtPosition(i)).getProviderId())) providers.setSelection(i);
        }
        // The manager's selected provider and the spinner's selected item must both match, so the
        // choice has reached OrderEntryManager as well as the view.
        AppDriver.waitFor(() -> id.equals(OrderEntryManager.getInstance().getSelectedProvider().getProviderId())
                && id.equals(((OrderProvider) providers.getSelectedItem()).getProviderId()));
        // the form rebuilt for the provider settles (its spinners report their selection on layout)
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** Drawer "ordPositions", Yes to "not connected", then Connect; back on Orders and Positions once connected. */
    public static void connectOe(MainActivity app) {
        drawer(app, "ordPositions");
        // Opening Orders and Positions while not connected raises OE_NOT_CONNECTED; its positive
        // button leads to the login form that connectOe(app, "") then waits for.
        press(app, ErrorCode.OE_NOT_CONNECTED, DialogInterface.BUTTON_POSITIVE);
        connectOe(app, "");
        // The helper returns only when the connection is up and the current screen is an
        // OrdersHost again.
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected() && AppDriver.screen(app) instanceof OrdersHost);
    }
}
