/*
 * Robolectric tests of the HTML5 chart screen and the screens it leads to: the settings panel,
 * indicators, themes, cover flow, and settings saved at logout. LoadedPage replaces Robolectric's
 * WebView shadow, so every page counts as fully loaded and every evaluated script is added to one
 * shared static list. quickAction logs in, long-presses a monitor row and clicks a button in the
 * row's quick-action dialog. chart() then waits until the fragment has asked its page for
 * getScaleData(). Tests check state through the shadow's last loaded URL and last evaluated
 * script. The @Before step logs out and sets the loadFromServer preference.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import equotes.cme.android.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowWebView;

import ro.ralbenex.AppDriver;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.coverflow.CoverFlowAdapter;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.android.quotes.detail.QuoteDetailFragment;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow.CoverChartItem;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow.CoverFlowFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators.ActiveIndicatorsFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators.AllIndicatorsFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators.Indicator;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes.ChartThemesFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes.CustomThemeFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.fragment.item.TabItem;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.MainActivity;

/** The HTML5 chart, reached from a quotes monitor row's quick-action dialog after logging in as demo. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp", shadows = ChartTest.LoadedPage.class)
public class ChartTest {

    /** Robolectric runs no page: here every page loads fully, and the scripts called on it are all kept. */
    @Implements(WebView.class)
    public static class LoadedPage extends ShadowWebView {
        /**
         * Static, so it is shared by every WebView and every test. A test that reads it clears it
         * first, as the themes test does before going back.
         */
        static final List<String> scripts = new ArrayList<>();

        public LoadedPage() {
            // The page-load callbacks fire in the constructor, so a WebView counts as loaded as
            // soon as it exists, before any URL is given.
            performSuccessfulPageLoadClientCallbacks();
        }

        @Implementation
        protected int getProgress() {
            // Reports full progress, so code that checks loading progress treats the page as done.
            return 100;
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // Passing the call to the superclass keeps the shadow's last script and callback,
            // which script() here and OrdersOnChartTest.scale read.
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void loggedOut() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        System.setProperty("stub.blockSeconds", "100000"); // no block-trade pop-ups over the dialogs under test
        SessionManager.getInstance().logout(false);
        // Stored as true before every test, so each login starts from the same preference value.
        PrefsStore.getDefault().putBoolean("loadFromServer", true);
    }

    /** Logs in as demo, long-presses the quotes monitor row at index and presses a quick-action button. */
    public static MainActivity quickAction(int index, int button) {
        // With described false the button is pressed without waiting for the quote's description.
        return quickAction(index, button, false);
    }

    /** As above; described: once the row's quote has its first reply (with the description), which the screen opened shows. */
    static MainActivity quickAction(int index, int button, boolean described) {
        MainActivity app = AppDriver.launch();
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);
        ViewGroup pager = app.findViewById(R.id.viewPager);
        AppDriver.waitFor(() -> pager.getChildCount() > 0
                && ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index) != null);
        RecyclerView rows = (RecyclerView) pager.getChildAt(0);
        // Reads the adapter's private quotes list by reflection. With described false the
        // condition holds at once; otherwise it waits until the row's quote has a non-empty
        // description.
        AppDriver.waitFor(() -> !described || !((Quote) ((java.util.List<?>) ReflectionHelpers.getField(rows.getAdapter(), "quotes")).get(index)).getDescription().isEmpty());
        ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(index).itemView.performLongClick();
        View[] pressed = new View[1];
        // Every dialog fragment with a view is searched for the button. The last one checked sets
        // pressed[0], and the wait ends only when that lookup finds the button.
        AppDriver.waitFor(() -> {
            // the quick-action dialog (a notice left from an earlier test may be shown under the same tag)
            for (androidx.fragment.app.Fragment f : app.getSupportFragmentManager().getFragments()) {
                if (f instanceof BaseDialogFragment && ((BaseDialogFragment) f).getDialogView() != null) {
                    pressed[0] = ((BaseDialogFragment) f).getDialogView().findViewById(button);
                }
            }
            return pressed[0] != null;
        });
        // The click comes after the wait, so the button belongs to a dialog whose view exists.
        pressed[0].performClick();
        // Used only to let the click's work settle before the app is returned.
        AppDriver.waitFor(() -> true);
        return app;
    }

    /** The chart of the quote at index, its page loaded. */
    static Html5ChartFragment chart(MainActivity app) {
        // quickAction returns before the chart is sure to be the screen, so this waits for it
        // first.
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof Html5ChartFragment);
        Html5ChartFragment chart = (Html5ChartFragment) AppDriver.screen(app);
        // getScaleData() as the last script shows the page loaded and the fragment has started
        // asking it for data. Tests read the URL only after this point.
        AppDriver.waitFor(() -> "getScaleData()".equals(script(chart.chartWebView)));
        return chart;
    }

    static String url(Html5ChartFragment chart) {
        return shadowOf(chart.chartWebView).getLastLoadedUrl();
    }

    static String script(WebView view) {
        return shadowOf(view).getLastEvaluatedJavascript();
    }

    static void click(MainActivity app, int id) {
        AppDriver.screen(app).getView().findViewById(id).performClick();
        // Used only to let the click's work settle before the caller checks the result.
        AppDriver.waitFor(() -> true);
    }

    /** Robolectric draws no frames: ends the settings panel's running flip as the frame after its last would. */
    static void flipped(Html5ChartFragment chart) {
        // Calls onAnimationEnd on the settings layout by reflection. Checks on the visibility of
        // intervalSettings or aboveSettings after a radio or Done click depend on this step.
        ReflectionHelpers.callInstanceMethod(chart.settingsLayout, "onAnimationEnd");
    }

    @Test
    public void chartLoadsThePageBuiltFromContractAndSettingsThenCallsItsScripts() {
        // described true, because the title checked below includes the description, which arrives
        // with the quote's first reply.
        MainActivity app = quickAction(1, R.id.buttonChart, true);
        Html5ChartFragment chart = chart(app);
        ChartSettings settings = ChartSettings.getInstance();
        String url = url(chart);
        // The page comes from a local address and receives the quote server's URL as its server
        // parameter.
        assertTrue(url, url.startsWith("http://localhost:4107/chart?server=" + AppDriver.server().url() + "&userid="));
        // Each value is built from ChartSettings, so the check follows the current settings.
        // substring(1) drops the leading # of the theme's background color.
        assertTrue(url, url.contains("&contract=NQZ5&period=" + settings.getPeriod() + "&bartype=" + settings.getBarType()
                + "&density=1&range=" + settings.getIntervalForType() + "&sendScaleData=true&minichart=false&colorBackground="
                + settings.getCurrentTheme().getColor("colorBackground").getValue().substring(1) + "&"));
        // The title shows symbol and description with no separator.
        assertEquals("NQZ5E-mini Nasdaq-100 Dec 2025", ((TextView) app.findViewById(R.id.titleTextView)).getText().toString());
        // (chart() waited for the loaded page to be asked for its price scale, which places the orders overlay)

        app.onMenuItemSelected(0, new RoboMenuItem(R.id.action_refresh_chart));
        // After a refresh the last script is setChartStateJson, and its JSON starts with the
        // contract and the period.
        String state = script(chart.chartWebView);
        assertTrue(state, state.startsWith("setChartStateJson('{\"contract\":\"NQZ5\",\"period\":\"" + settings.getPeriod() + "\""));

        // a title edit switches the contract; an unknown one is reported and leaves the chart as it was
        EditText title = app.findViewById(R.id.edt_title);
        title.setText("GCZ5");
        // IME_ACTION_DONE plays the keyboard's Done key. A known symbol reloads the chart for GCZ5
        // and makes it the current quote.
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor(() -> url(chart).contains("&contract=GCZ5&"));
        assertEquals("GCZ5", QuoteDetailManager.getInstance().getCurrentQuote().getSymbol());
        // QQZ9 is not a known symbol. After its error is dismissed, the URL still holds GCZ5.
        title.setText("QQZ9");
        title.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialog() != null);
        assertEquals("Invalid symbol", AppDriver.dialog(app).getMessage());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        assertTrue(url(chart).contains("&contract=GCZ5&"));
    }

    @Test
    public void settingsPanelChangesPeriodIntervalAndBarType() {
        MainActivity app = quickAction(1, R.id.buttonChart);
        Html5ChartFragment chart = chart(app);
        app.onMenuItemSelected(0, new RoboMenuItem(R.id.action_chart_settings));
        // The settings menu item shows the panel at once, with no flip to end.
        assertEquals(View.VISIBLE, chart.chartSettingsLayout.getVisibility());

        click(app, R.id.intraday_radio_btn);
        // Choosing intraday flips the panel to the interval settings. The flip is ended here so
        // the visibilities below are final.
        flipped(chart);
        assertEquals(View.VISIBLE, chart.intervalSettings.getVisibility());
        assertEquals(View.GONE, chart.aboveSettings.getVisibility());
        assertTrue(chart.intradayRadio.isChecked());
        assertTrue(url(chart).contains("&period=intraday&"));
        chart.intervalEditor.setText("5");
        chart.intervalEditor.findViewById(R.id.rightButton).performClick();
        // The right button steps to the next value in the interval list, from 5 to 10.
        assertEquals("10", chart.intervalEditor.getText());
        // a typed value that is not in the list steps down to the first one instead of failing
        chart.intervalEditor.setText("7");
        chart.intervalEditor.findViewById(R.id.leftButton).performClick();
        assertEquals("1", chart.intervalEditor.getText());
        // A typed 7 kept through Done is accepted as a custom interval. It reaches the URL as
        // range=7 and is added to the indicator intervals.
        chart.intervalEditor.setText("7");
        click(app, R.id.doneChartBtn);
        flipped(chart);
        assertEquals(View.VISIBLE, chart.aboveSettings.getVisibility());
        assertTrue(url(chart), url(chart).contains("&period=intraday&bartype=" + ChartSettings.getInstance().getBarType() + "&density=1&range=7&"));
        assertTrue(ChartSettings.getInstance().getIndicatorIntervals().contains("7"));

        click(app, R.id.candlesButton);
        // Bar type buttons take effect at once, with no Done needed.
        assertTrue(url(chart).contains("&bartype=Candles&"));
        click(app, R.id.weekly_radio_btn);
        // Weekly sets range back to 1 and keeps Candles as the bar type.
        assertTrue(url(chart).contains("&period=week&bartype=Candles&density=1&range=1&"));

        click(app, R.id.tooltipInfo);
        // The tooltip info button shows a TOOLTIP_INFO dialog, which is closed before Done is
        // clicked.
        assertEquals(ErrorCode.TOOLTIP_INFO, AppDriver.dialog(app).getDialogId());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        click(app, R.id.doneChartBtn);
        // No flip is ended here: the panel is GONE straight after Done.
        assertEquals(View.GONE, chart.chartSettingsLayout.getVisibility());
    }

    @Test
    public void indicatorsAtMostFourAreEditedDeletedAndDrawnOnTheChart() {
        MainActivity app = quickAction(1, R.id.buttonChart);
        Html5ChartFragment chart = chart(app);
        IndicatorRepository repository = IndicatorRepository.getInstance();
        for (Object active : repository.getIndicators()) {
            // Empties the active list, so the indicators button opens the catalogue directly and
            // the count below starts at zero.
            repository.removeIndicator((Indicator) active);
        }
        click(app, R.id.indicatorsTxtView);
        // none active yet: the catalogue opens straight away; a tap adds the indicator and goes back
        for (int i = 0; i < 5; i++) {
            if (i > 0) {
                app.onMenuItemSelected(0, new RoboMenuItem(R.id.add_indicator));
                AppDriver.waitFor(() -> true);
            }
            if (i == 4) {
                break;
            }
            assertTrue(AppDriver.screen(app) instanceof AllIndicatorsFragment);
            ListView all = AppDriver.screen(app).getView().findViewById(R.id.cVSListView1);
            assertEquals(6, all.getAdapter().getCount());
            // Item i's position and id are both i. The tap adds that indicator and returns to the
            // active list.
            all.performItemClick(null, i, i);
            AppDriver.waitFor(() -> AppDriver.screen(app) instanceof ActiveIndicatorsFragment);
        }
        // Four indicators are active and the fifth add was refused, so the screen is still the
        // active list.
        assertEquals(4, repository.getIndicators().size());
        assertTrue(AppDriver.screen(app) instanceof ActiveIndicatorsFragment);
        assertEquals(app.getString(R.string.id_chart_maximumnrofindicatorsreached), AppDriver.dialog(app).getMessage());
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);

        ListView active = AppDriver.screen(app).getView().findViewById(R.id.indicators_list);
        View sma = active.getChildAt(0);
        assertEquals("SMA", ((TextView) sma.findViewById(R.id.indicator_name)).getText().toString());
        // The SMA row's child with id 0 holds the period field.
        EditText period = (EditText) sma.findViewById(0).findViewById(R.id.textView);
        period.setText("21");
        period.onEditorAction(EditorInfo.IME_ACTION_DONE); // the keyboard's action: no key event
        // A back key before the input method ends the edit, as closing the keyboard would.
        period.dispatchKeyEventPreIme(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // The second row is deleted after the DELETE_ITEM confirmation, which leaves three of the
        // four.
        active.getChildAt(1).findViewById(R.id.delete_button).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null && AppDriver.dialog(app).getDialogId() == ErrorCode.DELETE_ITEM);
        AppDriver.press(app, DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, repository.getIndicators().size());
        ((CheckBox) AppDriver.screen(app).getView().findViewById(R.id.applyIndicatorsCheck)).setChecked(true);

        app.onBackPressed();
        // Back returns to the same chart fragment instance, not a new one.
        AppDriver.waitFor(() -> AppDriver.screen(app) == chart);
        // With apply checked, the URL ends with the three remaining indicators, SMA carrying the
        // edited period 21.
        assertTrue(url(chart), url(chart).endsWith("&indicators=SMA(period=21,source=Close);BB(period=20,deviations=2);RSI(period=14)"));
    }

    @Test
    public void themesAreChosenAndTheCustomThemeEditedForTheChart() {
        MainActivity app = quickAction(1, R.id.buttonChart);
        Html5ChartFragment chart = chart(app);
        click(app, R.id.edit_themes);
        ChartThemesFragment themes = (ChartThemesFragment) AppDriver.screen(app);
        // The themes screen's container holds a preview WebView first and the edit button second.
        ViewGroup container = themes.getView().findViewById(R.id.ChartContainer);
        WebView preview = (WebView) container.getChildAt(0);
        View edit = container.getChildAt(1);
        String url = shadowOf(preview).getLastLoadedUrl();
        // The preview is a mini chart of the same contract, loaded from the same local page.
        assertTrue(url, url.startsWith("http://localhost:4107/chart?server=") && url.contains("&contract=NQZ5&") && url.contains("&minichart=true&"));

        ListView list = themes.getView().findViewById(R.id.chartThemesListView);
        assertEquals(5, list.getAdapter().getCount());
        // Index 1 is Dark. Choosing it applies it at once and sends its colors to the preview
        // through setChartColorsJson.
        list.performItemClick(null, 1, 1);
        assertEquals("Dark", ChartSettings.getInstance().getCurrentTheme().getId());
        assertTrue(script(preview), script(preview).startsWith("setChartColorsJson('{\"colorBackground\":\"#000000\""));
        assertEquals(View.GONE, edit.getVisibility());
        list.performItemClick(null, 4, 4);
        // The edit button shows only when the custom theme at index 4 is chosen.
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof CustomThemeFragment);

        View editor = AppDriver.screen(app).getView();
        // Tapping the background swatch opens the color picker for it.
        editor.findViewById(R.id.backgroundView).performClick();
        ImageView picker = editor.findViewById(R.id.color_picker_imageView);
        Bitmap colors = ((android.graphics.drawable.BitmapDrawable) picker.getDrawable()).getBitmap();
        // Touches three quarters across and half-way down the picker's bitmap. The expected color
        // is read from the same pixel.
        int x = colors.getWidth() * 3 / 4, y = colors.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Alpha is forced to opaque, e.g. 0x00336699 becomes 0xFF336699, because the swatch color
        // is compared as an opaque value.
        int picked = colors.getPixel(x, y) | 0xFF000000;
        assertEquals(picked, ((ColorDrawable) editor.findViewById(R.id.backgroundView).getBackground()).getColor());
        // Formats the low 24 bits as #RRGGBB, e.g. 0xFF336699 gives #336699, which is how the
        // color is stored in the custom theme JSON.
        String hex = String.format("#%06X", picked & 0xFFFFFF);
        assertTrue(PrefsStore.getNamed("chartCustomTheme").getString("customChartSettings", ""), PrefsStore.getNamed("chartCustomTheme")
                .getString("customChartSettings", "").contains("{\"id\":\"colorBackground\",\"value\":\"" + hex + "\"}"));
        click(app, R.id.doneChartBtn);
        assertTrue(AppDriver.screen(app) instanceof ChartThemesFragment);

        // Cleared right before going back, so index 0 is the first script run on the chart after
        // returning.
        LoadedPage.scripts.clear();
        app.onBackPressed();
        AppDriver.waitFor(() -> AppDriver.screen(app) == chart);
        // The first script on return applies the edited background to the chart.
        assertTrue(LoadedPage.scripts.toString(), LoadedPage.scripts.get(0).startsWith("setChartColorsJson('{\"colorBackground\":\"" + hex + "\""));
    }

    @Test
    public void coverFlowShowsThePageChartsAndOpensTheChosenQuote() {
        MainActivity app = quickAction(1, R.id.buttonChart);
        chart(app);
        click(app, R.id.browseTxtView);
        assertTrue(AppDriver.screen(app) instanceof CoverFlowFragment);
        View cover = AppDriver.screen(app).getView();
        assertEquals("Futures", ((TextView) cover.findViewById(R.id.pageNameTxt)).getText().toString());
        // The cover flow opens on the Futures page, with its right button invisible.
        assertEquals(View.INVISIBLE, cover.findViewById(R.id.rightButton).getVisibility());
        ViewPager pager = cover.findViewById(R.id.viewPager1);
        CoverFlowAdapter covers = (CoverFlowAdapter) pager.getAdapter();
        assertEquals(10, covers.getCount());
        // Ten covers, and the current one is index 1, the row the chart was opened from.
        assertEquals(1, pager.getCurrentItem());
        CoverChartItem nq = (CoverChartItem) covers.getItem(1);
        // Each cover loads a mini chart from the quote server. Only the fixed parts of its URL are
        // checked.
        assertTrue(nq.getUrl(), nq.getUrl().startsWith(AppDriver.server().url() + "/chart?userid=") && nq.getUrl().contains("&contract=NQZ5&"));
        AppDriver.waitFor(() -> nq.isLoaded());
        // The cover's view is found by the item's id, which serves as the view's tag.
        assertNotNull(((ImageView) pager.findViewWithTag(nq.getId()).findViewById(R.id.chartImageView)).getDrawable());

        pager.setCurrentItem(3);
        AppDriver.waitFor(() -> true);
        // Paging to index 3 makes CLZ5 current and updates the title.
        assertEquals("CLZ5", ((TextView) app.findViewById(R.id.titleTextView)).getText().toString());
        click(app, R.id.quoteDetailButton);
        assertTrue(AppDriver.screen(app) instanceof QuoteDetailFragment);
        assertEquals("CLZ5", QuoteDetailManager.getInstance().getCurrentQuote().getSymbol());
    }

    @Test
    public void chartSettingsAndIndicatorsSavedOnLogoutComeBackAtLogin() throws Exception {
        // Server save, and login loads settings from the server.
        saveOnLogoutThenLogIn(R.id.save_settings_on_server, true);
    }

    @Test
    public void indicatorsSavedOnTheDeviceComeBackAtADeviceLogin() throws Exception {
        // Device save, and login does not load from the server.
        saveOnLogoutThenLogIn(R.id.save_settings_on_device, false);
    }

    /** Month / Area / Bollinger bands (deviations 3) on the chart, saved at logout, loaded at the next login. */
    static void saveOnLogoutThenLogIn(int saveButton, boolean fromServer) throws Exception {
        MainActivity app = quickAction(1, R.id.buttonChart);
        chart(app);
        app.onMenuItemSelected(0, new RoboMenuItem(R.id.action_chart_settings));
        click(app, R.id.monthly_radio_btn);
        click(app, R.id.areaButton);
        // The settings chosen above are month and Area, which the checks after login expect.
        IndicatorRepository repository = IndicatorRepository.getInstance();
        for (Object active : repository.getIndicators()) {
            repository.removeIndicator((Indicator) active);
        }
        // Entry 2 of the cached catalogue is cloned, and the copy gets deviations 3, as the final
        // toString check shows.
        Indicator bands = ((Indicator) repository.getCachedIndicators().get(2)).clone();
        bands.findParameter("deviations").selectByValue("3");
        repository.addIndicator(bands);

        // the login screen's Disconnect asks where to save the settings, then logs out
        ListView drawer = app.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // Finds the login screen in the drawer by matching TabItem names.
            if ("login".equals(((TabItem) drawer.getAdapter().getItem(i)).name)) {
                drawer.performItemClick(null, i, i);
            }
        }
        AppDriver.waitFor(() -> true);
        app.findViewById(R.id.connectBtn).performClick();
        AppDriver.waitFor(() -> AppDriver.dialog(app) != null);
        ((DialogFragment) AppDriver.dialog(app)).getDialog().findViewById(saveButton).performClick();
        // Waits for logout to end and the login form to be back before the next login.
        AppDriver.waitFor(() -> !SessionManager.getInstance().isLoginInProgress() && app.findViewById(R.id.usernameEditTxt) != null);
        // Period is set to day before logging in again, so a month after login can only come from
        // the saved settings.
        ChartSettings.getInstance().setPeriod("day");
        ((CheckBox) app.findViewById(R.id.loadSettingsFromSrvCheckBox)).setChecked(fromServer);
        AppDriver.connect(app, "demo", "demo123");
        AppDriver.waitFor(() -> AppDriver.screen(app) instanceof QuotesMonitorFragment);

        assertEquals("month", ChartSettings.getInstance().getPeriod());
        assertEquals("Area", ChartSettings.getInstance().getBarType());
        assertEquals(1, IndicatorRepository.getInstance().getIndicators().size());
        assertEquals("BB(period=20,deviations=3)", IndicatorRepository.getInstance().getIndicators().get(0).toString());
    }
}
