/*
 * Robolectric tests of the quote detail pager. Each test logs in through AppDriver, waits for the
 * quotes monitor and taps a row through openDetail to reach QuoteDetailFragment. It then reads the
 * current page through page(), which takes the view of the current item from the pager's
 * QuoteDetailPagerAdapter. press() taps a page button, keeps the screen that replaced the detail,
 * goes back and waits for the detail again, so one test can check several buttons in a row. The
 * @Before step logs out, so every test starts from a fresh login.
 */
package ro.ralbenex.android.quotes.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import equotes.cme.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.alarms.edit.AddEditAlarmFragment;
import ro.ralbenex.android.orderticket.OrderDataSourceManager;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.optionchain.ui.OptionsChainFragment;
import ro.ralbenex.android.quotes.ContractDetailsFragment;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.Html5ChartFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderManager;
import ro.ralbenex.ui.MainActivity;

/** The quote detail pager, reached by tapping a quotes monitor row after logging in as demo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class QuoteDetailTest {

    /**
     * Runs before each test, so openDetail's connect always starts from the login screen and never
     * from a session an earlier test left open.
     */
    @org.junit.Before
    public void loggedOut() {
        // spinners (order ticket) report a selection only when it changes, as on a device
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        System.setProperty("stub.blockSeconds", "100000"); // no block-trade pop-ups over the dialogs under test
        ro.ralbenex.event.SessionManager.getInstance().logout(false);
    }

    /** Logs in and taps the quotes monitor row at index, which opens the detail pager. */
    static MainActivity openDetail(int index) {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        ViewGroup pager = app.findViewById(R.id.viewPager);
        // The monitor's pager holds a RecyclerView as its first child. A row's view holder exists
        // only after that row is laid out, so the wait must come first or the lookup below returns
        // null.
        AppDriver.waitFor(() -> pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index) != null);
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView.performClick();
        // The click opens the detail asynchronously, so the method returns only once the detail is
        // the visible screen.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuoteDetailFragment);
        return app;
    }

    /**
     * A missing id gives a NullPointerException and a view that is not a TextView gives a
     * ClassCastException.
     */
    static String text(MainActivity app, int id) {
        return ((TextView) app.findViewById(id)).getText().toString();
    }

    /** The page of the current quote: its binding's root inside the pager. */
    static View page(MainActivity app) {
        // The pager is looked up inside the visible screen, not the whole activity, because the
        // quotes monitor's pager uses the same R.id.viewPager id.
        ViewPager pager = AppDriver.screen(app).getView().findViewById(R.id.viewPager);
        // ViewPager also keeps neighbouring pages attached, so a search of the whole pager could
        // match a view on an adjacent page. Taking the current item's view from the adapter avoids
        // that.
        return ((QuoteDetailPagerAdapter) pager.getAdapter()).getViewAt(pager.getCurrentItem()).getRoot();
    }

    static Fragment press(MainActivity app, int button) {
        page(app).findViewById(button).performClick();
        // Waits until another screen replaces the detail. The screen read next is the one the
        // caller checks.
        AppDriver.waitFor(() -> !(AppDriver.screen(app) instanceof QuoteDetailFragment));
        Fragment screen = AppDriver.screen(app);
        // Going back must land on the detail before the next press, or the next page(app) call
        // would look for the pager in the wrong screen.
        app.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuoteDetailFragment);
        return screen;
    }

    @Test
    public void pagerSwipesThroughThePageQuotesAndItsButtonsOpenTheirScreens() {
        // Row 1 is NQZ5, and the rows on either side of it show as the previous and next labels.
        MainActivity app = openDetail(1);
        assertEquals("NQZ5 E-mini Nasdaq-100 Dec 2025", text(app, R.id.titleTextView));
        assertEquals("ESZ5", text(app, R.id.NavigationPreviousTextView));
        assertEquals("YMZ5", text(app, R.id.NavigationNextTextView));
        // Robolectric's WebView stays 0x0; the mini chart loads its PNG once it gets a size
        WebView mini = page(app).findViewById(R.id.chartView);
        // The protected onSizeChanged(w, h, oldw, oldh) is called by reflection with 400x80, and
        // that size is what the size=400x80 in the expected URL checks.
        ReflectionHelpers.callInstanceMethod(mini, "onSizeChanged", ClassParameter.from(int.class, 400),
                ClassParameter.from(int.class, 80), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0));
        String url = shadowOf(mini).getLastLoadedUrl();
        // Only the fixed parts of the URL are checked, because the user id between them is not
        // fixed.
        assertTrue(url, url.startsWith(AppDriver.server().url() + "/chart?userid=")
                && url.contains("&contract=NQZ5&period=day&bartype=Bars") && url.contains("&size=400x80&minichart=true"));
        // The last price arrives with the quote's first reply. The change percent is read only
        // after that, so it is not still empty.
        AppDriver.waitFor(() -> !((TextView) page(app).findViewById(R.id.lastTextView)).getText().toString().isEmpty());
        String percent = ((TextView) page(app).findViewById(R.id.changePercentTextView)).getText().toString();
        // Expects a sign and two decimals, e.g. +0.45 or -1.20.
        assertTrue(percent, percent.matches("[+-]\\d+\\.\\d\\d"));
        assertTrue(press(app, R.id.optionsChainButton) instanceof OptionsChainFragment);

        ((ViewPager) AppDriver.screen(app).getView().findViewById(R.id.viewPager)).setCurrentItem(2);
        // Used only to let the page change settle before the current quote is read.
        AppDriver.waitFor(() -> true);
        // Index 2 is the quote after NQZ5, so the current quote becomes YMZ5 and both navigation
        // labels move on by one.
        assertEquals("YMZ5", QuoteDetailManager.getInstance().getCurrentQuote().getSymbol());
        assertEquals("YMZ5 E-mini Dow Dec 2025", text(app, R.id.titleTextView));
        assertEquals("NQZ5", text(app, R.id.NavigationPreviousTextView));
        assertEquals("CLZ5", text(app, R.id.NavigationNextTextView));
        assertTrue(press(app, R.id.chartButton) instanceof Html5ChartFragment);
        assertTrue(press(app, R.id.priceLadderButton) instanceof PriceLadderFragment);
        // The price ladder's source must hold the symbol paged to, not the one the detail first
        // opened on.
        assertEquals("YMZ5", PriceLadderManager.getInstance().getSource().getCurrency());
        assertTrue(press(app, R.id.alarmButton) instanceof AddEditAlarmFragment);
        // The ask area opens a buy ticket and the bid area a sell ticket, both for the current
        // symbol.
        assertTrue(press(app, R.id.askLinearLayout) instanceof OrderTicketFragment);
        assertEquals(OrderSide.Buy, OrderDataSourceManager.getInstance().getDataSource().getOrderSide());
        assertEquals("YMZ5", OrderDataSourceManager.getInstance().getDataSource().getContractStr());
        assertTrue(press(app, R.id.bidLinearLayout) instanceof OrderTicketFragment);
        assertEquals(OrderSide.Sell, OrderDataSourceManager.getInstance().getDataSource().getOrderSide());
        assertTrue(press(app, R.id.tradeTicketButton) instanceof OrderTicketFragment);
    }

    @Test
    public void contractDetailsAreFilledFromTheReply() {
        MainActivity app = openDetail(1);
        page(app).findViewById(R.id.contractDetailsButton).performClick();
        // Also waits for the exchange text, because the screen appears before the contract details
        // reply fills it.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof ContractDetailsFragment && !text(app, R.id.exchangeTxt).isEmpty());
        assertEquals("E-mini Nasdaq-100 Dec 2025", text(app, R.id.contractNameTxt));
        assertEquals("CME", text(app, R.id.exchangeTxt));
        assertEquals("Z2025", text(app, R.id.expirationDateTxt));
        assertEquals("18500.00", text(app, R.id.initialMarginTxt));
        assertEquals("0.25", text(app, R.id.minimumTickTxt));
        // On this screen the title shows only the symbol, unlike the detail pager, which adds the
        // description.
        assertEquals("NQZ5", text(app, R.id.titleTextView));
    }
}
