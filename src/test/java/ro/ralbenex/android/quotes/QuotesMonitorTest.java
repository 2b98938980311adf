/*
 * Robolectric tests of the quotes monitor on a phone-sized screen. They cover pages and their
 * streams, adding rows and pages, the display settings and their effect on row types, and what a
 * row's taps and quick actions open. Each test starts from QmDriver.open, which resets the app's
 * shared state and waits for the first page of 10 rows. The private helpers open a row's quick
 * actions and check that a tap opens a given screen and that Back returns to the list.
 */
package ro.ralbenex.android.quotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ro.ralbenex.android.quotes.QmDriver.add;
import static ro.ralbenex.android.quotes.QmDriver.dialog;
import static ro.ralbenex.android.quotes.QmDriver.menu;
import static ro.ralbenex.android.quotes.QmDriver.quote;
import static ro.ralbenex.android.quotes.QmDriver.row;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.AddQuoteDialog;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.rows.CompactQuoteViewHolder;
import ro.ralbenex.android.quotes.rows.FullQuoteViewHolder;
import ro.ralbenex.android.quotes.rows.MinimalQuoteViewHolder;
import ro.ralbenex.android.quotes.rows.TitleQuoteViewHolder;
import ro.ralbenex.android.alarms.edit.AddEditAlarmFragment;
import ro.ralbenex.android.optionchain.ui.OptionsChainFragment;
import ro.ralbenex.android.orderticket.OrderDataSourceManager;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.quotes.detail.QuoteDetailFragment;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotes.options.rfq.RfqFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.Html5ChartFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderFragment;
import ro.ralbenex.request.SetActiveQuotesRequest;
import ro.ralbenex.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: room for the settings' preview row
public class QuotesMonitorTest {

    /** Pages stream their rows; a new page is swiped to, and swiping back keeps the first page's
     *  quotes streaming (the page change sets them active, it does not unregister them). */
    @Test
    public void pagesStreamTheirRowsAndSwipingBackKeepsTheStream() {
        MainActivity app = QmDriver.open();
        assertEquals("Futures", QmDriver.title(app));
        // The first page opens with 10 rows, and later index math in these tests relies on that
        // count.
        assertEquals(10, QmDriver.list(app).getAdapter().getItemCount());
        assertTrue(row(app, 0) instanceof FullQuoteViewHolder);
        QmDriver.waitForUpdate(quote(0));

        menu(app, R.id.addPage);
        add(app, "Metals", false, false);
        ViewPager pager = app.findViewById(R.id.viewPager);
        // Adding a page switches to it, so the pager is at index 1 of 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, pager.getAdapter().getCount());

        // each page change sets the whole active list: the new page's one is answered first
        AppDriver.waitForReplies(SetActiveQuotesRequest.COMMAND_NAME);
        pager.setCurrentItem(0);
        AppDriver.waitFor(() -> true);
        assertEquals(0, QMPageManager.getInstance().getPosition());
        assertEquals("Futures", QmDriver.title(app));
        // After swiping back, a row on the first page must still receive updates.
        QmDriver.waitForUpdate(quote(2));
    }

