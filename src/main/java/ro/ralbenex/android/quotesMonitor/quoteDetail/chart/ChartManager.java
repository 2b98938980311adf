/*
 * Builds the chart request URLs and JSON for the chart server from the ChartSettings singleton,
 * the current quote, app config and the selected theme, and keeps the themes parsed from the
 * chart_themes.xml asset. The lazily created singleton loads the themes in its constructor, and
 * ChartSettings' constructor reads them back through getThemes, so the list must be loaded before
 * ChartSettings is first used. buildChartJson and buildChartUrl share the scroll-state map under a
 * contract-plus-period key. ChartSettingsHandler, built with this manager, calls back into
 * parseIntervals when saved interval lists arrive.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.OrderEntryChartState;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes.ChartTheme;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes.ChartThemeParser;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes.ChartThemeStub;

/*
    Singleton that builds the chart URLs and settings JSON and holds the chart themes and state.
 */
public class ChartManager {
    /**
     * Created lazily by getInstance and set back to null by clear, so the next getInstance builds
     * a fresh manager and parses the themes again.
     */
    private static ChartManager INSTANCE;

    private String name;
    private Context context;

    /**
     * Built during field initialisation with this manager, so the handler can call parseIntervals
     * on it.
     */
    private ChartSettingsHandler responseHandler = new ChartSettingsHandler(this, null);

    /**
     * Keyed by contract symbol followed by period, e.g. "EURUSD" + "day" gives "EURUSDday"; only
     * whether a non-null entry exists is checked, which decides the scroll fields sent.
     */
    private HashMap scrollStates = new HashMap();
    /**
     * Themes parsed from the asset, in file order; stays null if the asset cannot be opened or
     * parsed, and ChartSettings takes entry 4 as its default theme.
     */
    private ArrayList themes;
    private OrderEntryChartState chartSettings;
    private LinkedHashMap orderCache = new LinkedHashMap();
    private LinkedHashMap themeCache = new LinkedHashMap();
    private Order settings;
    private ChartThemeStub themeRegistry;
    private Vector intervalCache = new Vector();

    private boolean ready;
    private boolean busy;

