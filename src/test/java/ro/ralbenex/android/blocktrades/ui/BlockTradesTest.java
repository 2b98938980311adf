/*
 * Covers block trades for a logged-in session built on LoggedInTest. It checks the drawer screen's
 * exchange checkboxes, minimum quantity and trade list, the filters saved to the server under SBT,
 * how new trades are announced, and the manager's filter rule fed with raw JSON. The @Before sets
 * the system property stub.blockSeconds to "1" before each test.
 */
package ro.ralbenex.android.blocktrades.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import equotes.cme.android.R;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.LoggedInTest;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.request.RequestType;

/** Block trades: the drawer screen with its filters, the settings and the announced updates. */
public class BlockTradesTest extends LoggedInTest {

    @Before
    public void oftenBlockTrades() {
        System.setProperty("stub.blockSeconds", "1");
    }

    /**
     * Joins each listed trade's exchange followed by a space; the tests check this text with
     * contains.
     */
    static String trades(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            b.append(((BlockTrade) list.getAdapter().getItem(i)).getExchange()).append(' ');
        }
        return b.toString();
    }

    /**
     * Builds a trade with only EX and QT set, which is all the filter test needs.
     */
    static BlockTrade trade(String exchange, int quantity) throws Exception {
        return new BlockTrade(new JSONObject().put("EX", exchange).put("QT", quantity));
    }

    @Test
    public void screenListsTheTradesItsFiltersPassAndSavesTheFilters() throws Exception {
        app = AppDriver.launch();
        login(app);
        drawer(app, "blockTrades");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof BlockTradesFragment);
        ViewGroup exchanges = app.findViewById(R.id.blockTradesExchanges);
        TextView quantity = app.findViewById(R.id.blockTradesQuantity);
        // The screen opens with a minimum quantity of 50 and four exchange boxes, CME first.
        assertEquals("50", quantity.getText().toString());
        assertEquals(4, exchanges.getChildCount());
        CheckBox cme = (CheckBox) exchanges.getChildAt(0);
        assertEquals("CME", cme.getText().toString());
        ListView list = app.findViewById(R.id.blockTradesList);
        AppDriver.waitFor(() -> trades(list).contains("CME") && trades(list).contains("COMEX"));

        cme.performClick();
        // Unticking CME removes its trades while COMEX's stay.
        AppDriver.waitFor(() -> !trades(list).contains("CME") && trades(list).contains("COMEX"));
        app.findViewById(R.id.blockTradesQuantityPlus).performClick();
        // The plus button raises the quantity by exactly one.
        assertEquals("51", quantity.getText().toString());

        back();
        saveSettingsOnServer(app);
        AppDriver.waitFor(() -> AppDriver.server().savedSettings("demo").containsKey("SBT"));
        // remove also takes SBT out of the server's saved settings, so it does not carry into
        // later checks. The saved array holds the still-ticked exchanges, then the quantity as
        // text.
        JSONArray saved = (JSONArray) AppDriver.server().savedSettings("demo").remove("SBT");
        assertEquals("[\"CBOT\",\"NYMEX\",\"COMEX\"]", saved.getJSONArray(0).toString());
        assertEquals("51", saved.getString(1));
    }

    @Test
    public void newTradesAreAnnouncedInADialogOrAsANotification() {
        app = AppDriver.launch();
        login(app);
        // In-app alerts are on ("DLG"), so the trades come in the updates dialog.
        BaseDialogFragment dialog = dialog(app, ErrorCode.BLOCK_TRADES_UPDATES);
        ListView rows = dialog.getDialogView().findViewById(R.id.blockTradesUpdatesList);
        assertTrue(rows.getAdapter().getCount() > 0);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);

        // As the notification settings screen does when in-app alerts are switched off.
        NotificationCanceller.setTypeEnabled(NotificationCategory.ALERTS, false);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) CVSApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        AppDriver.waitFor(() -> notifications.getAllNotifications().size() > 0);
        assertEquals(app.getString(R.string.id_block_trades), shadowOf(notifications.getAllNotifications().get(0)).getContentTitle());
        // Turns alerts back on so later tests get the updates dialog again.
        NotificationCanceller.setTypeEnabled(NotificationCategory.ALERTS, true);
    }

    @Test
    public void aTradePassesByItsExchangeFilterAndTheMinimumQuantity() throws Exception {
        BlockTradesManager manager = BlockTradesManager.getInstance();
        // The manager is a shared singleton, so it is reset before and after this test.
        manager.reset();
        // The EXS reply lists CME and CBOT; the settings reply ticks only CBOT, with a minimum of
        // 100.
        manager.getResponseHandler().onJson(new JSONObject("{EXS:['CME','CBOT']}"), RequestType.GET_BLOCK_TRADES_UPDATES);
        manager.getResponseHandler().onJson(new JSONObject("{EX:['CBOT'],QT:'100',TX:''}"), RequestType.LOAD_BLOCK_TRADES);
        // CME is in EXS but not ticked, so it fails even at 500. CBOT passes at 100 but not at 99,
        // so the minimum is inclusive. EUREX is not in EXS and passes at 1.
        assertFalse(manager.isBlockEnabled(trade("CME", 500)));
        assertTrue(manager.isBlockEnabled(trade("CBOT", 100)));
        assertFalse(manager.isBlockEnabled(trade("CBOT", 99)));
        assertTrue(manager.isBlockEnabled(trade("EUREX", 1)));
        manager.reset();
    }
}
