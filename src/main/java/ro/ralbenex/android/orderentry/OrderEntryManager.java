/*
 * Holds the single shared order-entry state: the provider list read from an asset XML, the saved
 * provider/user sessions with their accounts, the selected provider, session and active account,
 * and the connection flags. Saved settings come in through loadSettingsFromJson and go out through
 * saveSettingsToJson. connect builds a pending ProviderSession and sends a login request through
 * OrderRequestDispatcher; saveAccountSetting later merges that pending session into
 * accountSettings once an account is chosen. notifyConnected, notifyDisconnected and disconnect
 * update the flags, call every registered OeStatusListener and send local broadcasts, using the
 * notifying flag so removeListener can defer removals until a loop ends. It also builds buy and
 * sell summaries for selected orders and keeps a fixed currency list.
 */
package ro.ralbenex.android.orderentry;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import equotes.cme.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Currency2;
import ro.ralbenex.android.config.ProviderParser;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderentry.login.OeStatusListener;
import ro.ralbenex.android.order.Account;
import ro.ralbenex.android.order.ConnectionType;
import ro.ralbenex.android.order.LoginInfo;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.OrderProvider;
import ro.ralbenex.android.order.ProviderSession;
import ro.ralbenex.android.orderticket.OrderDataSourceManager;
import ro.ralbenex.android.orderticket.OrderTicketData;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.session.SessionState;
import ro.ralbenex.util.tools.CryptoHelper;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Obtained only through getInstance; the private constructor reads the provider XML from assets,
 * registers a login listener with SessionManager and fills the currency list.
 */
public class OrderEntryManager {

    /**
     * Account that orders are tied to, set by setActiveAccount or selectActiveAccountById, both of
     * which push its code into the current order ticket data; while null, getActiveAccountId and
     * getActiveAccountLabel return an empty string.
     */
    private Account activeAccount;

    // contains all the selected settings for every provider
    private Vector accountSettings;
    /**
     * Session built by connect from the last login attempt; saveAccountSetting merges it into
     * accountSettings and then sets it back to null, and a later connect overwrites it before
     * that.
     */
    private ProviderSession pendingAccount;

    // contains the list of providers from oe_providers.xml
    private final ArrayList providerDefinitions;

    /**
     * Created once by getInstance.
     */
    private static OrderEntryManager instance;
    /**
     * if true - this connection was done with PTS - information about the user must be used from there
     * otherwise use data from OE selected provider
     */
    private boolean isPts;
    /**
     * These three login flags are restored by loadSettingsFromJson and are passed by the
     * no-argument connect into LoginInfo and the login request.
     */
    private boolean confirmOrders;
    private boolean rulesUpdated;
    private boolean passwordSaved;
    /**
     * Package-private; set true by notifyConnected and false by disconnect and reset, and the
     * order summaries return an empty string while it is false.
     */
    boolean connected;
    /**
     * Cleared by notifyConnected, notifyDisconnected and disconnect; only setConnecting turns it
     * on.
     */
    private boolean connecting;
    private boolean offline;
    private boolean ready;
    /**
     * Chosen from knownProviders by provider id in selectProviderFromList; its id, compared with
     * the default ProviderEntry id, decides isSessionValid and whether notifyConnected shows the
     * logged-in dialog.
     */
    private OrderProvider selectedProvider;
    /**
     * Used by notifyConnected to decrypt the stored main user name for the logged-in message.
     */
    CryptoHelper toolsInstance;
    /**
     * Registered with SessionManager as a login listener in the constructor.
     */
    private final OrderEntryLoginListener orderEventHandler;

    /**
     * Entry of accountSettings currently in use, or null; setSelectedSetting and selectProvider
     * only store an entry taken from accountSettings, never the object passed in.
     */
    ProviderSession selectedSetting;


    /**
     * Exposed through getEventHandler as the ResponseHandler of this manager.
     */
    private final OrderEntryResponseHandler eventHandler;
    /**
     * Providers added through addProvider, without duplicates and without the RTH id; the
     * constructor replaces the null start value with an empty list.
     */
    private ArrayList knownProviders = null;

    /**
     * @return the selectedSetting
     */
    public ProviderSession getSelectedSetting() {
        return selectedSetting;
    }

    /**
     * Stored by initialize together with settingsLoaded and ready.
     */
    private Currency2 selectedCurrencySetting;




    /**
     * OeStatusListener objects called on login, logout and state change; addListener ignores a
     * listener already present.
     */
    private ArrayList listeners;
    /**
     * Listeners whose removal was asked for while a notification loop ran; the thread started by
     * removeListener drains it once notifying turns false.
     */
    private ArrayList pendingRemovals;

    /**
     * True only while a listener loop inside notifyConnected, notifyDisconnected or disconnect is
     * running.
     */
    private boolean notifying;
    private boolean settingsLoaded;
	/**
	 * Connection type sent with RTH logins; it has a default so a mode exists before settings
	 * load, and loadSettingsFromJson replaces it when AppConfig reports RTH.
	 */
	private ConnectionType routingMode = ConnectionType.RITHMIC_SIM;


	/**
	 * Outside PTS mode the session counts as valid only when a provider is selected and its id
	 * equals the default ProviderEntry id; in PTS mode it is always valid. Example: isPts false
	 * and selectedProvider null gives false.
	 */
	public boolean isSessionValid(){
		if (!isPts) {
			ProviderEntry defaultProviderEntry = ProviderEntry.getDefaultProvider();
			if (selectedProvider == null || !defaultProviderEntry.id.equals(selectedProvider.getProviderId())){
				return false;
			}
		}
		
		return true;
	}

