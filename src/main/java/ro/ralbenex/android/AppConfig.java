/*
 * Process-wide settings holder, created on the first getInstance call, that combines the
 * distributions.xml asset parsed once in the constructor, default shared preferences for the
 * custom-server override, and in-memory flags set later through setters. The provider checks ask
 * OrderEntryManager for the selected provider and compare its id with a provider looked up by
 * resource name. Several getters read from the parsed Distribution. The server URL is cached from
 * the distribution's selected server, and refresh must be called to reread it after the selection
 * changes.
 */
package ro.ralbenex.android;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import equotes.cme.android.R;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.config.Distribution;
import ro.ralbenex.android.config.DistributionParser;
import ro.ralbenex.android.order.ProviderSession;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.ProviderEntry;

/**
 * Global application settings class.
 */
public class AppConfig {

	/**
	 * The first getInstance call sets this and nothing resets it, so one parsed distribution
	 * serves the whole process.
	 */
	private static AppConfig instance;

	// application settings
	private boolean enabled = true;
	private boolean demoMode = false;

	// user settings
	private boolean tradingEnabled = false;
	private boolean quoteAccess = false;
	private boolean oeAccess = false;
	private boolean overrideEnabled = false;
	private boolean ssoEnabled = false;
	/**
	 * Offline and read-only start true and have no setters here, so isOnline and isWritable return
	 * false.
	 */
	private boolean offlineMode = true;
	private boolean readOnly = true;
	private boolean debugLogging = false;
	/**
	 * The constructor overwrites this with the selected server's address.
	 */
	private String serverUrl = "https://api.example:4107";
	private String quickStartUrl;
	private String documentationUrl;
	private String whatsNewUrl;
	private String howToStartUrl;
	private String helpUrl;

	/**
	 * Parsed once in the constructor; refresh and every distribution getter read this same object.
	 */
	private final Distribution distribution;
	private final SharedPreferences preferences;