    /** Rows go to the chosen pages: one symbol at the end, a comma list at the top in its order,
     *  a titled list as title rows, a symbol to two pages; added quotes stream. */
    @Test
    public void addedRowsLandWhereAskedAndStream() {
        MainActivity app = QmDriver.open();
        menu(app, R.id.addRow);
        add(app, "ESH6", false, false);
        QMPage page = QMPageManager.getInstance().getActivePage();
        Quote added = quote(10);
        // A symbol added without "at top" is appended, so with 10 rows it lands at index 10.
        assertEquals("ESH6", added.getSymbol());
        AppDriver.waitFor(added::isReady);

        menu(app, R.id.addRow);
        add(app, "GCZ5,SIZ5", false, true);
        // With "at top" ticked, the comma list is inserted at the start in the order typed.
        assertEquals("GCZ5", quote(0).getSymbol());
        assertEquals("SIZ5", quote(1).getSymbol());

        menu(app, R.id.addRow);
        add(app, "Energy,Metals", true, false);
        // The count is 10 rows, plus ESH6, plus GCZ5 and SIZ5, plus two title rows, which makes
        // 15. The titles therefore sit at indexes 13 and 14.
        assertEquals(15, page.countItems());
        assertTrue(quote(13).isTitleMode());
        assertEquals("Metals", quote(14).getTitle());
        // The list is scrolled so that the holder at position 14 gets built before its type is
        // checked.
        QmDriver.list(app).scrollToPosition(14);
        AppDriver.waitFor(() -> row(app, 14) instanceof TitleQuoteViewHolder);

        menu(app, R.id.addPage);
        add(app, "Metals", false, false);
        menu(app, R.id.addRow);
        RecyclerView pages = dialog(app).getDialog().findViewById(R.id.pagesRecyclerView);
        AppDriver.waitFor(() -> pages.findViewHolderForAdapterPosition(0) != null);
        // Selecting the first page in the add-row dialog's page list sends the symbol there as
        // well as to the current page.
        pages.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.SelectableLayout).performClick();
        add(app, "ZCZ5", false, false);
        // The first page's reference gets ZCZ5 appended at index 15, while the now-active new page
        // holds it at index 1.
        assertEquals("ZCZ5", page.getItem(15).getSymbol());
        assertEquals("ZCZ5", quote(1).getSymbol());
    }

    /** An empty page name shows its error; OK there reopens the add-page dialog. */
    @Test
    public void emptyPageNameAsksForANameAgain() {
        MainActivity app = QmDriver.open();
        menu(app, R.id.addPage);
        add(app, "", false, false);
        assertEquals(ErrorCode.NO_VALID_PAGE_NAME, dialog(app).getDialogId());
        // The empty name must not create a page, so only the first page exists.
        assertEquals(1, QMSettings.getInstance().countPages());

        QmDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(dialog(app) instanceof AddQuoteDialog);
        // OK on the error reopens the add dialog in its add-page mode.
        assertEquals(ErrorCode.ADD_NEW_PAGE, dialog(app).getDialogId());
    }

    /** The settings screen's preview row follows the choices, which the monitor's rows then use:
     *  compact rows, and minimal rows once every detail is switched off. */
    @Test
    public void displaySettingsShapeThePreviewAndTheRows() {
        MainActivity app = QmDriver.open();
        menu(app, R.id.tableCell);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuoteSettingsFragment);
        View settings = AppDriver.screen(app).getView();
        RecyclerView preview = settings.findViewById(R.id.quoteRecyclerView);
        AppDriver.waitFor(() -> preview.findViewHolderForAdapterPosition(0) instanceof FullQuoteViewHolder);
        // The preview's first row shows the symbol ESH18 in the full layout.
        assertEquals("ESH18", ((FullQuoteViewHolder) preview.findViewHolderForAdapterPosition(0)).getBinding().getRowModel().getSymbol());

        settings.findViewById(R.id.btnEditFavorite).performClick();
        // The click must leave the "size" design preference at 11. The value 10 passed here is
        // only the default used when the key is absent.
        assertEquals(11, QmDesignPreferences.getDesignPrefs().getInt("size", 10));
        settings.findViewById(R.id.compactRadioButton).performClick();
        AppDriver.waitFor(() -> preview.findViewHolderForAdapterPosition(0) instanceof CompactQuoteViewHolder);
        app.onBackPressed();
        // After Back, the monitor's own rows must use the compact layout chosen in the preview.
        AppDriver.waitFor(() -> row(app, 0) instanceof CompactQuoteViewHolder);

        menu(app, R.id.tableCell);
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuoteSettingsFragment);
        View again = AppDriver.screen(app).getView();
        again.findViewById(R.id.verboseRadioButton).performClick();
        for (int id : new int[]{R.id.switchAutoRefresh, R.id.switchFavoriteAlerts, R.id.switchSoundAlerts, R.id.switchDarkMode}) {
            ((CompoundButton) again.findViewById(id)).setChecked(false);
        }
        AppDriver.waitFor(() -> true);
        assertFalse(QmDesignPreferences.getDesignPrefs().getBoolean("showSpread", true));
        // Verbose with every listed switch off stores design selection 2, and the monitor's rows
        // become MinimalQuoteViewHolder.
        assertEquals(2, QmDesignPreferences.getDesignPrefs().getInt("qmCompactOrVerboseDesignSelection", 0));
        app.onBackPressed();
        AppDriver.waitFor(() -> row(app, 0) instanceof MinimalQuoteViewHolder);
    }
    /** A row's tap, its buttons and its long press's quick actions open their screens for that quote;
     *  Apply there replaces the row's contract, which then streams. */
    @Test
    public void rowTapsAndQuickActionsOpenTheirScreens() {
        MainActivity app = QmDriver.open();
        Quote nq = quote(1);
        // A plain tap opens the quote detail and sets that row's quote as the current quote.
        opens(app, () -> row(app, 1).itemView.performClick(), QuoteDetailFragment.class);
        assertEquals(nq, QuoteDetailManager.getInstance().getCurrentQuote());
        opens(app, () -> row(app, 1).itemView.findViewById(R.id.RowContainer).performClick(), OrderTicketFragment.class);
        // RowContainer opens a buy ticket and extraData a sell ticket, both for the row's contract
        // NQZ5.
        assertEquals(OrderSide.Buy, OrderDataSourceManager.getInstance().getDataSource().getOrderSide());
        assertEquals("NQZ5", OrderDataSourceManager.getInstance().getDataSource().getContractStr());
        opens(app, () -> row(app, 1).itemView.findViewById(R.id.extraData).performClick(), OrderTicketFragment.class);
        assertEquals(OrderSide.Sell, OrderDataSourceManager.getInstance().getDataSource().getOrderSide());
        opens(app, () -> row(app, 1).itemView.findViewById(R.id.volume).performClick(), ContractDetailsFragment.class);

        // Each pair holds a quick-action button id and the screen class it must open. The loop
        // also checks the current quote stays the row's own quote.
        Object[][] actions = {{R.id.requestQuoteButton, RfqFragment.class}, {R.id.buttonChart, Html5ChartFragment.class},
            {R.id.buttonPriceLadder, PriceLadderFragment.class}, {R.id.buttonOptionsChain, OptionsChainFragment.class},
            {R.id.buttonNewAlarm, AddEditAlarmFragment.class}, {R.id.buttonOrderTicket, OrderTicketFragment.class}};
        for (Object[] action : actions) {
            opens(app, () -> quickAction(app).findViewById((Integer) action[0]).performClick(), (Class<?>) action[1]);
            assertEquals(nq, QuoteDetailManager.getInstance().getCurrentQuote());
        }

        ((EditText) quickAction(app).findViewById(R.id.editContract)).setText("GCZ5");
        // Positive in the quick actions applies the typed contract, replacing row 1's GCZ5-free
        // entry with GCZ5, and the row must then become ready.
        QmDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        assertEquals("GCZ5", quote(1).getSymbol());
        AppDriver.waitFor(quote(1)::isReady);
        // The page still has 10 rows, which shows the contract was replaced in place, not added.
        assertEquals(10, QMPageManager.getInstance().getActivePage().countItems());
    }

    private static View quickAction(MainActivity app) {
        // A fresh long press is needed each time, because opens() backs out of the screen and the
        // earlier dialog is gone.
        row(app, 1).itemView.performLongClick();
        // The wait is for the quick-action layout itself (its chart button), not just any dialog,
        // since another dialog may be shown first.
        AppDriver.waitFor(() -> dialog(app) != null && dialog(app).getDialogView() != null && dialog(app).getDialogView().findViewById(R.id.buttonChart) != null);
        return dialog(app).getDialogView();
    }

    private static void opens(MainActivity app, Runnable tap, Class<?> screen) {
        tap.run();
        // The opened screen is checked by class with isInstance, so subclasses of the expected
        // screen also pass.
        AppDriver.waitFor(() -> screen.isInstance(AppDriver.screen(app)));
        if (dialog(app) != null) {
            dialog(app).dismiss(); // the screen's own question (e.g. the ticket's "connect to order entry?")
        }
        // Back returns to the monitor, and the wait for row 1 ensures the list is rebuilt before
        // the next tap uses it.
        app.onBackPressed();
        AppDriver.waitFor(() -> row(app, 1) != null);
    }
}