    /**
     * Marks the connection as up, broadcasts ACTION_OE_CONNECTED, asks the dispatcher for the
     * portfolio and calls onLoggedIn on every listener; then, unless the selected provider is the
     * default one, it queues an info dialog naming who logged in.
     */
    public void notifyConnected() {
        connected = true;
        connecting = false;

        // The broadcast goes through LocalBroadcastManager with the visible activity's application
        // context, so only receivers registered with that manager get it.
        Intent intent = new Intent("ACTION_OE_CONNECTED");

        // Start the broadcast
        LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);

        OrderRequestDispatcher.getInstance().loadPortfolio();
        // notifying stays true for the whole loop so removeListener queues removals instead of
        // changing the list while it is iterated.
        notifying = true;
        for (OeStatusListener listener : (ArrayList<OeStatusListener>) listeners) {
            listener.onLoggedIn();
        }
        notifying = false;
		ProviderEntry defaultProviderEntry = ProviderEntry.getDefaultProvider();
		// Same test as the non-PTS branch of isSessionValid, but applied whatever isPts holds, so
		// a PTS login also gets the dialog unless its provider is the default.
		if (selectedProvider == null || !defaultProviderEntry.id.equals(selectedProvider.getProviderId())){
			BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.OE_LOGGED_IN);
	        dialog.setTitleResource(R.string.id_info);
	        