	private AppConfig() {
		CVSApplication application = CVSApplication.getInstance();
		application.getResources();
		// The default shared preferences hold the custom-server text and its checkbox, which
		// getServerUrl and isRemoteAvailable read.
		preferences = PreferenceManager.getDefaultSharedPreferences(application);

		AssetManager assetManager = application.getAssets();

		Distribution dist = null;
		try {
			InputStream is = assetManager.open("distributions.xml");
			dist = new DistributionParser().parse(is);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		distribution = dist;

		// The help and getting-started links point at fixed asset pages under the non_oe help
		// section.
		helpUrl = "file:///android_asset/help/html/help_section/help_" + "non_oe" + ".html";
		howToStartUrl = "file:///android_asset/help/html/help_section/html/" + "non_oe" + "/how_to_get_started.html";
		whatsNewUrl = "file:///android_asset/help/html/help_section/html/" + "non_oe" + "/getting_started/whats_new.pdf";
		quickStartUrl = "file:///android_asset/help/html/help_section/html/" + "non_oe" + "/getting_started/quick_start.pdf";
		documentationUrl = "file:///android_asset/help/html/help_section/html/" + "non_oe" + "/getting_started/documentation.pdf";

		serverUrl = distribution.getSelectedProvider().getSelectedServer().getAddress();
	}

	/**
	 * Check if OAK provider is selected for orders.
	 *
	 * @return true if the current provider is OAK
	 */
	public boolean isOakProvider() {
		// Returns false when no provider is selected; otherwise it compares the selected id with
		// that of the provider OrderEntryManager finds under the OAK resource name. The RAN, CQG
		// and RTH checks follow the same steps.
		if (OrderEntryManager.getInstance().getSelectedProvider() != null) {
			String respectiveProviderID = OrderEntryManager.getInstance().getSelectedProvider().getProviderId();
			Resources r = CVSApplication.getInstance().getApplicationContext().getResources();
			String oak = r.getString(R.string.oe_provider_OAK);
			return respectiveProviderID.equals(OrderEntryManager.getInstance().findProvider(oak).id);
		}
		return false;
	}


	public boolean isRanProvider() {
		if (OrderEntryManager.getInstance().getSelectedProvider() != null) {
			String respectiveProviderID = OrderEntryManager.getInstance().getSelectedProvider().getProviderId();
			Resources r = CVSApplication.getInstance().getApplicationContext().getResources();
			String ran = r.getString(R.string.oe_provider_RAN);
			return respectiveProviderID.equals(OrderEntryManager.getInstance().findProvider(ran).id);
		}
		return false;
	}

	public boolean isRequestQuoteEnabled() {
		// This needs quote or order-entry access plus the RequestQuote flag, which FeatureRegistry
		// turns on; for example, quoteAccess=false and oeAccess=true give true.
		boolean tradingAllowed = quoteAccess || oeAccess;
		return tradingAllowed && FeatureRegistry.getInstance().isFeatureEnabled(Feature.RequestQuote);
	}

	/**
	 * Check if CQG provider is used for orders.
	 *
	 * @return true if the current provider is CQG
	 */
	public boolean isCqgProvider() {
		if (OrderEntryManager.getInstance().getSelectedProvider() != null) {
			String respectiveProviderID = OrderEntryManager.getInstance().getSelectedProvider().getProviderId();

			Resources r = CVSApplication.getInstance().getApplicationContext().getResources();
			String cqg = r.getString(R.string.oe_provider_CQG);
			return respectiveProviderID.equals(OrderEntryManager.getInstance().findProvider(cqg).id);
		}
		return false;
	}

	public boolean isRthProvider() {
		if (OrderEntryManager.getInstance().getSelectedProvider() != null) {
			String respectiveProviderID = OrderEntryManager.getInstance().getSelectedProvider().getProviderId();
			Resources r = CVSApplication.getInstance().getApplicationContext().getResources();
			String rth = r.getString(R.string.oe_provider_RTH);
			return respectiveProviderID.equals(OrderEntryManager.getInstance().findProvider(rth).id);
		}
		return false;
	}

	public String getCustomServer() {
		String defaultUrl = "https://";
		String customServer = preferences.getString("custom_server_txt", defaultUrl);
		if (defaultUrl.equals(customServer)) {
			return defaultUrl;
		} else {
			return customServer;
		}
	}

	public String getServerUrl() {
		String defaultUrl = serverUrl;

		if (isCustomServerEnabled()) {
			String customServer = preferences.getString("custom_server_txt", defaultUrl);
			if ("https://".equals(customServer)) {
				return defaultUrl;
			} else {
				return customServer;
			}
		} else {
			return defaultUrl;
		}
	}

	/**
	 * Reads the server of the selected provider again, after the user may have chosen another.
	 */
	public void refresh() {
		serverUrl = distribution.getSelectedProvider().getSelectedServer().getAddress();
	}

	public boolean isCustomServerEnabled() {
		return preferences.getBoolean("custom_server_check", false);
	}

	/**
	 * The first call must come after CVSApplication has set its instance, because the constructor
	 * reads it.
	 */
	public static AppConfig getInstance() {
		if (AppConfig.instance == null) {
			AppConfig.instance = new AppConfig();
		}

		return AppConfig.instance;
	}

	/**
	 * Check if application is ready to run.
	 */
	public boolean isReady() {
		// Ready means enabled and at least one provider listed by OrderEntryManager.
		return enabled && hasSessions();
	}

	/**
	 * Check if application is in demo mode.
	 */
	public boolean isDemoMode() {
		return demoMode;
	}

	/**
	 * Check if the default provider is used for orders.
	 */
	public boolean isDefaultProvider() {
		if (OrderEntryManager.getInstance().getSelectedProvider() != null) {
			return OrderEntryManager.getInstance().getSelectedProvider().getProviderId().equals(ProviderEntry.getDefaultProvider().id);
		}
		return false;
	}
	/**
	 * Check if the default, CQG or OAK provider is selected, or the override is enabled.
	 */
	public boolean isRestrictedProvider() {
		// The checks run in order and stop at the first true one, and overrideEnabled makes the
		// result true whatever the provider is.
		return isDefaultProvider() || isCqgProvider() || isOakProvider() || overrideEnabled;
	}

	public boolean isRemoteAvailable() {
		// With a custom server on, only the RAN provider counts as remote; otherwise the selected
		// server's order-entry settings decide through isShowOeFirmField.
		if (isCustomServerEnabled()) {
			return isRanProvider();
		}
		Distribution distribution = this.distribution;
		return distribution.getSelectedProvider().getSelectedServer().getOrderEntry().isShowOeFirmField();
	}

	public boolean isOnline() {
		return !offlineMode;
	}

	public boolean isWritable() {
		return !readOnly;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Options-chain entries are hidden wherever isOnline() is true, so this reads the same flag.
	 */
	public boolean isOptionsChainDisabled() {
		return isOnline();
	}

	public boolean isQuoteTradingEnabled() {
		return tradingEnabled;
	}

	/**
	 * The server's "OE" login flag.
	 */
	public boolean isOrderEntryEnabled() {
		return enabled;
	}

	public boolean isLifetimeFixedOnReplace() {
		return isRestrictedProvider();
	}

	/**
	 * Fills carry their own report status, so marking is offered for every unreported fill.
	 */
	public boolean isFillReportingEnabled() {
		return true;
	}

	public boolean supportsFillReporting() {
		return isFillReportingEnabled();
	}

	/**
	 * True when the selected order-entry session holds more than one account.
	 */
	public boolean isMultiAccountEnabled() {
		ProviderSession session = OrderEntryManager.getInstance().getSelectedSetting();
		return session != null && session.getAccounts() != null && session.getAccounts().size() > 1;
	}

	public void setOverrideEnabled(boolean overrideEnabled) {
		this.overrideEnabled = overrideEnabled;
	}
	public void setCustomServer(String server) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("custom_server_txt", server);
		// apply updates the in-memory preferences at once and writes to disk in the background, so
		// getServerUrl sees the new text immediately.
		editor.apply();
	}

	public void setCustomServerEnabled(boolean selected) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("custom_server_check", selected);
		editor.apply();
	}

