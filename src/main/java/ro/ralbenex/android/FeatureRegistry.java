/*
 * Eagerly built singleton that maps each Feature to a FeatureFlag; the constructor registers all
 * fifteen constants and enables every one except WebSockets. setFlag is private and only the
 * constructor calls it, so the flags never change after class initialisation, and isFeatureEnabled
 * only reads them.
 */
package ro.ralbenex.android;

import java.util.HashMap;

public class FeatureRegistry {
	private static final FeatureRegistry instance = new FeatureRegistry();

	private final HashMap<Feature, FeatureFlag> flags = new HashMap<>(1);

	private FeatureRegistry() {
		setFlag(Feature.ChartThemes, true);
		setFlag(Feature.CustomChartTheme, true);

        setFlag(Feature.CrashCollecting, true);
        setFlag(Feature.TwoFactorAuthentication, true);

        setFlag(Feature.QuickQuoteActionQM, true);
        setFlag(Feature.QuickActionOPM, true);

        setFlag(Feature.OrderActivityLog, true);

        setFlag(Feature.RequestQuote, true);
        setFlag(Feature.StrategyBuilder, true);

        setFlag(Feature.SymbolSearchNew, true);

        setFlag(Feature.StrategyBuilderOnOptionsChain, true);
        setFlag(Feature.TradingContestBuild, true);

        setFlag(Feature.QuickOrderRouting, true);
        setFlag(Feature.HTTPS, true);
        setFlag(Feature.WebSockets, false);
    }

	public static FeatureRegistry getInstance() {
		return instance;
	}

	/**
	 * Creates the flag the first time a feature is registered and otherwise overwrites its state,
	 * so registering a feature twice keeps the later value.
	 */
	private void setFlag(Feature feature, boolean enabled) {
		FeatureFlag flag = flags.get(feature);
		if (flag == null) {
			flag = new FeatureFlag(this, feature, enabled);
			flags.put(feature, flag);
		} else {
			flag.setEnabled(enabled);
		}

	}
	public boolean isFeatureEnabled(Feature feature) {
		FeatureFlag flag = flags.get(feature);
		// A feature with no flag reads as disabled.
		if (flag == null) {
			return false;
		} else {
			return flag.isEnabled();

		}
	}

}