			String provider;
			// In PTS mode the dialog names the session user id; otherwise it decrypts the stored
			// main user name and appends the active account code after a space.
			if (isPts){
				provider = SessionState.getUserId();
			} else {
				provider = toolsInstance.decrypt("REPLACE_WITH_KEY", mainUsername) + " " 
						 + getActiveAccountId();
			}	
			// The loggedintooe string resource is formatted with the provider text as its only
			// argument.
			String text = CVSApplication.getVisibleActivity().getString(R.string.id_oeloginscreen_loggedintooe, provider);
			dialog.setMessage(text);
			dialog.putButtonLabel(Dialog.BUTTON_POSITIVE, R.string.id_text_ok);
			DialogManager.getInstance().sendShow(dialog);
		
		}
    }

    /**
     * Clears saved sessions and the provider list, leaves PTS mode, marks the connection down and
     * clears the order ticket data source; selectedProvider, selectedSetting and activeAccount are
     * left as they are.
     */
    public void reset() {
        accountSettings.clear();
        knownProviders.clear();
        isPts = false;
        connected = false;
        OrderDataSourceManager.getInstance().clearDataSource();
    }

    /**
     * Reconnects with the stored main user name, session password, active account code and flags,
     * passing the selected setting's endpoint as the firm.
     */
    public void connect() {

        connect(mainUsername, sessionPassword, this.getActiveAccountId(), confirmOrders, passwordSaved, rulesUpdated, getSelectedAccountLabel());
    }

    /**
     * Builds the login values, keeps them as pendingAccount for saveAccountSetting, and sends the
     * login through OrderRequestDispatcher; the provider text and the last argument depend on
     * which provider type AppConfig reports.
     */
    public void connect(String username, String password, String accountCode, boolean confirmOrders, boolean passwordSaved,
                        boolean rulesUpdated, String firm) {
        String userName;
        String provider;
        String encryptedPassword, accountId, firmName;


        CryptoHelper crypto = CryptoHelper
                .getInstance();

        // A missing selectedProvider is logged and turns into an empty provider id instead of
        // stopping the login.
        try {
            provider = getInstance().selectedProvider.getProviderId();
        } catch (NullPointerException ne) {
            ro.ralbenex.android.about.Logger.logException(ne, null);
            provider = "";
        }
        // PTS logins ignore the given credentials: the session user id and session token are
        // encrypted and sent with provider PTS and an empty account and firm.
        if (isPts) {
            userName = crypto.encrypt(SessionState.getUserId(), true);
            encryptedPassword = crypto.encrypt(SessionState.getSessionToken(), true);
            provider = "PTS";
            accountId = "";
            firmName = "";
        } else {
            userName = username;
            encryptedPassword = password;
            accountId = accountCode;
            firmName = firm;
        }
        // The pending session is tied to selectedProvider even when that is null or the login is
        // PTS.
        OrderProvider prov = this.selectedProvider;
        
        // Only the RTH configuration sends a connection type; every other case passes null.
        ConnectionType connection_type = null;
        if (AppConfig.getInstance().isRthProvider()){
        	connection_type = this.routingMode;
        }

        LoginInfo info = new LoginInfo(
        		userName,
                encryptedPassword,
                accountId,
                firmName,
                rulesUpdated,
                passwordSaved,
                confirmOrders,
                connection_type,
                true);

        // Kept until saveAccountSetting merges it after an account is chosen.
        pendingAccount = new ProviderSession(prov,
                info,
                null,
                true, 
                null);

        // Send the login request
        if (AppConfig.getInstance().isDefaultProvider() || AppConfig.getInstance().isRanProvider()) {
        	// Default and isRanProvider configurations send false as the last argument whatever
        	// rulesUpdated holds.
        	OrderRequestDispatcher.getInstance().submitOrderWithMessage(
                    userName, encryptedPassword, accountId, firmName, provider,
                    confirmOrders, passwordSaved, "false");
        } else if (AppConfig.getInstance().isRthProvider()){
        	
        	// getInstance returns this same object here, so this reads the routingMode field.
        	ConnectionType routingMode = OrderEntryManager.getInstance().routingMode;
        	String route = (routingMode != null) ? routingMode.getDisplayName() : "";
        	// PTS sends an empty provider; otherwise the provider becomes RTH: followed by the
        	// mode's display name, or just RTH: when no mode is set.
        	if (isPts){
        		provider = "";
        	} else {
        		// send the routing mode
        		provider = "RTH:" + route;	
        	}
        	OrderRequestDispatcher.getInstance().submitOrderWithMessage(
                    userName, encryptedPassword, accountId, firmName, provider,
                    confirmOrders, passwordSaved, "false");
        } else {
        	// Any other provider sends rulesUpdated as the text true or false.
        	OrderRequestDispatcher.getInstance().submitOrderWithMessage(
                    userName, encryptedPassword, accountId, firmName, provider,
                    confirmOrders, passwordSaved, String.valueOf(rulesUpdated));
        }
    }

    /**
     * Current credentials, kept in step with selectedSetting by setSelectedSetting and
     * selectProvider and read by the no-argument connect and notifyConnected.
     */
    private String mainUsername = "";
    private String sessionPassword = "";
    /**
     * Provider id read from the MPV key; it names the primary provider to select and turns on PTS
     * mode when it equals PTS.
     */
    private String primaryVersion = "";

    /**
     * Restores state from the saved settings object. The order matters: the provider list is
     * rebuilt first, then the primary provider and selected setting are chosen, and only after
     * that is the active account looked up by code.
     */
    public void loadSettingsFromJson(JSONObject json) {
        // optString returns an empty string for a missing key, so absent credentials become empty
        // strings rather than null.
        mainUsername = json.optString("MUS");
        sessionPassword = json.optString("MPSS");
        json.optString("MAC");
        primaryVersion = json.optString("MPV");

        // the CD tag may be null
        if (!json.isNull("CD")) {
            // Boolean.valueOf gives true only for the text true, in any case; any other text,
            // including empty, gives false, and a null CD leaves rulesUpdated unchanged.
            rulesUpdated = Boolean.valueOf(json.optString("CD"));
        }
        // passwordSaved comes from CS and confirmOrders from RU, the same pairing parseCredentials
        // uses for its flags.
        passwordSaved = Boolean.valueOf(json.optString("CS"));
        confirmOrders = Boolean.valueOf(json.optString("RU"));

        json.optString("FM");

        // Without a PVD array accountSettings ends up as an empty Vector.
        JSONArray jsonProviders = json.optJSONArray("PVD");
        Vector vector;
        if (jsonProviders == null) {
            vector
                    = new Vector<ProviderSession>();
        } else {
            vector = new Vector<ProviderSession>();
            // A JSONException from any entry ends the whole loop: entries added before it are
            // kept, later ones are dropped, and the error is only logged.
            try {
                boolean isValid = false;
                for (int i = 0; i < jsonProviders.length(); i++) {
                    JSONObject jsonProvider = jsonProviders.optJSONObject(i);
                    if (jsonProvider == null) {
                        continue;
                    }

                    // optString never returns null, so each entry sets isValid from its own IV
                    // value, true only for the exact text true.
                    String valid = jsonProvider.optString("IV");
                    if (valid != null) {
                        isValid = valid.equals("true");
                    }

                    // Both the id and the label of the OrderProvider come from the PV key.
                    String name = jsonProvider.optString("PV");
                    String label = jsonProvider.optString("PV");
                    OrderProvider provider = new OrderProvider(name, label);

                    // getJSONObject and getJSONArray throw when PVS, AL or LF is missing, which
                    // lands in the catch below.
                    JSONObject jsonInfo = jsonProvider.getJSONObject("PVS");

                    LoginInfo info = parseCredentials(jsonInfo);

                    JSONArray jsonAccounts = jsonProvider.getJSONArray("AL");
                    Vector positions = parseAccounts(jsonAccounts);

                    Vector fields;

                    JSONArray jsonLoginFields = jsonProvider.getJSONArray("LF");
                    if (jsonLoginFields == null) {
                        fields = new Vector();
                    } else {
                        fields = new Vector();
                        for (int j = 0; j < jsonLoginFields.length(); j++) {
                            // Only non-empty field names are kept.
                            String field = (String) jsonLoginFields.get(j);
                            if (field != null && !field.equals("")) {
                                fields.add(field);
                            }
                        }
                    }

                    ProviderSession session = new ProviderSession(provider, info, positions, isValid, fields);
                    // For a QOR session with no stored password whose encrypted user name equals
                    // the current session user id, the session token is filled in as its password.
                    if (session.getProvider().getProviderId().equals("QOR")) {
                        if (session.getInfo().getPassword() == null ||
                                (session.getInfo().getPassword() != null && session.getInfo().getPassword().equals(""))) {
                            if (session.getInfo().getEncryptedUserName() != null &&
                                    session.getInfo().getEncryptedUserName().equals(SessionState.getUserId())) {
                                session.setEncryptedPassword(SessionState.getSessionToken());
                            }
                        }
                    }
                    vector.add(session);
                }
            } catch (JSONException e) {
                ro.ralbenex.android.about.Logger.logError("Exception while parsing the OE Settings: " + e, null, null);
            }
        }
        // Replaces any sessions held before rather than merging with them.
        accountSettings = vector;    // adds to the list of Provider-User combo

        // after the settings are loaded, select the primary provider
        OrderProvider originalProvider =
                new
                        OrderProvider(primaryVersion,
                        primaryVersion);
        // Picks the provider with this id from knownProviders; when none matches, selectedProvider
        // keeps its previous value.
        selectProviderFromList(originalProvider);
        // PTS mode is decided only by the MPV value being exactly PTS.
        isPts =
                "PTS".equals(primaryVersion);

        OrderProvider primaryOeProvider =
                new
                        OrderProvider(primaryVersion,
                        primaryVersion);

        // setSelectedSetting looks for a saved session with this default session's encrypted user
        // name and the primary provider id; with no match selectedSetting becomes null and
        // mainUsername and sessionPassword are taken from the default session's info.
        LoginInfo defaultInfo = new LoginInfo(mainUsername, sessionPassword, null, null, false, false, false, null, true);
        setSelectedSetting(new ProviderSession(primaryOeProvider, defaultInfo, null, false, null));

        // fill the active account with the first account of the selected setting
        if (this.selectedSetting != null
                && this.selectedSetting.getAccounts().size() > 0) {
            // The first account of the found session becomes active, as a new Account built from
            // its code, name and firm.
            String act = ((Account) this.selectedSetting.getAccounts().firstElement()).getAccountCode();
            String lbl = ((Account) this.selectedSetting.getAccounts().firstElement()).getAccountName();
            String frm = ((Account) this.selectedSetting.getAccounts().firstElement()).getFirm();
            setActiveAccount(new Account(act, lbl, frm));

        }
        // a stored active account code of the selected setting replaces the first account
        selectActiveAccountById(json.optString("MAC"));
        // fill in the RTH routing mode
        if (AppConfig.getInstance().isRthProvider()){        
	        // The mode is the top-level PV value with its first four characters dropped, for
	        // example RTH:X gives X, and a missing PV uses the built-in default text; substring(4)
	        // throws on a value shorter than four characters.
	        routingMode = 
	        		ConnectionType.fromDisplayName(json.optString("PV", "RTH:Rithmic Paper Trading").substring(4));
        }
        
    }

    /**
     * Builds a session from selectedProvider and the given name and selects it: a saved session
     * with the same encrypted user name and provider id is used if found, otherwise
     * selectedSetting becomes null and only mainUsername and sessionPassword change.
     */
    public void switchProvider(String name, boolean confirmation) {
        LoginInfo
                loginInfo =
                new LoginInfo(name, null, null, null, false, false, false, null, confirmation);
        ProviderSession selectedSession = new ProviderSession(selectedProvider, loginInfo, null, false, null);
        setSelectedSetting(selectedSession);
    }

    /**
     * Synchronized lazy creation; the first call runs the constructor, which reads assets through
     * CVSApplication and registers with SessionManager.
     */
    public static synchronized OrderEntryManager getInstance() {
        if (instance == null) {
            instance = new OrderEntryManager();
        }
        return instance;
    }

    private OrderEntryManager() {
        knownProviders = new ArrayList();
        listeners = new ArrayList();
        pendingRemovals = new ArrayList();
        accountSettings = new Vector();
        pendingAccount = null;

        selectedSetting = null;

        knownProviders = new ArrayList();

        // The listener receives this object while the constructor is still running and is
        // registered with SessionManager at once.
        orderEventHandler = new OrderEntryLoginListener(this, null);
        SessionManager.getInstance().addLoginListener(orderEventHandler);

        // Initialize providers
        ArrayList definitions = null;
        AssetManager assetManager =
                CVSApplication.getInstance()
                        .getApplicationContext().getAssets();

        // A read or parse failure is only printed, and providerDefinitions is then left null.
        try {
            // open and read the config xml from files
            InputStream is = assetManager.open("oe_providers.xml");

            // parse the inputStream of the xml config
            ProviderParser parser = new
                    ProviderParser();
            definitions = parser.parse(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        providerDefinitions = definitions;

        eventHandler = new OrderEntryResponseHandler(this, null);
        toolsInstance = CryptoHelper.getInstance();
        //populate the currency list here
        currencies = new Vector();
        // Each entry repeats the currency code in its first two arguments, except USD, whose
        // second argument is $.
        currencies.add(new Currency2("AUD", "AUD", "Australian Dollar", "Australia"));
        currencies.add(new Currency2("BRL", "BRL", "Brazilian Real", "Brazil"));
        currencies.add(new Currency2("CAD", "CAD", "Canadian Dollar", "Canada"));
        currencies.add(new Currency2("CHF", "CHF", "Swiss Franc", "Switzerland"));
        currencies.add(new Currency2("CLP", "CLP", "Chilean Peso", "Chile"));
        currencies.add(new Currency2("CNH", "CNH", "Chinese Renminbi Offshore", "China"));
        currencies.add(new Currency2("CNY", "CNY", "Chinese Renminbi", "China"));
        currencies.add(new Currency2("CZK", "CZK", "Czech Koruna", "Czechia"));
        currencies.add(new Currency2("EUR", "EUR", "Euro", "European Union"));
        currencies.add(new Currency2("GBP", "GBP", "British Pound", "United Kingdom"));
        currencies.add(new Currency2("HKD", "HKD", "Hong Kong Dollar", "Hong Kong"));
        currencies.add(new Currency2("HUF", "HUF", "Hungarian Forint", "Hungary"));
        currencies.add(new Currency2("INR", "INR", "Indian Rupee", "India"));
        currencies.add(new Currency2("ILS", "ILS", "Israeli Shekel", "Israel"));
        currencies.add(new Currency2("JPY", "JPY", "Japanese Yen", "Japan"));
        currencies.add(new Currency2("KRW", "KRW", "South Korean Won", "South Korea"));
        currencies.add(new Currency2("MXN", "MXN", "Mexican Peso", "Mexico"));
        currencies.add(new Currency2("MYR", "MYR", "Malaysian Ringgit", "Malaysia"));
        currencies.add(new Currency2("NOK", "NOK", "Norwegian Krone", "Norway"));
        currencies.add(new Currency2("NZD", "NZD", "New Zealand Dollar", "New Zealand"));
        currencies.add(new Currency2("PLN", "PLN", "Polish Zloty", "Poland"));
        currencies.add(new Currency2("RUB", "RUB", "Russian Ruble", "Russia"));
        currencies.add(new Currency2("SDG", "SDG", "Sudanese Pound", "Sudan"));
        currencies.add(new Currency2("SEK", "SEK", "Swedish Krona", "Sweden"));
        currencies.add(new Currency2("SGD", "SGD", "Singapore Dollar", "Singapore"));
        currencies.add(new Currency2("TRY", "TRY", "Turkish Lira", "Turkey"));
        currencies.add(new Currency2("TWD", "TWD", "New Taiwan Dollar", "Taiwan"));
        currencies.add(new Currency2("USD", "$", "US Dollar", "USA"));
        currencies.add(new Currency2("ZAR", "ZAR", "South African Rand", "South Africa"));

        if (currencies != null) {
        	// The currency defaults to the first entry of the list, AUD.
        	currency = (Currency2) currencies.firstElement();
        }
    }

    /**
     * Maps an order type name to a letter with a leading space: LMT gives " L", STL " T", STOP "
     * S", STWL " W"; any other value, null included, gives a single space.
     */
    private String getOrderTypeCode(String orderType) {
        String code = " ";
        if (OrderType.LMT.name().equals(orderType)) {
            code += "L";
        } else if (OrderType.STL.name().equals(orderType)) {
            code += "T";
        } else if (OrderType.STOP.name().equals(orderType)) {
            code += "S";
        } else if (OrderType.STWL.name().equals(orderType)) {
            code += "W";
        }

        return code;
    }

    /**
     * Adds the account to each saved session whose encrypted user name and provider id match
     * newSession, unless it already holds an equal account; on such a duplicate the method returns
     * at once and skips any later matching session.
     */
    final void addAccountToSettings(ProviderSession newSession, Account newAccount) {

        int i = 0;
        for (ProviderSession session : (Vector<ProviderSession>) accountSettings) {
            if (session.getInfo().getEncryptedUserName().equals(newSession.getInfo().getEncryptedUserName())
                    && session.getProvider().getProviderId().equals(newSession.getProvider().getProviderId())) {
                // check if already exists - no duplicates
                for (Account a : (Vector<Account>) session.getAccounts()) {
                    if (a.equals(newAccount)) {
                        return;
                    }
                }

                Vector accounts = session.getAccounts();
                accounts.add(newAccount);
                session.setAccounts(accounts);
                // The counter i tracks the position of session, so set writes the updated session
                // back at its own index.
                accountSettings.set(i, session);	// update it

            }
            i++;
        }
    }

    /**
     * Turns each object in the array into an Account from its AC, AN and FM values; entries that
     * are not objects are skipped and a null array gives an empty Vector.
     */
    private Vector
    parseAccounts(JSONArray jsonAccounts) {
        if (jsonAccounts == null)
            return new
                    Vector();

        Vector accounts = new
                Vector();
        for (int j = 0; j < jsonAccounts.length(); j++) {
            JSONObject jsonAccount = jsonAccounts.optJSONObject(j);
            if (jsonAccount == null) {
                continue;
            }

            Account
                    account =
                    new Account(jsonAccount.optString("AC"), jsonAccount.optString("AN"), jsonAccount.optString("FM"));
            accounts.add(account);
        }

        return accounts;
    }

    /**
     * Builds LoginInfo from the PVS object: US, PW, AC and FM text plus three flags that are true
     * only for the exact text true, with CD feeding saved, CS active and RU enabled, the same keys
     * saveSettingsToJson writes for those flags; a null object gives null.
     */
    private LoginInfo parseCredentials(JSONObject jsonInfo) {
        if (jsonInfo == null) {
            return null;
        }

        String userId = jsonInfo.optString("US");
        String password = jsonInfo.optString("PW");
        String label = jsonInfo.optString("AC");
        String firm = jsonInfo.optString("FM");
        String savedText = jsonInfo.optString("CD");
        String activeText = jsonInfo.optString("CS");
        String enabledText = jsonInfo.optString("RU");

        boolean saved = false;
        if (savedText != null) {
            saved = savedText.equals("true");
        }

        boolean active = false;
        if (activeText != null) {
            active = activeText.equals("true");
        }

        boolean enabled = false;
        if (enabledText != null) {
            enabled = enabledText.equals("true");
        }
        
        ConnectionType connection_type = null;
        if (AppConfig.getInstance().isRthProvider()){
        	// Under the RTH configuration the connection type comes from this object's PV value
        	// minus its first four characters, or from the built-in default text when PV is
        	// absent.
        	connection_type = ConnectionType.fromDisplayName(jsonInfo.optString("PV", "RTH:Rithmic Paper Trading").substring(4));
        }

        LoginInfo
                loginInfo =
                new LoginInfo(userId, password, label, firm, saved, active, enabled, connection_type, true);
        return loginInfo;
    }

    /**
     * Writes each account as an object with FM, AN and AC, the keys parseAccounts reads back; a
     * null account list gives an empty array, and an object whose put failed is still added after
     * the error is printed.
     */
    private JSONArray accountsToJson(ProviderSession session) {
        if (session.getAccounts()
                == null) {
            return new
                    JSONArray();
        }

        JSONArray accounts =
                new JSONArray();
        for (int i = 0; i < session.getAccounts().size(); i++) {
            JSONObject jsonAccount = new JSONObject();
            try {
                jsonAccount.put("FM", ((Account) session.getAccounts().get(i)).getFirm());
                jsonAccount.put("AN", ((Account) session.getAccounts().get(i)).getAccountName());
                jsonAccount.put("AC", ((Account) session.getAccounts().get(i)).getAccountCode());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            accounts.put(jsonAccount);
        }

        return accounts;
    }

    public boolean isOffline() {
        return offline;
    }

    public String getSessionPassword() {
        return sessionPassword;
    }

    public String getMainUsername() {
        return mainUsername;
    }

    /**
     * Linear search comparing each XML provider definition with the name through
     * ProviderEntry.equals; returns null when none matches.
     */
    public ProviderEntry findProvider(String name) {
        for (int i = 0; i < providerDefinitions.size(); i++) {
            if (((ProviderEntry) providerDefinitions.get(i)).equals(name)) {
                return (ProviderEntry) providerDefinitions.get(i);
            }
        }

        return null;
    }

    /**
     * Collects saved sessions whose provider id equals the name, in list order; empty when there
     * are none.
     */
    public Vector getAccountSettingsForProvider(String providerName) {
        Vector r = new
                Vector();
        if (accountSettings != null) {
            for (ProviderSession p : (Vector<ProviderSession>) accountSettings) {
                if (p.getProvider().getProviderId().equals(providerName)) {
                    r.add(p);
                }
            }
        }

        return r;
    }

    /**
     * Returns the encrypted user names of saved sessions for that provider id, in list order.
     */
    public Vector getAccountIdsForProvider(String providerName) {
        Vector r = new Vector();

        for (ProviderSession p : (Vector<ProviderSession>) accountSettings) {
            if (p.getProvider().getProviderId().equals(providerName)) {
                r.add(((ProviderSession) p).getInfo().getEncryptedUserName());
            }
        }

        return r;
    }

    public boolean isPts() {
        return isPts;
    }

    public boolean isDisabled() {
        // Always false.
        return false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isConfirmOrders() {
        return confirmOrders;
    }

    public boolean isSettingsLoaded() {
        return settingsLoaded;
    }

    public ResponseHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * Returns the total quantity of the selected buy orders, then B, then, when every buy has the
     * same order type, that type's code; for example buys of 2 and 3 LMT give "5 B L". The result
     * is empty when disconnected, when any id is unknown, or when the buy total is zero.
     */
    public String buildBuyOrderSummary(ArrayList selectedOeOrders) {
        String result = "";
        if (!connected) {
            return result;
        }

        int qty = 0;

        boolean sameType = true;
        Order lastOrder = null;
        for (String orderId : (ArrayList<String>) selectedOeOrders) {
            Order order = OrdersNPositionsManager.getInstance().getAccount().findOrderById(orderId);
            // Even a sell id that cannot be found aborts the whole summary.
            if (order == null) {
                return result;
            }

            if (order.isBuy()) {
                qty += order.getQuantityAmount();

                // The first buy is compared with itself, and each later buy with the one before
                // it, so any change of type turns sameType false.
                if (lastOrder == null) {
                    lastOrder = order;
                }

                if (!order.getOrderType().equals(lastOrder.getOrderType())) {
                    sameType = false;
                }

                lastOrder = order;
            }
        }

        // A zero total also covers a selection with no buy orders, which guarantees lastOrder is
        // set below.
        if (qty == 0) {
            return result;
        }

        StringBuilder summary = new StringBuilder();
        summary.append(String.valueOf(qty) + " ");
        summary.append("B");
        if (sameType) {
            summary.append(getOrderTypeCode(lastOrder.getOrderType()));
        }

        result = summary.toString();
        return result;
    }

    /**
     * Same steps as buildBuyOrderSummary for sell orders, ending in S; sells of 1 STOP and 1 LMT
     * give "2 S" with no type code.
     */
    public String buildSellOrderSummary(ArrayList selectedOeOrders) {
        String result = "";
        if (!connected) {
            return result;
        }

        int qty = 0;

        boolean sameType = true;
        Order lastOrder = null;

        for (String orderId : (ArrayList<String>) selectedOeOrders) {
            Order order = OrdersNPositionsManager.getInstance().getAccount().findOrderById(orderId);
            if (order == null) {
                return result;
            }

            if (order.isSell()) {
                qty += order.getQuantityAmount();

                if (lastOrder == null) {
                    lastOrder = order;
                }

                if (!order.getOrderType().equals(lastOrder.getOrderType())) {
                    sameType = false;
                }

                lastOrder = order;
            }
        }

        if (qty == 0) {
            return result;
        }

        StringBuilder summary = new StringBuilder();
        summary.append(String.valueOf(qty) + " ");
        summary.append("S");
        if (sameType) {
            summary.append(getOrderTypeCode(lastOrder.getOrderType()));
        }

        result = summary.toString();
        return result;
    }

    public boolean isRulesUpdated() {
        return rulesUpdated;
    }

    public Currency2 getSelectedCurrencySetting() {
        return selectedCurrencySetting;
    }

    /**
     * Returns the endpoint of the selected setting's login info, which the no-argument connect
     * passes as the firm and saveSettingsToJson writes under FM; empty when nothing is selected.
     */
    public String getSelectedAccountLabel() {
        if (selectedSetting != null) {
            return selectedSetting.getInfo().getEndpoint();
        }
        return "";
    }

    /**
     * Clears only connecting and leaves connected as it was; listeners get onStateChanged with the
     * error, then ACTION_OE_DISCONNECTED is broadcast.
     */
    public void notifyDisconnected(ServerError arg) {
        //notifies all listeners; see if any will update
        connecting = false;

        if (listeners != null) {
            notifying = true;
            for (OeStatusListener listener : (ArrayList<OeStatusListener>) listeners) {
                listener.onStateChanged(arg);
            }
            notifying = false;
        }

        Intent intent = new Intent("ACTION_OE_DISCONNECTED");

        // Start the broadcast
        LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Steps run in this order: flags down, positions manager reset, onLoggedOut for every
     * listener, quote, position and order stores cleared, then the ACTION_OE_DISCONNECTED
     * broadcast.
     */
    public void disconnect() {
        connected = false;
        connecting = false;

        // clean up the memory
        OrdersNPositionsManager.getInstance().reset();

        notifying = true;
        for (OeStatusListener l : (ArrayList<OeStatusListener>) listeners) {
            l.onLoggedOut();
        }
        notifying = false;

        clearDataCaches();

        Intent intent = new Intent("ACTION_OE_DISCONNECTED");

        // Start the broadcast
        LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);

    }

    /**
     * Removes the listener at once unless a notification loop is running; then it is queued and a
     * new thread checks notifying every second and removes every queued listener once the flag is
     * false. Each deferred call starts its own thread, and listeners not in the list are ignored.
     */
    public void removeListener(OeStatusListener listener) {
        if (listeners == null) {
            return;
        }
        if (listeners.contains(listener)) {
            if (notifying) {
                pendingRemovals.add(listener);
                // Removing inside the running loop would change the list being iterated.
                Thread myThread = new Thread(() -> {
                    while (notifying) {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    for (OeStatusListener l : (ArrayList<OeStatusListener>) pendingRemovals) {
                        listeners.remove(l);
                    }
                    pendingRemovals.clear();
                });
                myThread.start();
            } else {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Stores the account and copies its code into the current order ticket data when there is one,
     * which requires a non-null account in that case.
     */
    public void setActiveAccount(Account account) {
        activeAccount = account;

        OrderTicketData orderTicketDto = OrderDataSourceManager.getInstance().getDataSource();
        if (orderTicketDto != null) {
            orderTicketDto.setAccountStr(activeAccount.getAccountCode());
        }
    }

    /**
     * Selects the first saved session with the provider's id and copies its user name and password
     * into mainUsername and sessionPassword; with no match selectedSetting is null and both become
     * empty strings. selectedProvider is not changed here.
     */
    public void selectProvider(OrderProvider provider) {
        selectedSetting = null;

        String oePassword = "";
        String oeUsername = "";
        for (ProviderSession credentials : (Vector<ProviderSession>) accountSettings) {
            if (credentials.getProvider().getProviderId().equals(provider.getProviderId())) {
                selectedSetting = credentials;
                oeUsername = credentials.getInfo().getUserName();
                oePassword = selectedSetting.getInfo().getPassword();
                break;
            }
        }

        sessionPassword = oePassword;
        mainUsername = oeUsername;
    }

    /**
     * Merges the pending login into accountSettings. A session with the same user name and
     * provider gets its password and flags updated and is selected. Otherwise the pending session
     * is appended and selected. The chosen account is then added to the selected setting.
     */
    public void saveAccountSetting(Account selectedAccount) {
        // replace this with the one user selected

        if (pendingAccount != null) {

            // The chosen account code becomes the pending session's label, which
            // saveSettingsToJson writes under AC.
            pendingAccount.getInfo().setLabel(selectedAccount.getAccountCode());

            int index = 0;
            boolean found = false;
            for (ProviderSession session : (Vector<ProviderSession>) accountSettings) {
                // Matching uses encrypted user name and provider id, the same key as
                // setSelectedSetting and addAccountToSettings.
                if (session.getInfo().getEncryptedUserName().equals(pendingAccount.getInfo().getEncryptedUserName())
                        && session.getProvider().getProviderId().equals(pendingAccount.getProvider().getProviderId())) {

                    session.setPassword(pendingAccount.getInfo().getPassword());
                    session.setSaved(pendingAccount.getInfo().isSaved());
                    session.setActive(pendingAccount.getInfo().isActive());
                    session.setEnabled(pendingAccount.getInfo().isEnabled());
                    accountSettings.set(index, session);	// update it
                    setSelectedSetting(session);
                    found = true;
                    break;
                }
                index++;
            }

            if (!found) {
                accountSettings.add(pendingAccount);
                // setSelectedSetting finds the entry just appended, so selectedSetting becomes the
                // pending object itself.
                setSelectedSetting(pendingAccount);
            }
            // Once cleared, a later call without a new connect only adds the account to the
            // current selectedSetting.
            pendingAccount = null; // all is saved, set this to null
        }

        // add the selected for the newly created Provider-User
        addAccountToSettings(selectedSetting, selectedAccount);
    }

    /**
     * Looks for a saved session with the same encrypted user name and provider id and selects that
     * stored object, copying its user name and password into mainUsername and sessionPassword.
     * With no match selectedSetting becomes null and the credentials are taken from the argument,
     * which itself is never stored.
     */
    public void setSelectedSetting(ProviderSession selectedSetting) {
        this.selectedSetting = null;
        for (ProviderSession s : (Vector<ProviderSession>) accountSettings) {
            if (s.getInfo().getEncryptedUserName().equals(selectedSetting.getInfo().getEncryptedUserName())
                    && s.getProvider().getProviderId().equals(selectedSetting.getProvider().getProviderId())) {
                this.selectedSetting = s;
                mainUsername = this.selectedSetting.getInfo().getUserName();
                this.sessionPassword = this.selectedSetting.getInfo().getPassword();
                return;
            }
        }

        if (selectedSetting != null && selectedSetting.getInfo() != null) {
            mainUsername = selectedSetting.getInfo().getUserName();
            this.sessionPassword = selectedSetting.getInfo().getPassword();
        }

        return;
    }

    /**
     * contains relies on OrderProvider.equals; providers with id RTH are never added.
     */
    public void addProvider(OrderProvider provider) {
        // skip the RTH provider
        if (!knownProviders.contains(provider) && !provider.getProviderId().equals("RTH")) {
            knownProviders.add(provider);
        }
    }

    /**
     * There is no break, so with several matches the last one wins; no match leaves
     * selectedProvider unchanged.
     */
    public void selectProviderFromList(OrderProvider provider) {
        for (OrderProvider p : (ArrayList<OrderProvider>) knownProviders) {
            if (p.getProviderId().equals(provider.getProviderId())) {
                this.selectedProvider = p;
            }
        }
    }

    /**
     * The null check recreates the list if it is ever missing; a listener already present is not
     * added twice.
     */
    public void addListener(OeStatusListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setPasswordSaved(boolean selected) {
        this.passwordSaved = selected;
    }

    /**
     * Empties the dispatcher's quote, position and order stores; disconnect calls this after
     * listeners have been told.
     */
    public void clearDataCaches() {
        OrderRequestDispatcher.getInstance().getQuoteStore().clear();
        OrderRequestDispatcher.getInstance().getPositionsStore().clear();
        OrderRequestDispatcher.getInstance().getOrdersStore().clear();
    }

    /**
     * Compares each currency id with the code, for example USD; an unknown code leaves the current
     * currency as it was.
     */
    public void setCurrencyByCode(String code) {
        for (Currency2 s : (Vector<Currency2>) currencies) {
            if (s.getId().equals(code)) {
                currency = s;
            }
        }
    }

    public void setCurrency(Currency2 currency) {
        this.currency = currency;
    }

    public void clearProviders() {
        if (knownProviders != null) {
            knownProviders.clear();
        }
    }

    public void setConfirmOrders(boolean confirmOrders) {
        this.confirmOrders = confirmOrders;
    }

    /**
     * True when an account of the selected setting matches the text by code or by label; false
     * when no setting is selected.
     */
    public boolean hasAccount(String accountNb) {
        if (selectedSetting == null) {
            return false;
        }
        for (Account account : (Vector<Account>) selectedSetting.getAccounts()) {
            if (account.getAccountCode().equals(accountNb) || account.getLabel().equals(accountNb)) {
                return true;
            }
        }

        return false;
    }

    public void setOffline(boolean b) {
        this.offline = b;
    }

    public void setSessionPassword(String sessionPassword) {
        this.sessionPassword = sessionPassword;
    }

    public void setMainUsername(String mainUsername) {
        this.mainUsername = mainUsername;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public void setRoutingMode(ConnectionType mode) {
    	routingMode = mode;	
	}

    /**
     * @return the routingMode
     */
    public ConnectionType getRoutingMode() {
        return routingMode;
    }

    public void setPts(boolean pts) {
        this.isPts = pts;
    }

    /**
     * Prints the code to standard output before returning it.
     */
    public String getActiveAccountId() {
        if (activeAccount == null) {
            return "";
        }
        System.out.println(activeAccount.getAccountCode());
        return activeAccount.getAccountCode();
    }

    public void setRulesUpdated(boolean rulesUpdated) {
        this.rulesUpdated = rulesUpdated;
    }

    public Vector getCurrencies() {
        return currencies;
    }

    public Currency2 getCurrency() {
        return currency;
    }

    public Account getActiveAccount() {
        return activeAccount;
    }

    /**
     * Marks settings as loaded and the manager as ready and stores the given currency; nothing
     * else is loaded here.
     */
    public void initialize(Currency2
                                   selectedCurrency) {
        settingsLoaded = true;
        selectedCurrencySetting = selectedCurrency;
        ready = true;
    }

    public OrderProvider getSelectedProvider() {
        return selectedProvider;
    }

    public ArrayList<OrderProvider> getProviders() {
        return knownProviders;
    }

    /**
     * Writes one flat object per saved session with PV, US, PW, AC, FM, the three flags as text,
     * IV always true and the accounts under AL. A session whose findAccountByLabel result is the
     * very activeAccount object is moved to the front; every other session is appended.
     */
    public JSONArray saveSettingsToJson() {
        JSONArray jsonSettings =
                new JSONArray();

        for (ProviderSession session : (Vector<ProviderSession>) accountSettings) {
            JSONObject json =
                    new JSONObject();
            try {
                json.put("PV", session.getProvider().getProviderId());
                json.put("US", session.getInfo().getUserName());
                json.put("PW", session.getInfo().getPassword());
                json.put("AC", session.getInfo().getLabel());
                json.put("FM", session.getInfo().getEndpoint());
                json.put("RU", session.getInfo().isEnabled() ? "true" : "false");
                json.put("CD", session.getInfo().isSaved() ? "true" : "false");
                json.put("CS", session.getInfo().isActive() ? "true" : "false");
                json.put("IV", "true");

                JSONArray jsonAccounts = accountsToJson(session);
                json.put("AL", jsonAccounts);

                // Reference comparison: only the same Account instance counts, not an equal one.
                if (activeAccount == session.findAccountByLabel()) {
                    //bring the object to first
                    try {
                        // Shifts every entry one place right before writing index 0. Example with
                        // [A, B]: i=2 gives [A, B, B], i=1 gives [A, A, B], then put(0) gives [J,
                        // A, B].
                        for (int i = jsonSettings.length(); i > 0; --i) {
                            jsonSettings.put(i, jsonSettings.get(i - 1));
                        }

                        jsonSettings.put(0, json);
                    } catch (Exception e) {
                        ro.ralbenex.android.about.Logger
                                .logException(e, "Exception while changed position of active OE Account " + e.getMessage());
                    }
                } else {
                    //send it to the end
                    jsonSettings.put(json);
                }
            } catch (JSONException e) {
                ro.ralbenex.android.about.Logger
                        .logException(e, "Exception while saving the order entry settings: "
                                + e.getMessage());
            }
        }

        return jsonSettings;
    }

    public boolean isPasswordSaved() {
        return passwordSaved;
    }

    /**
     * Current currency; starts as the first list entry and changes through setCurrency or
     * setCurrencyByCode.
     */
    private Currency2 currency;
    /**
     * Fixed list built in the constructor; getCurrencies returns this same Vector.
     */
    private Vector currencies;

    /**
     * Prints the label to standard output and returns it, or an empty string when no account is
     * active.
     */
    public String getActiveAccountLabel() {
        if (activeAccount == null) {
            return "";
        }
        System.out.println(activeAccount.getLabel());
        return activeAccount.getLabel();
    }

    /**
     * Null or blank ids are ignored; the first account of the selected setting with exactly that
     * code becomes active as the same object, and its code goes to the order ticket data. With no
     * match, unlike setActiveAccount, activeAccount is left unchanged.
     */
    public void selectActiveAccountById(String accountId) {
        if (accountId == null || "".equals(accountId.trim())) {
            return;
        }

        if (selectedSetting != null) {
            for (Account account : (Vector<Account>) selectedSetting.getAccounts()) {
                if (account.getAccountCode().equals(accountId)) {
                    // found
                    activeAccount = account;

                    OrderTicketData orderTicketDto = OrderDataSourceManager.getInstance().getDataSource();
                    if (orderTicketDto != null) {
                        orderTicketDto.setAccountStr(activeAccount.getAccountCode());
                    }

                    break;
                }
            }
        }
    }
    
}