    /**
     * Copies each element of the array into a new list, skipping, after printing the exception,
     * any element for which getString throws. A null array, or one that yields no strings, falls
     * back to a default list: IntervalList (1, 5, 10, 25, 100) when interval is true, otherwise a
     * new PriceLadder. ChartSettingsHandler passes true for target intervals and false for
     * indicator intervals.
     */
    ArrayList parseIntervals(JSONArray array, boolean interval) {
        ArrayList list = null;
        if (array != null) {
            list = new ArrayList();
            int length = array.length();
            for (int i = 0; i < length; i += 1) {
                try {
                    list.add(array.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // An empty array behaves like a missing one, so [] returns the defaults rather than an
        // empty list.
        if (list == null || list.isEmpty()) {
            ChartSettings.getInstance();
            if (interval) {
                list = new IntervalList();
            }
            else {
                list = new PriceLadder();
            }
        }

        return list;
    }

    /**
     * Synchronized so concurrent first calls create one manager; the constructor runs inside the
     * lock.
     */
    public static synchronized ChartManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ChartManager();
        }
        return INSTANCE;

    }

    /**
     * Parses chart_themes.xml from the app assets with ChartThemeParser; an IOException or
     * XmlPullParserException is printed and leaves themes null.
     */
    private ChartManager() {
        ArrayList parsedThemes = null;
        this.context = CVSApplication.getInstance().getApplicationContext();
        this.chartSettings = new OrderEntryChartState();
        this.themeRegistry = new ChartThemeStub();
        AssetManager assets = context.getAssets();
        try {
            InputStream stream = assets.open("chart_themes.xml");
            try {
                parsedThemes = new ChartThemeParser().parse(stream);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.themes = parsedThemes;
    }

    /**
     * Clears all cached data and drops the singleton instance.
     */
    public void clear() {
        // Each cache is emptied before its reference is dropped and the instance field is reset
        // last, so the next getInstance constructs a new manager; the ChartSettings singleton is
        // not reset here.
        themeCache.clear();
        themeCache = null;
        intervalCache.removeAllElements();
        intervalCache = null;
        orderCache.clear();
        orderCache = null;
        ChartManager.INSTANCE = null;
    }

    /**
     * Serialises the current chart settings as a JSON string: contract from the quote shown in
     * QuoteDetailManager, period, bar type and range from ChartSettings, density fixed at "1". The
     * scroll state is looked up under contract + period, the key buildChartUrl also uses. A
     * JSONException is printed and the JSON built so far is returned.
     */
    String buildChartJson() {
        System.out.println("contract " + QuoteDetailManager.getInstance().getCurrentQuote().getSymbol());
        String contract = QuoteDetailManager.getInstance().getCurrentQuote().getSymbol();
        JSONObject json = new JSONObject();
        String predicate = contract + ChartSettings.getInstance().getPeriod();
        ChartScrollState state = (ChartScrollState) getInstance().scrollStates.get(predicate);
        try {
            json.put("contract", contract);
            json.put("period", ChartSettings.getInstance().getPeriod());
            json.put("bartype", ChartSettings.getInstance().getBarType());
            json.put("density", "1");
            json.put("range", ChartSettings.getInstance().getIntervalForType());
            // With no stored state each of these six keys holds an empty string; with a state
            // present the value is null, and org.json's put with a null value removes the key, so
            // the six keys are then absent.
            json.put("hscroll", ((state != null) ? null : ""));
            json.put("vscroll", ((state != null) ? null : ""));
            json.put("offsetx", ((state != null) ? null : ""));
            json.put("offsety", ((state != null) ? null : ""));
            json.put("scalex", ((state != null) ? null : ""));
            json.put("scaley", ((state != null) ? null : ""));
            json.put("sendScaleData", ((AppConfig.getInstance().isReady()) ? "true" : "false"));
            // Indicators are included only when auto interval is on; otherwise the key holds an
            // empty string.
            if (ChartSettings.getInstance().isAutoInterval()) {
                json.put("indicators", IndicatorRepository.getInstance().getIndicatorsJson());
            }
            else {
                json.put("indicators", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println(json.toString());
        return json.toString();
    }

    public String buildChartUrl(String contract, int width, int height, boolean makeCandles, ChartType chartType) {
        Feature httpsFeature = Feature.HTTPS;
        boolean withSeparator = true;
        StringBuilder url = new StringBuilder(1);
        boolean fullChart = ChartType.HTML5_FULL_CHART == chartType;
        switch (chartType) {
            case HTML5_FULL_CHART:
            case HTML5_THEMES_CHART: {
                // Each link of the config chain is null-checked; any null falls back to the fixed
                // base URL of the matching scheme.
                if (!FeatureRegistry.getInstance().isFeatureEnabled(httpsFeature)) {
                    AppConfig config = AppConfig.getInstance();
                    if ((config != null) && (config.getDistributionConfig() != null) && (config.getDistributionConfig().getSelectedProvider() != null) && (config.getDistributionConfig().getSelectedProvider().getHtml5ChartsUrl() != null)) {
                        url.append(config.getDistributionConfig().getSelectedProvider().getHtml5ChartsUrl());
                    }
                    else {
                        url.append("http://charts.example/charts/");
                    }
                }
                else {
                    AppConfig config = AppConfig.getInstance();
                    if ((config != null) && (config.getDistributionConfig() != null) && (config.getDistributionConfig().getSelectedProvider() != null) && (config.getDistributionConfig().getSelectedProvider().getHtml5ChartsHttpsUrl() != null)) {
                        url.append(config.getDistributionConfig().getSelectedProvider().getHtml5ChartsHttpsUrl());
                    }
                    else {
                        url.append("https://charts.example/charts/");
                    }
                }
                break;
            }
            case PNG_QUOTE_DETAILS:
            case PNG_COVER_FLOW: {
                url.append(AppConfig.getInstance().getServerUrl() + "/chart");
                break;
            }
            default: {
                if (!FeatureRegistry.getInstance().isFeatureEnabled(httpsFeature)) {
                    url.append("http://charts.example/charts/");
                }
                else {
                    url.append("https://charts.example/charts/");
                }
            }
        }

        // Mini charts without spread use daily bars
        boolean useDayBars = !fullChart && !ChartSettings.getInstance().isSpreadVisible();
        // HTML5 types continue the query with the server parameter, so userid needs a leading &;
        // PNG types open the query with ? and clear withSeparator so userid follows it directly.
        switch (chartType) {
            case HTML5_FULL_CHART:
            case HTML5_THEMES_CHART: {
                url.append("?server=" + AppConfig.getInstance().getServerUrl());
                break;
            }
            case PNG_QUOTE_DETAILS:
            case PNG_COVER_FLOW: {
                url.append("?");
                withSeparator = false;
                break;
            }
        }

        url.append((withSeparator ? "&" : "") + "userid=" + PrefsStore.getDefault().getString("US", ""));
        url.append("&contract=" + contract);
        // Example: a cover-flow chart with spread hidden is sent period=day whatever period is
        // saved, while a full chart always sends the saved period.
        url.append("&period=" + (useDayBars ? "day" : ChartSettings.getInstance().getPeriod()));
        String barType;
        // The forced Bars type applies only when makeCandles is set; without it the saved bar type
        // is sent even when the period is forced to day.
        if (makeCandles) {
            barType = useDayBars ? "Bars" : ChartSettings.getInstance().getBarType();
        }
        else {
            barType = ChartSettings.getInstance().getBarType();
        }
        url.append("&bartype=" + barType);
        url.append("&density=1");
        url.append("&range=" + ChartSettings.getInstance().getIntervalForType());
        // Both sides must be positive: 320 and 240 add &size=320x240, while the -1 pair from
        // buildDefaultChartUrl adds nothing.
        if ((width > 0) && (height > 0)) {
            url.append("&size=" + width + "x" + height);
        }
        // Only full charts carry the scroll and scale parameters, and those appear only when a
        // state is stored under contract + period.
        if (fullChart) {
            String stateKey = contract + ChartSettings.getInstance().getPeriod();
            if (this.scrollStates.get(stateKey) != null) {
                url.append("&hscroll=null").append("&vscroll=null").append("&scalex=null").append("&scaley=null");
                url.append("&offsetx=null");
                url.append("&offsety=null");
            }

            url.append("&sendScaleData=" + ((AppConfig.getInstance().isReady()) ? "true" : "false"));
        }

        url.append("&minichart=").append(fullChart ? "false" : "true");
        ChartTheme chartTheme = ChartSettings.getInstance().getCurrentTheme();
        url.append("&colorBackground=" + chartTheme.getColor("colorBackground").getValue());
        url.append("&colorGrid=" + chartTheme.getColor("colorGrid").getValue());
        url.append("&colorValues=" + chartTheme.getColor("colorValues").getValue());
        url.append("&colorTime=" + chartTheme.getColor("colorValues").getValue());
        url.append("&colorInfo=" + chartTheme.getColor("colorInfo").getValue());
        url.append("&colorDataviewLine=" + chartTheme.getColor("colorDataviewLine").getValue());
        url.append("&colorDataviewArea=" + chartTheme.getColor("colorDataviewArea").getValue());
        url.append("&colorDataviewLowCandle=" + chartTheme.getColor("colorDataviewLowCandle").getValue());
        url.append("&colorDataviewHighCandle=" + chartTheme.getColor("colorDataviewHighCandle").getValue());
        url.append("&colorDataviewLowBar=" + chartTheme.getColor("colorDataviewLowBar").getValue());
        url.append("&colorDataviewHighBar=" + chartTheme.getColor("colorDataviewHighBar").getValue());
        if (ChartSettings.getInstance().isAutoInterval()) {
            String str = "";
            if (ChartSettings.getInstance().isAutoInterval()) {
                str = IndicatorRepository.getInstance().buildIndicatorsQuery();
            }
            url.append(str);
        }

        // Percent signs are escaped first so the %20 produced for spaces is not escaped again; the
        // other order would turn a space into %2520. Hash signs are removed, so a colour such as
        // #1A2B3C is sent as 1A2B3C.
        String result = url.toString().replace("%", "%25")
                                      .replace(" ", "%20")
                                      .replace("#", "");

        Logger.logMessage(result, null, ChartManager.class);
        return result;
    }

    public ArrayList getThemes() {
        return this.themes;
    }

    /*
        Builds the chart URL without a size.
     */
    public String buildDefaultChartUrl(String contractName, boolean makeCandles, ChartType chartType) {
        return buildChartUrl(contractName, -1, -1, makeCandles, chartType);
    }

    Order getSettings() {
        return this.settings;
    }

    public OrderEntryChartState getChartSettings() {
        return this.chartSettings;
    }

    public ResponseHandler getResponseHandler() {
        return this.responseHandler;
    }

    String getName() {
        return this.name;
    }

    boolean isBusy() {
        return this.busy;
    }

    boolean isReady() {
        return this.ready;
    }

    void setSettings(Order settings) {
        this.settings = settings;
    }

    void setBusy(boolean busy) {
        this.busy = busy;
    }

    void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Puts the same theme colour values that buildChartUrl appends into a JSON object, with no
     * escaping, so values keep any # sign; a JSONException is printed and the partly filled object
     * is returned.
     */
    String buildColorJson() {
        JSONObject jsonObject = new JSONObject();
        ChartTheme chartTheme = ChartSettings.getInstance().getCurrentTheme();
        try {
            jsonObject.put("colorBackground", chartTheme.getColor("colorBackground").getValue());
            jsonObject.put("colorGrid", chartTheme.getColor("colorGrid").getValue());
            jsonObject.put("colorValues", chartTheme.getColor("colorValues").getValue());
            jsonObject.put("colorTime", chartTheme.getColor("colorValues").getValue());
            jsonObject.put("colorInfo", chartTheme.getColor("colorInfo").getValue());
            jsonObject.put("colorDataviewLine", chartTheme.getColor("colorDataviewLine").getValue());
            jsonObject.put("colorDataviewArea", chartTheme.getColor("colorDataviewArea").getValue());
            jsonObject.put("colorDataviewLowCandle", chartTheme.getColor("colorDataviewLowCandle").getValue());
            jsonObject.put("colorDataviewHighCandle", chartTheme.getColor("colorDataviewHighCandle").getValue());
            jsonObject.put("colorDataviewLowBar", chartTheme.getColor("colorDataviewLowBar").getValue());
            jsonObject.put("colorDataviewHighBar", chartTheme.getColor("colorDataviewHighBar").getValue());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    HashMap getScrollStates() {
        return this.scrollStates;
    }


}