	public void setSsoEnabled(boolean ssoEnabled) {
		this.ssoEnabled = ssoEnabled;
	}
	public void setDebugLogging(boolean debugLogging) {
		this.debugLogging = debugLogging;
	}
	public void setQuoteAccess(boolean quoteAccess) {
		this.quoteAccess = quoteAccess;
	}
	public void setTradingEnabled(boolean tradingEnabled) {
		this.tradingEnabled = tradingEnabled;
	}

	public void setOeAccess(boolean oeAccess) {
		this.oeAccess = oeAccess;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setDemoMode(boolean demoMode) {
		this.demoMode = demoMode;
	}

	/**
	 * This client id also decides whether ExitDialogListener exits the process.
	 */
	public String getDistributionName() {
		return distribution.getClientId();
	}

	public String getHostName() {
		return distribution.getSelectedProvider().getId();
	}

	public String getHowToStartUrl() {
		return howToStartUrl;
	}

	public String getHelpUrl() {
		return helpUrl;
	}

	public String getDistributionId() {
		return distribution.getLogsEmailLink();
	}

	public Distribution getDistributionConfig() {
		return distribution;
	}

	public String getDistributionKey() {
		return distribution.getPrivacyPolicyLink();
	}

	public String getQuickStartUrl() {
		return quickStartUrl;
	}

	public String getWorkspacesUrl() {
		String host = getServerUrl();
		// An empty server URL becomes the host EMPTY-HOST, so the path is always kept; for
		// example, an empty URL gives "EMPTY-HOST/WorkspacesFrame/mobile".
		if (host.isEmpty()) {
			host = "EMPTY-HOST";
		}
		return host + "/WorkspacesFrame/mobile";
	}

	public String getDistributionType() {
		return distribution.getSupportLink();
	}
	public String getDocumentationUrl() {
		return documentationUrl;
	}

	public String getWhatsNewUrl() {
		return whatsNewUrl;
	}

	public boolean isSsoEnabled() {
		return ssoEnabled;
	}

	public boolean isDebugLogging() {
		return debugLogging;
	}

	public boolean hasSessions() {
		// Counts the provider entries, not open sessions; any entry in OrderEntryManager's list
		// makes this true.
		return OrderEntryManager.getInstance().getProviders().size() > 0;
	}

	public boolean isQuoteAccess() {
		return quoteAccess;
	}
	public boolean isTradingEnabled() {
		return tradingEnabled;
	}

	public boolean isOeAccess() {
		return oeAccess;
	}

	public boolean isOverrideEnabled() {
		return overrideEnabled;
	}

}
