/*
 * Drives the strategy-templates screen of a logged-in app from end to end. The test opens the
 * screen from the request-quote pager, reads its lists through page and row, and opens one
 * template's description. It then stars a favourite and picks a template. Finally it checks the
 * legs that StrategyManager holds and the favourites saved for user demo on AppDriver's server.
 * LoadingWebView is a Robolectric shadow, installed only for this test, so the description's
 * WebView reports a finished load.
 */
package ro.ralbenex.android.templates.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import equotes.cme.android.R;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.LoggedInTest;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.strategy.LegSide;
import ro.ralbenex.android.quote.strategy.StrategyBuilderTest;
import ro.ralbenex.android.quote.strategy.StrategyLeg;
import ro.ralbenex.android.quote.strategy.StrategyManager;
import ro.ralbenex.android.quotes.options.rfq.RfqFragment;
import ro.ralbenex.ui.MainActivity;

/** Strategy templates, opened from the strategy builder. */
public class TemplatesTest extends LoggedInTest {

    /**
     * Asks the pager's adapter for the fragment at the current position, which returns the
     * fragment already added for a shown page. Because the lookup runs on every call, it follows
     * the pager after each setCurrentItem.
     */
    static RecyclerView page(MainActivity app) {
        ViewPager pager = app.findViewById(R.id.viewPage_templates);
        View page = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        return page.findViewById(R.id.recycleView_templates);
    }

    /**
     * Waits until the RecyclerView has bound a holder at position i, since layout runs on later
     * looper passes. Only then does it fetch the list again and read the item view.
     */
    static View row(MainActivity app, int i) {
        AppDriver.waitFor(() -> page(app).findViewHolderForAdapterPosition(i) != null);
        return page(app).findViewHolderForAdapterPosition(i).itemView;
    }

    /** A WebView that finishes loading what it is given, as a device's does. */
    @Implements(WebView.class)
    public static class LoadingWebView extends ShadowWebView {
        @Implementation
        protected void loadData(String data, String mimeType, String encoding) {
            // Fires the page-finished callbacks before passing the data on, so code waiting for
            // the load goes on. Because the data still reaches the shadow, getLastLoadData can
            // check it afterwards.
            performSuccessfulPageLoadClientCallbacks();
            super.loadData(data, mimeType, encoding);
        }
    }

    /**
     * The order of the steps matters. With no favourites saved, the pager opens on item 1, which
     * lists three templates. Only after row 0 is starred does item 0 hold exactly one row.
     */
    @Test
    @Config(shadows = LoadingWebView.class)
    public void favouritesDescriptionAndPickingATemplateFillsTheBuilder() {
        app = AppDriver.launch();
        // The templates entry appears on the second page of the request-quote pager, so the test
        // waits for it before clicking it.
        StrategyBuilderTest.openRequestQuote(app).setCurrentItem(1);
        AppDriver.waitFor(() -> app.findViewById(R.id.linear_layout_templates) != null);
        app.findViewById(R.id.linear_layout_templates).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof TemplatesFragment);
        // Without favourites it opens on "All".
        ViewPager pager = app.findViewById(R.id.viewPage_templates);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, page(app).getAdapter().getItemCount());
        assertEquals("Calendar Spread", ((TextView) row(app, 0).findViewById(R.id.txtView_contract)).getText().toString());

        // The info button of row 1 opens a TEMPLATE_DETAIL dialog. Its WebView's last loaded data
        // is the template's description.
        row(app, 1).findViewById(R.id.btn_info_templates).performClick();
        BaseDialogFragment info = dialog(app, ErrorCode.TEMPLATE_DETAIL);
        assertEquals("Buy one, sell two, buy one", shadowOf((WebView) info.getDialogView().findViewById(R.id.webview)).getLastLoadData().data);
        press(info, DialogInterface.BUTTON_POSITIVE);

        // Starring row 0 should make the favourites page hold that template alone, so the test
        // waits until that page's adapter counts one item.
        row(app, 0).findViewById(R.id.chkBox_isFavorite_templates).performClick();
        pager.setCurrentItem(0);
        AppDriver.waitFor(() -> page(app).getAdapter().getItemCount() == 1);
        assertEquals("Calendar Spread", ((TextView) row(app, 0).findViewById(R.id.txtView_contract)).getText().toString());

        pager.setCurrentItem(1);
        // Picking row 1 under All fills the builder and moves to the RFQ screen. The expected legs
        // are three: the middle one a sell of quantity 2, and the last one with an empty symbol.
        row(app, 1).performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof RfqFragment);
        List<StrategyLeg> legs = StrategyManager.getInstance().getStrategy().getLegs();
        assertEquals(3, legs.size());
        assertEquals("ESZ5", legs.get(0).getSymbol());
        assertEquals(LegSide.sell, legs.get(1).getSide());
        assertEquals("2", legs.get(1).getQuantity());
        assertEquals("", legs.get(2).getSymbol());

        back();
        saveSettingsOnServer(app);
        AppDriver.waitFor(() -> AppDriver.server().savedSettings("demo").containsKey("SFT"));
        // remove both reads the "SFT" entry and takes it out of the saved settings. The entry
        // holds the starred template's code as a JSON array.
        assertEquals("[\"CAL\"]", AppDriver.server().savedSettings("demo").remove("SFT").toString());
    }
}
