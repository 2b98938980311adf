/*
 * Holds the chart configuration read by the URL and JSON builders and written by the settings
 * handler: period, bar type, intervals, theme, spread and auto-interval flags. The lazily created
 * singleton starts with day bars, density "2" and the "Default" theme taken from ChartManager's
 * parsed list. Getters substitute defaults for empty strings, and both interval lists are created
 * on first use.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import java.util.ArrayList;
import java.util.Collections;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes.ChartTheme;

/*
    Singleton that keeps track of the chart configuration.
 */
public class ChartSettings {
    private static ChartSettings INSTANCE;

    private String period = "";
    private String barType = "";
    private String symbol = "";
    private String interval = "1"; /* Interval used for the intraday period */
    private String tradeInterval = "1"; /* Interval used for the tick period */
    private String density = "";
    private String orderType = "";

    private ArrayList targetIntervals;  // Available intervals
    private ArrayList indicatorIntervals;  // Available intervals
    private ChartTheme defaultTheme;

    private boolean spreadVisible = false;
    private boolean showDetails = false;
    private boolean autoInterval;

    private ChartTheme currentTheme;

    /**
     * Creates the default PriceLadder on first use, then adds the value only if absent and
     * re-sorts numerically; every entry must parse as an integer or the sort throws
     * NumberFormatException.
     */
    public void addIndicator(String value) {
        if(this.indicatorIntervals == null) {
            this.indicatorIntervals = new PriceLadder();
        }

        if(!this.indicatorIntervals.contains(value)) {
            this.indicatorIntervals.add(value);
            Collections.sort(this.indicatorIntervals,new NumericStringComparator(this));
        }
    }

    /**
     * Works like addIndicator on the target list: adding "50" to the default 1, 5, 10, 25, 100
     * gives 1, 5, 10, 25, 50, 100, and adding "5" again changes nothing.
     */
    public void addTarget(String value) {
        if(this.targetIntervals == null) {
            this.targetIntervals = new IntervalList();
        }

        if(!this.targetIntervals.contains(value)) {
            this.targetIntervals.add(value);
            Collections.sort(this.targetIntervals,new NumericStringComparator(this));
        }
    }

    public ArrayList<String> getIndicatorIntervals() {
        if(this.indicatorIntervals == null) {
            this.indicatorIntervals = new PriceLadder();
        }

        return this.indicatorIntervals;
    }

    /**
     * Chooses the interval that matches the period, ignoring case: "intraday" returns interval,
     * "tick" returns tradeInterval, and any other period, including the "day" default, returns
     * "1".
     */
    public String getIntervalForType() {
        if(this.getPeriod().equalsIgnoreCase("intraday")) {
            return this.interval;
        }

        return this.getPeriod().equalsIgnoreCase("tick") ? this.tradeInterval : "1";
    }

    public ArrayList<String> getTargetIntervals() {
        if(this.targetIntervals == null) {
            this.targetIntervals = new IntervalList();
        }

        return this.targetIntervals;
    }

    public static synchronized ChartSettings getInstance() {
        if(ChartSettings.INSTANCE == null) {
            ChartSettings.INSTANCE = new ChartSettings();
        }

        return ChartSettings.INSTANCE;
    }

    /**
     * Both selectTheme and the index-4 lookup go through ChartManager.getInstance, so its theme
     * list must be non-null with at least five entries; if no theme id equals "Default",
     * currentTheme stays null.
     */
    private ChartSettings() {
        this.barType = "Bars";
        this.period = "day";
        this.density = "2";
        this.selectTheme("Default");
        this.defaultTheme = (ChartTheme) ChartManager.getInstance().getThemes().get(4);
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setSpreadVisible(boolean spreadVisible) {
        this.spreadVisible = spreadVisible;
    }

    public void setTargetIntervals(ArrayList targetIntervals) {
        this.targetIntervals = targetIntervals;
    }

    public void setTradeInterval(String tradeInterval) {
        this.tradeInterval = tradeInterval;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    public void setBarType(String barType) {
        this.barType = barType;
    }

    /**
     * Drops the singleton, so the next getInstance rebuilds the defaults and discards the period,
     * theme and intervals set so far.
     */
    public void clearInstance() {
        ChartSettings.INSTANCE = null;
    }

    public ChartTheme getCurrentTheme() {
        return this.currentTheme;
    }

    /**
     * Set only through setAutoInterval.
     */
    public boolean isAutoInterval() {
        return this.autoInterval;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public ChartTheme getDefaultTheme() {
        return this.defaultTheme;
    }

    public String getDensity() {
        return this.density;
    }

    public String getInterval() {
        return this.interval;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public String getPeriod() {
        // An empty period, as stored when the server omits RE, reads back as "day".
        return this.period.equals("") ? "day" : this.period;
    }

    public String getTradeInterval() {
        return this.tradeInterval;
    }

    public boolean isShowDetails() {
        return this.showDetails;
    }

    public String getBarType() {
        // An empty bar type reads back as "Bars".
        return this.barType.equals("") ? "Bars" : this.barType;
    }

    public boolean isSpreadVisible() {
        return this.spreadVisible;
    }

    /**
     * Compares ids case-insensitively over the whole list without stopping, so with duplicate ids
     * the last match wins; an id with no match leaves the current theme unchanged.
     */
    public void selectTheme(String themeId) {
        ArrayList themes = ChartManager.getInstance().getThemes();
        for (int i = 0; i < themes.size(); i++) {
            if (((ChartTheme) themes.get(i)).getId().equalsIgnoreCase(themeId)) {
                this.currentTheme = (ChartTheme) themes.get(i);
            }
        }
    }

    public void setAutoInterval(boolean autoInterval) {
        this.autoInterval = autoInterval;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setDefaultTheme(ChartTheme defaultTheme) {
        this.defaultTheme = defaultTheme;
    }

    public void setDensity(String density) {
        this.density = density;
    }

    public void setIndicatorIntervals(ArrayList indicatorIntervals) {
        this.indicatorIntervals = indicatorIntervals;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
