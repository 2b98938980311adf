/*
 * Names the switchable features; each constant is a key in FeatureRegistry's flag map, and
 * isFeatureEnabled returns false for any constant without an entry there.
 */
package ro.ralbenex.android;

public enum Feature {

	CrashCollecting("Crash Collecting"),
	TwoFactorAuthentication("Two Factor Authentication"),


    QuickQuoteActionQM("Quick Quote Action QM"),
    QuickActionOPM("Quick Action OPM"),

    ChartThemes("Chart Themes"),
    CustomChartTheme("Custom Chart Theme"),

    RequestQuote("Request Quote"),

    StrategyBuilder("Strategy Builder"),
    OrderActivityLog("Order Activity Log"),
    SymbolSearchNew("New Symbol Search"),
    StrategyBuilderOnOptionsChain("Strategy Builder on Options Chain"),
    TradingContestBuild("Trading Contest Build"),

    QuickOrderRouting("Quick Order Routing"),

    /**
     * Registered as off; every other constant is registered as on.
     */
    WebSockets("Web Sockets Protocol"),

	HTTPS("HTTPS Protocol");

    Feature(String feature) {

    }
}
