/*
 * Robolectric tests of the account information screen. The first logs in, fills a buy, opens the
 * screen from the drawer and switches the display currency twice through the currency dialog, once
 * by picking a list row and once by typing a code. The second feeds a view model from JSON and
 * binds it straight to the RAN and CQG layouts, with no login. The third, on the RAN provider,
 * follows the refresh menu item into the refresh activity and hands its result back to the main
 * activity. Conditions that settle later are polled with AppDriver.waitFor, not asserted at once.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import equotes.cme.android.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.about.Currency2;
import ro.ralbenex.android.binding.AccountInfoBinding2;
import ro.ralbenex.android.binding.AccountInfoCqgBinding;
import ro.ralbenex.android.components.CurrencyDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OeDriver;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoTest {

    /**
     * Reads the figure beside a label: it climbs from the label to its parent ViewGroup and takes
     * that parent's child at index 1, so every checked row must keep its value view in that slot.
     */
    static String value(MainActivity app, int label) {
        return ((TextView) ((ViewGroup) app.findViewById(label).getParent()).getChildAt(1)).getText().toString();
    }

    @Test
    public void accountInformationFollowsTheFillsInTheChosenCurrency() {
        MainActivity app = OeDriver.login();
        OeDriver.connectOe(app);
        OeDriver.ticketFromQuote(app, 0, true); // a buy at the ask fills at once
        OeDriver.place(app);
        OeDriver.drawer(app, "accInfo");
        // Both conditions are awaited together so that the rows read below are past their empty,
        // pre-data state.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AccountInfoFragment && !value(app, R.id.netLiquidationTextView).isEmpty());
        // 12650.00 is the initial margin expected once the buy has filled; with nothing left
        // working, the including-orders figure must then match it.
        AppDriver.waitFor(() -> "12650.00".equals(value(app, R.id.initialMarginTextView)));
        assertEquals("12650.00", value(app, R.id.initialMarginInclOrdersTextView));
        // These four rows are checked only for being filled in, not for a particular amount.
        for (int row : new int[]{R.id.maintenanceMarginInclOrdersTextView, R.id.estimatedPurchasingPowerTextView,
                R.id.currentAccountBalanceTextView, R.id.openTradeEquityTextView}) {
            assertFalse(value(app, row).isEmpty());
        }
        // The USD net liquidation is kept as the baseline that both currency switches are measured
        // against.
        double usd = Double.parseDouble(value(app, R.id.netLiquidationTextView));
        AccountInfoFragment info = (AccountInfoFragment) AppDriver.screen(app);
        // The handler is invoked directly with a RoboMenuItem carrying the currency item's id, so
        // no menu has to be inflated.
        info.onOptionsItemSelected(new RoboMenuItem(R.id.currencyMenuItem));
        AppDriver.waitFor(() -> OeDriver.dialog(app) instanceof CurrencyDialogFragment);
        ListView currencies = OeDriver.dialog(app).getDialogView().findViewById(R.id.currenciesList);
        // Linear search for the list index of EUR among the manager's currencies; the click below
        // uses the same index as its list position.
        int eur = 0;
        while (!"EUR".equals(((Currency2) OrderEntryManager.getInstance().getCurrencies().get(eur)).getId())) eur++;
        currencies.performItemClick(null, eur, eur);

        // The switch is detected only as net liquidation falling below 99% of the baseline; for
        // example, a baseline of 10000 must drop under 9900.
        AppDriver.waitFor(() -> Double.parseDouble(value(app, R.id.netLiquidationTextView)) < usd * 0.99);
        assertEquals("EUR", OrderEntryManager.getInstance().getCurrency().getId());

        // a typed currency goes with OK
        info.onOptionsItemSelected(new RoboMenuItem(R.id.currencyMenuItem));
        AppDriver.waitFor(() -> OeDriver.dialog(app) instanceof CurrencyDialogFragment);
        ((EditText) OeDriver.dialog(app).getDialogView().findViewById(R.id.currencyEditText)).setText("USD");
        // A typed code takes effect only through the positive button of the CURRENCY_CHANGED
        // dialog.
        OeDriver.press(app, ErrorCode.CURRENCY_CHANGED, DialogInterface.BUTTON_POSITIVE);
        // Back in USD, the figure must rise above the same 99% mark again.
        AppDriver.waitFor(() -> Double.parseDouble(value(app, R.id.netLiquidationTextView)) > usd * 0.99);
        // Here the currency's display name is checked instead of its id.
        assertEquals("US Dollar", OrderEntryManager.getInstance().getCurrency().getName());
    }

    /** The RAN and CQG screens show each figure in its own row. */
    @Test
    public void ranAndCqgRowsShowTheirOwnFigures() throws Exception {
        // The app is launched only so that its layout inflater can be used.
        MainActivity app = AppDriver.launch();
        AccountInfoViewModel model = new AccountInfoViewModel();
        // Each key gets a distinct number from 1.00 to 6.00, so a row bound to the wrong key shows
        // the wrong number.
        model.onJson(new JSONObject("{AI: {NLV: '1.00', MEAB: '2.00', MTOTE: '3.00', UIM: '4.00', SDAB: '5.00', NOV: '6.00'}}"), null);
        AccountInfoBinding2 ran = AccountInfoBinding2.inflate(app.getLayoutInflater());
        ran.setViewModel(model);
        // The binding is run at once so the text views can be read right after.
        ran.executePendingBindings();
        assertEquals("4.00", ran.unfilledInitialText.getText().toString());
        assertEquals("3.00", ran.mtmOtEquityText.getText().toString());
        // The CQG binding takes the same model through its own setter, setAccountInfo.
        AccountInfoCqgBinding cqg = AccountInfoCqgBinding.inflate(app.getLayoutInflater());
        cqg.setAccountInfo(model);
        cqg.executePendingBindings();
        assertEquals("2.00", cqg.mtmEndingBalance.getText().toString());
        assertEquals("1.00", cqg.mtmNetLiquidation.getText().toString());
        assertEquals("5.00", cqg.sodAccountBalance.getText().toString());
    }

    @Test
    public void ranRefreshScreenReturnsToFreshAccountInformation() {
        MainActivity app = OeDriver.login();
        OeDriver.fromSettings(app);
        // The provider is switched to RAN before connecting; RAN is the case where the refresh
        // item is expected.
        OeDriver.provider(app, "RAN");
        OeDriver.connectOe(app, "");
        AppDriver.waitFor(() -> OrderEntryManager.getInstance().isConnected());
        OeDriver.drawer(app, "accInfo");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AccountInfoFragment);
        AccountInfoFragment info = (AccountInfoFragment) AppDriver.screen(app);
        // A RoboMenu filled by the fragment's own onCreateOptionsMenu lets the refresh item's
        // visibility be checked and then selected.
        RoboMenu menu = new RoboMenu(app);
        info.onCreateOptionsMenu(menu, app.getMenuInflater());
        assertTrue(menu.findItem(R.id.refreshMenuItem).isVisible());
        info.onOptionsItemSelected(menu.findItem(R.id.refreshMenuItem));
        // Under Robolectric, the started activity is only recorded; its intent is read back from
        // the shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountInformationRefreshScreenActivity.class.getName(), started.getComponent().getClassName());
        // The refresh activity is built from that exact intent, so it receives whatever extras the
        // fragment sent.
        AccountInformationRefreshScreenActivity refresh = Robolectric.buildActivity(AccountInformationRefreshScreenActivity.class, started).setup().get();
        // button1 must finish the activity with RESULT_OK.
        refresh.findViewById(R.id.button1).performClick();
        assertTrue(refresh.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(refresh).getResultCode());
        // The result is delivered back to the main activity by hand, since nothing routes it there
        // by itself.
        shadowOf(app).receiveResult(started, Activity.RESULT_OK, shadowOf(refresh).getResultIntent());
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof AccountInfoFragment);
    }
}
