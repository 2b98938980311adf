/*
 * Hosts the app's navigation screen: a side drawer of tabs, a content frame that holds each tab's
 * fragments, a toolbar with a custom title, quick-action button and navigation preview, and a
 * strip of ticker contracts. onCreate may discard stale fragments when there is no session, builds
 * the drawer, and sends the user to the welcome screen on first run or after a build change;
 * otherwise it restores the saved tab or opens the login tab. Drawer taps go through switchTab,
 * which saves the leaving tab's back stack as children and replays the target tab's saved
 * children. onRetry empties the session singletons and resetSessionState recreates them; onStop
 * records a configuration-change flag that onStart reads to decide whether to restart background
 * requests.
 */
package ro.ralbenex.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.biometric.BiometricManager;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.about.GeneralSettingsFragment;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSToolbar;
import ro.ralbenex.android.components.notification.NotificationActions;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.launcher.WelcomeScreenActivity;
import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.android.login.LoginFragment;
import ro.ralbenex.android.orderEntry.accountInformation.AccountInfoFragment;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersHost;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderEntry.ordersNPositions.filters.FilterManager;
import ro.ralbenex.android.quote.IdPool;
import ro.ralbenex.android.quotes.ActiveContractsManager;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.QMSettings;
import ro.ralbenex.android.quotes.QuotesMonitorFragment;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.android.blocktrades.ui.BlockTradesFragment;
import ro.ralbenex.android.blocktrades.ui.BlockTradesManager;
import ro.ralbenex.android.news.CategoriesFragment;
import ro.ralbenex.android.news.SearchManager;
import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.android.templates.pages.TemplatesManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.IndicatorRepository;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderManager;
import ro.ralbenex.android.rfq.RfqFragment;
import ro.ralbenex.android.rfq.RfqManager;
import ro.ralbenex.android.settings.SettingsManager;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.activitylog.ActivityLogFragment;
import ro.ralbenex.android.orderentry.activitylog.ActivityLogManager;
import ro.ralbenex.biometric.BiometricKeys;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.fragment.FragmentDescriptor;
import ro.ralbenex.fragment.item.BaseItem;
import ro.ralbenex.fragment.item.ItemBuilder;
import ro.ralbenex.fragment.item.TabItem;
import ro.ralbenex.request.AlarmSettingsManager;
import ro.ralbenex.request.BlockTradesSettingsManager;
import ro.ralbenex.request.GetBlockTradesUpdatesRequest;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.request.TogglePushNotificationsRequest;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.session.quotes.InfoTicker;
import ro.ralbenex.prefs.BiometricPrefs;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.session.SessionState;
import ro.ralbenex.ui.ticker.ReturnToScreenDialogListener;
import ro.ralbenex.ui.ticker.TickerManager;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.DialogManager;
import ro.ralbenex.util.tools.TickerLinearLayout;

/**
 * Acts as the login callback and as a dialog and view click listener; both onClick overloads
 * forward the click to every fragment registered through addClickListener.
 */
public class MainActivity extends NavigationActivity implements LoginCallback, DialogInterface.OnClickListener, View.OnClickListener {

    public static final int DEFAULT_FLAGS = 0;
    private CVSToolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private ActionBar actionBar;
    private TickerLinearLayout tickerLayout;
    private ReturnToScreenDialogListener tickerListener;
    /**
     * Built once in onCreate with the must-login message; onDrawerItemClick calls
     * registerForEvents on it when a locked tab is tapped without a session.
     */
    private BaseDialogFragment loginDialog;
    /**
     * Fragments that receive forwarded clicks, each held at most once. The list is created in
     * onCreate, so addClickListener and removeClickListener need onCreate to have run first.
     */
    private ArrayList clickListeners;
    private ProgressBar progressSpinner;

    /**
     * Together with lastBackPressTime this drives the press-back-twice exit; lastBackPressTime
     * holds the time in ms of the last back press that reached a tab's root fragment, and starts
     * at 0, so the first such press only shows the toast.
     */
    private Toast exitToast;
    private long lastBackPressTime;

    /**
     * Rebuilds the drawer list from the current session and configuration. It runs from onCreate,
     * onRetry and onCancel, so the list follows login state and always ends with the general item.
     */
    private void populateDrawer() {

        Context context = this.getApplicationContext();
        FeatureRegistry features = FeatureRegistry.getInstance();
        boolean isLoginInProgress = SessionManager.getInstance().isLoginInProgress();
        boolean accountInfoAvailable = AppConfig.getInstance().isReady();
        boolean ssoUser = AppConfig.getInstance().isSsoEnabled();
        // Request-for-quote needs both trading enabled in AppConfig and the RequestQuote feature.
        boolean isTradeEnabled = AppConfig.getInstance().isTradingEnabled() && features.isFeatureEnabled(Feature.RequestQuote);

        // Items are built up front but added only when their condition holds; the builder is
        // replaced before each item so no setting leaks into the next one.
        ArrayList items = new ArrayList<TabItem>();
        ItemBuilder builder;

        builder = new ItemBuilder();
        builder.name("login");
        // The same login tab shows the logout label while a login session is in progress.
        builder.label(this.getString(isLoginInProgress ? R.string.id_text_logout : R.string.id_text_login));
        builder.iconRes(R.drawable.side_drawer_login);
        builder.selectedIconRes(R.drawable.side_drawer_login_blue);
        builder.targetClass(LoginFragment.class);
        TabItem loginItem = builder.build();

        builder = new ItemBuilder();
        builder.name("qm");
        builder.label(this.getString(R.string.id_text_quotes));
        builder.iconRes(R.drawable.side_drawer_quotes);
        builder.selectedIconRes(R.drawable.side_drawer_quotes_blue);
        builder.targetClass(QuotesMonitorFragment.class);
        TabItem quoteItem = builder.build();

        builder = new ItemBuilder();
        builder.name("general");
        builder.label(this.getString(R.string.id_text_general));
        builder.iconRes(R.drawable.side_drawer_settings);
        builder.selectedIconRes(R.drawable.side_drawer_settings_blue);
        builder.targetClass(GeneralSettingsFragment.class);
        TabItem generalItem = builder.build();

        builder = new ItemBuilder();
        builder.name("ordPositions");
        builder.label(this.getString(R.string.id_oe_orders_positions_high));
        builder.iconRes(R.drawable.side_drawer_orders_and_positions);
        builder.selectedIconRes(R.drawable.side_drawer_orders_and_positions_blue);
        builder.targetClass(OrdersHost.class);
        TabItem ordersPositionsItem = builder.build();

        builder = new ItemBuilder();
        builder.name("accInfo");
        builder.label(this.getString(R.string.id_help_oe_account_info));
        builder.iconRes(R.drawable.side_drawer_account_info);
        builder.selectedIconRes(R.drawable.side_drawer_account_info_blue);
        builder.targetClass(AccountInfoFragment.class);
        TabItem accountInfoItem = builder.build();

        builder = new ItemBuilder();
        builder.name("orderActivityLog");
        builder.label(this.getString(R.string.id_order_activity_log));
        builder.iconRes(R.drawable.side_drawer_order_activity_log);
        builder.selectedIconRes(R.drawable.side_drawer_order_activity_log_blue);
        builder.targetClass(ActivityLogFragment.class);
        TabItem orderActivityLogItem = builder.build();

        builder = new ItemBuilder();
        builder.name("news");
        builder.label(this.getString(R.string.id_news));
        builder.iconRes(R.drawable.side_drawer_news);
        builder.selectedIconRes(R.drawable.side_drawer_news_blue);
        builder.targetClass(CategoriesFragment.class);
        TabItem newsItem = builder.build();

        builder = new ItemBuilder();
        builder.name("blockTrades");
        builder.label(this.getString(R.string.id_block_trades));
        builder.iconRes(R.drawable.side_drawer_block_trades);
        builder.selectedIconRes(R.drawable.side_drawer_block_trades_blue);
        builder.targetClass(BlockTradesFragment.class);
        TabItem blockTradesItem = builder.build();

        builder = new ItemBuilder();
        builder.name("show_rfq");
        builder.label(this.getString(R.string.id_rfq_showrfq));
        builder.iconRes(R.drawable.side_drawer_show_rfq);
        builder.selectedIconRes(R.drawable.side_drawer_show_rfq_blue);
        builder.targetClass(RfqFragment.class);
        TabItem rfqItem = builder.build();

        // Resulting order with a session, trading, account info ready, the activity-log feature
        // and SSO: login, quotes, RFQ, orders and positions, account info, activity log, news,
        // block trades, general. With no session there are only three items: login, quotes,
        // general.
        items.add(loginItem); // Always visible.
        items.add(quoteItem); // Always visible.

        if (isLoginInProgress) {
            if (isTradeEnabled) {
                items.add(rfqItem);
            }
            if (accountInfoAvailable) {
                items.add(ordersPositionsItem);
                items.add(accountInfoItem);
                if(features.isFeatureEnabled(Feature.OrderActivityLog)){
                    items.add(orderActivityLogItem);
                }
            }
            items.add(newsItem);
            if (ssoUser) {
                items.add(blockTradesItem);
            }
        }
        items.add(generalItem);//Always visible.

        // A new adapter is set on every call rather than updating the old one.
        final DropDownAdapter mDropDownAdapter = new DropDownAdapter(context, items);
        drawerList.setAdapter(mDropDownAdapter);
    }

    /**
     * Finds the item in the adapter by equals and marks that position selected; when no entry
     * matches, the adapter's selection is left unchanged.
     */
    private void highlightDrawerItem(final BaseItem item) {
        DropDownAdapter mDropDownAdapter = (DropDownAdapter) drawerList.getAdapter();
        BaseItem tabItem = (TabItem) item;
        int itemIndex = -1;
        for (int i = 0; i < mDropDownAdapter.getCount(); i++) {
            if (tabItem.equals(mDropDownAdapter.getItemAt(i))) {
                itemIndex = i;
                break;
            }
        }
        if (itemIndex != -1) {
            mDropDownAdapter.setSelectedPosition(itemIndex);
        }
    }

    /**
     * Public entry for switching by drawer name; the key is matched case-insensitively, an unknown
     * key does nothing, and the tab's saved children are restored.
     */
    public void selectTabByKey(final String key) {
        TabItem tabItem = findTabByKey(key);
        if (tabItem != null) {
            this.switchTab(tabItem, true);
        }
    }

    /**
     * Shows a tab in the content frame. With searchChildren true, leaving a tab saves its back
     * stack into its children and entering a tab reopens the children saved for it. Example: on
     * quotes with two detail screens pushed, switching to news stores two descriptors on quotes;
     * switching back reopens the quotes root and then both screens in order.
     */
    public void switchTab(final BaseItem tabItem, boolean searchChildren) {
        highlightDrawerItem(tabItem);

        if (tabItem != null) {

            if (searchChildren) {
                // Only done when leaving a different, existing tab; an earlier snapshot on that
                // tab is replaced, not added to.
                if (!tabItem.equals(this.currentItem)
                        && this.currentItem != null) {

                    if (this.currentItem.children == null) {
                        this.currentItem.children = new LinkedList<FragmentDescriptor>();
                    } else {
                        this.currentItem.children.clear();
                    }
                    FragmentManager fm = this.getSupportFragmentManager();
                    for (int i = 0, l = fm.getBackStackEntryCount(); i < l; i++) {
                        final FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
                        // Back stack entries are looked up by their name as a fragment tag;
                        // entries whose fragment is gone are left out of the snapshot.
                        final Fragment fragment = fm.findFragmentByTag(entry.getName());
                        if (fragment != null) {
                            this.currentItem.children.add(new FragmentDescriptor(entry, fragment.getArguments()));
                        }
                    }
                }
            }

            // The whole back stack is popped even when the tab does not change, so tapping the
            // current tab returns it to its root screen.
            popBackStackCount(this.getSupportFragmentManager().getBackStackEntryCount());

            // Open fragment
            Fragment fContent;

            if (!tabItem.equals(this.currentItem)) {
                this.currentItem = tabItem;

                // The class name serves as the fragment tag; onBackPressed finds the tab's root
                // fragment with the same tag.
                String tag = this.currentItem.targetClass.getName();
                fContent = Fragment.instantiate(this, tag, null);
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fContent, tag);
                // Allows the commit even after the state was saved, instead of throwing.
                ft.commitAllowingStateLoss();

                // Children are replayed through openFragment in saved order. With searchChildren
                // false, as in onRetry, nothing is saved or replayed, though the stack is still
                // popped.
                if (searchChildren) {
                    if (this.currentItem != null && this.currentItem.children != null) {
                        for (int i = 0; i < this.currentItem.children.size(); i++) {
                            FragmentDescriptor info = this.currentItem.children.get(i);
                            this.openFragment(info.getFragmentClass(), info.getArguments());
                        }
                    }
                }
            }
        }
    }

    /**
     * The drawer closes on every tap. Login and general open at any time; other tabs open only
     * while a login session is in progress, otherwise the must-login dialog is used and the
     * current tab stays.
     */
    public void onDrawerItemClick(AdapterView parent, View view, int position, long id) {
        ListView listView = (ListView) parent;
        ListAdapter listAdapter = listView.getAdapter();
        BaseItem item = (TabItem) listAdapter.getItem(position);
        this.drawerLayout.closeDrawers();

        if (SessionManager.getInstance().isLoginInProgress()
                || item.name.equalsIgnoreCase("login")
                || item.name.equalsIgnoreCase("general")) {
            highlightDrawerItem(item);
            switchTab(item, true);

        } else {
            loginDialog.registerForEvents();
        }
    }

    /**
     * Opens a fragment in the content frame through navigateTo; switchTab also uses it to replay a
     * tab's saved children.
     */
    public void openFragment(final Class fragmentClass, final Bundle bundle) {
        this.navigateTo(fragmentClass, R.id.content_frame, bundle, true);
    }

    /**
     * Login callback that ends the session on screen: it returns to the login tab without saving
     * children, rebuilds the drawer (down to three items once the session has ended), clears the
     * log and empties each session singleton, then recreates them and hides the ticker.
     */
    @Override
    public void onRetry() {
        TabItem tabItem;

        tabItem = this.findTabByKey("login");
        if (tabItem != null) {
            this.switchTab(tabItem, false);
        }
        this.populateDrawer();

        Logger.clear();

        // Locks on the activity, the same lock as the synchronized resetSessionState, so the
        // clearing and the later re-creation cannot interleave.
        synchronized (this) {
            // Clean up resources.
            SearchManager.getInstance().clear();
            OrderEntryManager.getInstance().reset();
            ChartManager.getInstance().clear();
            PrefsStore.clearCache();
            OptionChainManager.getInstance().reset();
            QMSettings.getInstance().clear();
            QMPageManager.getInstance().clearResources();
            QuoteDetailManager.getInstance().clearResources();
            ChartSettings.getInstance().clearInstance();
            ContractCache.getInstance().clear();
            SymbolSearchSession.getInstance().reset();
            SettingsManager.getInstance().reset();
            AlarmManager.getInstance().clearAlarms();
            OrdersNPositionsManager.getInstance().clearAll();
            IndicatorRepository.getInstance().release();
            IdPool.getInstance().clear();
            HeartbeatManager.getInstance().reset();
            FilterManager.getInstance().reset();
            BlockTradesManager.getInstance().reset();
            PriceLadderManager.getInstance().clear();
            ActivityLogManager.getInstance().clear();
            RfqManager.getInstance().resetState(false);
            // Fully qualified because a second class named RfqManager, from another package, is
            // imported.
            ro.ralbenex.android.quote.request.RfqManager.getInstance().clearRfqData();
            TemplatesManager.getInstance().clear();
            ActiveContractsManager.getInstance().release();
        }
        this.resetSessionState();
        // Only the in-memory ticker list is cleared; no persist call follows here.
        TickerManager.instance.getContracts().clear();
        this.tickerLayout.clearItems();
        this.updateTickerVisibility(false);
    }

    @Override
    public void onBackPressed() {
        int stackCount;

        // An open drawer takes the back press first and only closes.
        if (this.drawerLayout.isDrawerOpen(8388611)) {
            this.drawerLayout.closeDrawers();
        } else {
            FragmentManager fm = getSupportFragmentManager();

            if ((stackCount = fm.getBackStackEntryCount()) > 0) {
                // With a back stack, the top entry's fragment decides: when canGoBack returns
                // false the press is swallowed.
                final String tag = fm.getBackStackEntryAt(--stackCount).getName();
                final BaseFragment fragment = (BaseFragment) fm.findFragmentByTag(tag);
                if (fragment.canGoBack()) {
                    Logger.log("MainActivity - onBackPress allowed by fragment: " + tag, null, null);
                    super.onBackPressed();
                }
            } else if (this.currentItem != null) {
                final String tag = this.currentItem.targetClass.getName();
                final Fragment fragment = fm.findFragmentByTag(tag);

                if (fragment != null
                        && ((BaseFragment) fragment).canGoBack()) {

                    if (this.lastBackPressTime + 2000 > System.currentTimeMillis()) {
                        this.exitToast.cancel();
                        Logger.log("MainActivity - onBackPress twice - current fragment: " + tag, null, null);
                        super.onBackPressed();
                    } else {
                        this.exitToast = Toast.makeText(this.getBaseContext(), R.string.id_press_back_again_to_exit, Toast.LENGTH_SHORT);
                        this.exitToast.show();
                    }

                    // Updated after either branch, but only when the root fragment allowed the
                    // press.
                    this.lastBackPressTime = System.currentTimeMillis();
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        SessionManager sessionManager = SessionManager.getInstance();
        // With no user, no expired session and no login in progress, the back stack and every
        // fragment are removed and the saved bundle is dropped, so the activity starts fresh on
        // the login tab instead of restoring screens from an earlier session.
        if (!SessionState.hasUser() && !sessionManager.isSessionExpired() && !sessionManager.isLoginInProgress()) {
            /* DO NOT RELOAD ANYTHING */
            int stackCount = getSupportFragmentManager().getBackStackEntryCount();
            if (stackCount > 0) {
                for (int i = 0; i < stackCount; i++) {
                    getSupportFragmentManager().popBackStack();
                }
            }
            if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
                for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
                    Fragment fragm = getSupportFragmentManager().getFragments().get(i);
                    if (fragm != null) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        transaction.remove(fragm);
                        transaction.commit();
                    }
                }
            }
            savedInstanceState = null;
        }

        // Must run after the bundle may have been nulled above, so that the base class restores
        // nothing in that case.
        super.onCreate(savedInstanceState);
        Logger.log("MainActivity - onCreate", null, null);
        // Paired with removeLoginListener in onDestroy.
        sessionManager.addLoginListener(this);

        // A failure to set the elevation is only logged and does not stop creation.
        try {
            final ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setElevation(0.0F);
            }
        } catch (final Exception e) {
            Logger.log("Exception while setting the ActionBar" + e.getMessage(), null, null);
        }

        this.setContentView(R.layout.activity_main);
        this.progressSpinner = (ProgressBar) findViewById(R.id.progress_spinner);

        // Navigation drawer
        this.drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
        this.toolbar = (CVSToolbar) findViewById(R.id.acb_toolbar);
        this.getDelegate().setSupportActionBar(toolbar);

        // The toggle is added as a drawer listener so it tracks the open state; onPostCreate syncs
        // its icon and onConfigurationChanged forwards changes to it.
        this.drawerToggle = new DrawerToggle(this, this, this.drawerLayout,
                this.toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);

        this.drawerList = (ListView) this.findViewById(R.id.left_drawer);
        // Must follow the drawerList lookup; findTabByKey below reads the adapter this sets.
        this.populateDrawer();
        this.drawerList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> onDrawerItemClick(parent, view, position, id));

        this.tickerLayout = (TickerLinearLayout) this.findViewById(R.id.tickerLinearLayout);
        this.tickerLayout.setOnLongClickListener(new FragmentLongClickListener(this, null));

        // ActionBar
        this.actionBar = this.getSupportActionBar();
        if (this.actionBar != null) {
            this.actionBar.setDisplayHomeAsUpEnabled(true);
            this.actionBar.setHomeButtonEnabled(true);
        }

        // Login mandatory dialog
        this.loginDialog = BaseDialogFragment.create(ErrorCode.YOU_MUST_LOGIN);
        this.loginDialog.setTitleResource(R.string.id_info);
        this.loginDialog.setMessageResource(R.string.id_loginscreen_youmustloggininorderto);
        this.loginDialog.putButtonLabel(-1, R.string.id_text_ok);

        // lastBuildCode is read before the new code is stored. Example: a stored 113 on a later
        // run gives isNewVersion true, a stored 114 gives false, and on first run isNewVersion is
        // always false.
        int buildCode = 114;
        int lastBuildCode = PrefsStore.getDefault().getInt("buildVersionCode", 0);
        PrefsStore.getDefault().putIntAsync("buildVersionCode", buildCode);
        boolean firstRun = PrefsStore.getDefault().getBoolean("firstTimeRunning", true);
        boolean isNewVersion = !firstRun && buildCode > lastBuildCode;
        if (firstRun) {
            // Drop stored credentials and keys on first run when biometric hardware is present.
            boolean isBiometricHwDetected = false;
            // Below API M the check is skipped and hardware counts as absent. Otherwise any status
            // except no hardware or hardware unavailable counts as present, including having no
            // biometrics enrolled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BiometricManager biometricManager = BiometricManager.from(CVSApplication.getInstance());
                int status = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG);
                isBiometricHwDetected = !(status == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE || status == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE);
            }
            if (isBiometricHwDetected) {
                BiometricPrefs.INSTANCE.clearCredentials();
                SessionState.clear();
                BiometricKeys.removeSecretKey();
                BiometricKeys.removeKeyPair();
            }
        }
        // The welcome screen learns through the extra whether this is an update; return skips the
        // rest of setup because the activity is finishing.
        if (firstRun || isNewVersion) {
            Intent welcomeIntent = new Intent(MainActivity.this, WelcomeScreenActivity.class);
            welcomeIntent.putExtra("version_updated_key", isNewVersion);
            this.startActivity(welcomeIntent);
            this.finish();
            return;
        }
        // On restore the saved key only sets currentItem and the highlight. The fragment itself
        // comes back through the restored fragment manager. A key that was never saved, or that the
        // rebuilt drawer lacks, finds no tab and leaves no item highlighted.
        if (savedInstanceState != null) {
            // A missing saved key gives null, so currentItem becomes null and the next switchTab
            // treats any tab as new.
            final TabItem mTabItem = this.findTabByKey(savedInstanceState.getString("SELECTED_TAB_KEY"));
            this.currentItem = mTabItem;
            if (mTabItem != null) {
                this.highlightDrawerItem(mTabItem);
            }
            if (sessionManager.isDisconnected()) {
                sessionManager.disconnect();
            }
        } else {
            // A fresh start always opens the login tab, restoring any children saved for it.
            TabItem tabItem = this.findTabByKey("login");
            if (tabItem != null) {
                this.switchTab(tabItem, true);
            }
        }

        this.clickListeners = new ArrayList();
        // The ticker listener is created once and reused by every add and remove call on
        // ActiveContractsManager.
        if (this.tickerListener == null) {
            this.tickerListener = new ReturnToScreenDialogListener(this);
        }

        this.resetSessionState();
        // Notifications are cancelled only when no cloud messaging data is stored; stored data
        // leaves them in place.
        String cloudNotificationData = PrefsStore.getDefault().getString("FirebaseCloudMessaging", "");
        if (cloudNotificationData.isEmpty()) {
            NotificationCanceller.INSTANCE.cancelAll();
        }
    }

    /**
     * The home button opens or closes the drawer directly; other items go to the drawer toggle.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(drawerList)) {
                drawerLayout.closeDrawer(drawerList, true);
            } else {
                drawerLayout.openDrawer(drawerList, true);
            }
            return true;
        }
        return drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {

        CVSApplication.getInstance().setAppVisible(true, this);
        // isStoppedForConfigChange gives the flag that onStop saved from isChangingConfigurations,
        // so after a rotation the background requests are not restarted twice. It must be read
        // after setAppVisible and before super.onStart.
        final boolean isOrientationChanged = CVSApplication.getInstance().isStoppedForConfigChange();
        Logger.log("Application resumes from background - resume requests (isOrientationChanged): " + isOrientationChanged, null, null);

        // Resume requests unless only the orientation changed.
        if (!isOrientationChanged) {
            Objects.requireNonNull(SessionManager.getInstance());
            Logger.log("Resume requests after application comes to foreground", null, null);
            HeartbeatManager.getInstance().getHeartbeat().start();
            AlarmSettingsManager.getInstance().getSettings().start();
            // The response handler is attached each time before the block-trades request is
            // restarted.
            GetBlockTradesUpdatesRequest getBlockTradesUpdatesRequest = BlockTradesSettingsManager.getInstance().getTradeSettings();
            getBlockTradesUpdatesRequest.setAdapter(BlockTradesManager.getInstance().getResponseHandler());
            getBlockTradesUpdatesRequest.start();
            // The portfolio is reloaded only when order entry is already connected.
            if (OrderEntryManager.getInstance().isConnected()) {
                OrderRequestDispatcher.getInstance().loadPortfolio();
            }

            // Queued on each return to the foreground; onStop queues the same request type with
            // the second argument set to true.
            TogglePushNotificationsRequest request = new TogglePushNotificationsRequest(false, false, null);
            NetworkRequestManager.getInstance().addRequest(request);
        }
        // super.onStart runs after the requests are started, as the comment above requires.
        super.onStart();
    }

    @Override
    protected void onStop() {
        CVSApplication.getInstance().setAppVisible(false, this);
        // isChangingConfigurations is true for any configuration change, not only rotation; the
        // stored flag lets the next onStart skip restarting requests.
        boolean isOrientationChanged = isChangingConfigurations();

        CVSApplication.getInstance().setStoppedForConfigChange(isOrientationChanged);
        Logger.log("Application goes to background - cancel all requests (isChangingOrientation): " + isOrientationChanged, null, null);

        // No Cancel for orientation changed
        if (!isOrientationChanged) {
            Logger.log("Application goes to background - cancel all requests", null, null);
            SessionManager.getInstance().cancelAllRequests();
            TogglePushNotificationsRequest request = new TogglePushNotificationsRequest(false, true, null);
            NetworkRequestManager.getInstance().addRequest(request);
        }
        super.onStop();
    }

    /**
     * Walks the current adapter in order and returns the first matching item.
     */
    private TabItem findTabByKey(String key) {
        final DropDownAdapter mDropDownAdapter = (DropDownAdapter) this.drawerList.getAdapter();
        for (int i = 0; i < mDropDownAdapter.getCount(); i++) {
            final TabItem mTabItem = mDropDownAdapter.getItemAt(i);
            // The key match ignores case, so "Login" finds the "login" item. A key that is not in
            // the current drawer, for example a tab hidden after logout, or no key returns null.
            if (mTabItem != null && key != null && key.equalsIgnoreCase(mTabItem.name)) {
                return mTabItem;
            }
        }
        return null;
    }

    /**
     * The keyboard is hidden only when the input method is accepting text or active.
     */
    private void hideKeyboard(final View view) {
        InputMethodManager input = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (input != null && (input.isAcceptingText() || input.isActive())) {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    // Touches each singleton so that it is created.
    private synchronized void resetSessionState() {
        CVSApplication.getInstance();
        SearchManager.getInstance();
        OrderEntryManager.getInstance();
        ChartManager.getInstance();
        OptionChainManager.getInstance();
        QMSettings.getInstance();
        QMPageManager.getInstance();
        QuoteDetailManager.getInstance();
        ChartSettings.getInstance();
        ContractCache.getInstance();
        SymbolSearchSession.getInstance();
        SettingsManager.getInstance();
        AlarmManager.getInstance();
        OrdersNPositionsManager.getInstance();
        IndicatorRepository.getInstance();
        IdPool.getInstance();
        HeartbeatManager.getInstance();
        FilterManager.getInstance();
        BlockTradesManager.getInstance();
        ActivityLogManager.getInstance();
        ActiveContractsManager.getInstance();
    }

    /**
     * Delegates to the ticker layout, which decides whether it fits the given orientation.
     */
    public boolean isTickerVisible(int orientation) {
        return this.tickerLayout.hasRoomFor(orientation);
    }

    /**
     * Swaps back from the title editor to the plain title; removing the editor listener stops
     * later editor actions from reaching the old handler.
     */
    public void showTitleText() {
        this.toolbar.getRootView().findViewById(R.id.titleTextView).setVisibility(View.VISIBLE);
        EditText editTitle = (EditText) this.toolbar.getRootView().findViewById(R.id.edt_title);
        editTitle.setVisibility(View.GONE);
        editTitle.setOnEditorActionListener(null);
    }

    /**
     * Hides the quick-action button and the navigation preview panel, and detaches the button's
     * click listener.
     */
    public void hideQuickActionButton() {
        View qaButton = this.toolbar.getRootView().findViewById(R.id.quickActionButton);
        qaButton.setVisibility(View.GONE);
        qaButton.setOnClickListener(null);
        this.toolbar.getRootView().findViewById(R.id.NavigationPreviewPanel).setVisibility(View.GONE);
        Log.d("Action Bar", "Disable Quick Action Button!");
    }

    /**
     * The opposite of showTitleText: the plain title is hidden and the editor shown with the given
     * action listener.
     */
    public void showTitleEditor(final TextView.OnEditorActionListener l) {
        this.toolbar.getRootView().findViewById(R.id.titleTextView).setVisibility(View.GONE);
        EditText editTitle = (EditText) this.toolbar.getRootView().findViewById(R.id.edt_title);
        editTitle.setVisibility(View.VISIBLE);
        editTitle.setOnEditorActionListener(l);
    }

    /**
     * The same listener handles taps on the title and on the button; visible controls only the
     * navigation preview panel, while the button is always shown.
     */
    public void showQuickActionButton(final View.OnClickListener l, boolean visible) {
        this.toolbar.getRootView().findViewById(R.id.titleTextView).setOnClickListener(l);
        View button = this.toolbar.getRootView().findViewById(R.id.quickActionButton);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(l);
        this.toolbar.getRootView().findViewById(R.id.NavigationPreviewPanel).setVisibility(visible ? View.VISIBLE : View.GONE);
        Log.d("Action Bar", "Enable Quick Action Button!");
    }

    /**
     * Shows a short message over the current screen.
     */
    public void showMessage(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Null-checked because the spinner is only found in onCreate.
     */
    public void hideProgress() {
        if (this.progressSpinner != null) {
            this.progressSpinner.setVisibility(View.GONE);
        }
    }

    public void removeClickListener(final BaseFragment l) {
        this.clickListeners.remove(l);
    }

    /**
     * Pushes the shared ticker list into the layout without persisting it.
     */
    public void refreshTicker() {
        this.tickerLayout.setContracts(TickerManager.instance.getContracts());
    }

    /**
     * Redraws the ticker strip and shows it when the state says so.
     */
    public void updateTicker(final boolean visible) {
        this.refreshTicker();
        this.updateTickerVisibility(visible);
    }

    /**
     * Appends without checking for duplicates, persists the list and then redraws the whole strip.
     */
    public void addTickerItem(final InfoTicker contract) {
        TickerManager.instance.getContracts().add(contract);
        TickerManager.instance.persist();
        this.tickerLayout.setContracts(TickerManager.instance.getContracts());
    }

    /**
     * The action bar title is cleared so that only the editor shows text; nothing happens when
     * there is no action bar.
     */
    public void setEditTitleText(CharSequence title) {
        if (this.actionBar != null) {
            this.actionBar.setTitle(null);
            EditText editTitle = (EditText) this.toolbar.getRootView().findViewById(R.id.edt_title);
            if (editTitle != null) {
                editTitle.setVisibility(View.VISIBLE);
                editTitle.setText(title);
            }
        }
    }

    /**
     * contains keeps each fragment at most once, so it gets one callback per click.
     */
    public void addClickListener(final BaseFragment l) {
        if (!this.clickListeners.contains(l)) {
            this.clickListeners.add(l);
        }
    }

    /*
     * Shows or hides the progress spinner.
     */
    @Deprecated
    public void setProgressVisible(final boolean visible) {
        // Same effect as showProgress and hideProgress together.
        if (this.progressSpinner != null) {
            this.progressSpinner.setVisibility(visible ? View.VISIBLE
                    : View.GONE);
        }
    }

    /**
     * Landscape always hides the strip and returns without changing the listener registration. In
     * portrait the ticker listener is registered with ActiveContractsManager exactly when the
     * strip is shown, and removed when it is hidden.
     */
    public void updateTickerVisibility(final boolean visible) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.tickerLayout.setVisibility(View.GONE);
            return;
        }
        if (visible) {
            ActiveContractsManager.getInstance().addListener(this.tickerListener);
            this.tickerLayout.setVisibility(View.VISIBLE);
        } else {
            ActiveContractsManager.getInstance().removeListener(this.tickerListener);
            this.tickerLayout.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        if (this.progressSpinner != null) {
            this.progressSpinner.setVisibility(View.VISIBLE);
        }
    }

    public void setNavigationPreview(String previousTitle, String nextTitle) {

        View navigationPanel = this.toolbar.getRootView().findViewById(R.id.NavigationPreviewPanel);
        TextView navigationPreviousTextView = navigationPanel.findViewById(R.id.NavigationPreviousTextView);
        TextView navigationNextTextView = navigationPanel.findViewById(R.id.NavigationNextTextView);
        TextView navigationSeparatorTextView = navigationPanel.findViewById(R.id.NavigationSeparatorTextView);

        // Null and empty titles both count as absent.
        boolean disabledPrevious = previousTitle == null || previousTitle.isEmpty();
        boolean disabledNext = nextTitle == null || nextTitle.isEmpty();

        NavigationStyle navigationStyle;

        // One title present: the missing side is made INVISIBLE so it keeps its space and the
        // layout stays put. Example: ("Previous", null) gives PREVIOUS_ONLY with the next view
        // invisible and the separator labeled.
        if (disabledPrevious || disabledNext) {

            if (!disabledPrevious) {

                navigationStyle = NavigationStyle.PREVIOUS_ONLY;

                navigationPreviousTextView.setText(previousTitle);
                navigationPreviousTextView.setVisibility(View.VISIBLE);

                navigationNextTextView.setVisibility(View.INVISIBLE);

            } else if (!disabledNext) {

                navigationStyle = NavigationStyle.NEXT_ONLY;

                navigationPreviousTextView.setVisibility(View.INVISIBLE);

                navigationNextTextView.setText(nextTitle);
                navigationNextTextView.setVisibility(View.VISIBLE);

            } else {
                // Both disabled.

                navigationPreviousTextView.setVisibility(View.GONE);

                navigationNextTextView.setVisibility(View.GONE);

                navigationSeparatorTextView.setVisibility(View.GONE);

                // With no titles all three views are GONE, and the return skips setting the
                // separator label.
                return;
            }

        } else {

            navigationStyle = NavigationStyle.PREVIOUS_AND_NEXT;

            navigationPreviousTextView.setText(previousTitle);
            navigationPreviousTextView.setVisibility(View.VISIBLE);

            navigationNextTextView.setText(nextTitle);
            navigationNextTextView.setVisibility(View.VISIBLE);
        }

        // The separator text comes from the chosen style, so each of the three layouts shows its
        // own label.
        navigationSeparatorTextView.setText(navigationStyle.getLabel());
        navigationSeparatorTextView.setVisibility(View.VISIBLE);
    }

    /**
     * The ticker list is saved and the listener re-added only while the app is visible and the
     * ticker is enabled.
     */
    @Override
    public void onDismiss() {
        if (CVSApplication.getInstance().isAppVisible()
                && TickerManager.instance.isEnabled()) {
            TickerManager.instance.persist();
            ActiveContractsManager.getInstance().addListener(this.tickerListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {

        // On touch down, a focused EditText tagged OP or TICKER loses focus and hides the keyboard
        // when the touch falls outside its on-screen rectangle. Raw coordinates are used because
        // the rectangle is in screen coordinates.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = this.getCurrentFocus();
            if (v instanceof EditText
                    && v.getTag() != null
                    && v.getTag().toString().equals("OP")) {
                final Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    this.hideKeyboard(v);
                }
            } else if (v instanceof EditText
                    && v.getTag() != null
                    && v.getTag().toString().equals("TICKER")) {

                Rect tickerRect = new Rect();
                v.getGlobalVisibleRect(tickerRect);
                if (!tickerRect.contains((int) ev.getRawX(),
                        (int) ev.getRawY())) {
                    v.clearFocus();
                    this.hideKeyboard(v);
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view it hit.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Sets the window to a 32-bit RGBA pixel format once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Forwards to each registered fragment in the order they were added.
        for (int i = 0; i < this.clickListeners.size(); i++) {
            ((BaseFragment) this.clickListeners.get(i)).onClick(dialog, which);
        }
    }

    @Override
    public void onClick(final View view) {
        // Same forwarding for view clicks.
        for (int i = 0; i < this.clickListeners.size(); i++) {
            ((BaseFragment) this.clickListeners.get(i)).onClick(view);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.drawerToggle.onConfigurationChanged(newConfig);
        final int orientation = newConfig.orientation;
        // The ticker is shown only outside landscape and only when the ticker is enabled.
        this.updateTickerVisibility(orientation != Configuration.ORIENTATION_LANDSCAPE && TickerManager.instance.isEnabled());
    }

    @Override
    protected void onDestroy() {
        // Session state is kept while a login is in progress and cleared otherwise.
        if (!SessionManager.getInstance().isLoginInProgress()) {
            SessionState.clear();
        }
        SessionManager.getInstance().removeLoginListener(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Only intents with the notification category are routed; others are ignored here.
        if (intent.hasCategory("com.qst.def.Notification")) {
            NotificationActions.routeNotificationAction(this, intent);
        }
    }

    @Override
    protected void onPause() {
        // Dialog display and ticker updates stop while paused; onResume restarts them.
        DialogManager.getInstance().pause();
        ActiveContractsManager.getInstance().removeListener(this.tickerListener);
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after restore so the drawer icon matches the drawer's open state.
        this.drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        DialogManager.getInstance().resume();
        // The ticker listener is re-added only when the ticker is enabled.
        if (TickerManager.instance.isEnabled()) {
            ActiveContractsManager.getInstance().addListener(this.tickerListener);
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        if (this.currentItem != null) {
            // Saves the tab name that onCreate reads back under the same key; with no current tab
            // nothing is saved.
            outState.putString("SELECTED_TAB_KEY", this.currentItem.name);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Re-adds QMSettings as a page listener and rebuilds the drawer. In landscape it shows the
     * ticker notice once, since the flag in the named prefs is set false after the first time; in
     * portrait it shows the ticker according to its enabled flag.
     */
    @Override
    public void onCancel() {
        QMPageManager.getInstance().addListener(QMSettings.getInstance());
        this.populateDrawer();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            if (PrefsStore.getNamed("tickerPortretAvailable").getBoolean("FIRST_TIME", true)) {
                final BaseDialogFragment dialog = new BaseDialogFragment();
                dialog.setTitleResource(R.string.id_info);
                dialog.setMessage("The ticker is not visible in Landscape orientation");
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok, DismissListener.INSTANCE);
                DialogManager.getInstance().sendShow(dialog);
            }
            PrefsStore.getNamed("tickerPortretAvailable").putBooleanAsync("FIRST_TIME", false);
        } else {
            this.updateTickerVisibility(TickerManager.instance.isEnabled());
        }
    }

    /**
     * Shows the given text in the toolbar's title view.
     *
     * @param resourceId the title string resource
     */
    @Override
    public void setTitle(final int resourceId) {

        // The action bar title is cleared so only the custom title view shows text; nothing
        // happens without an action bar.
        if (this.actionBar != null) {
            this.actionBar.setTitle(null);
            TextView titleText = (TextView) this.toolbar.getRootView().findViewById(R.id.titleTextView);
            if (titleText != null) {
                titleText.setText(resourceId);
            }
        }
    }

    /**
     * Shows the given text in the toolbar's title view.
     *
     * @param title the title
     */
    @Override
    public void setTitle(final CharSequence title) {

        // Same as the resource overload, but with the text given directly.
        if (this.actionBar != null) {
            this.actionBar.setTitle(null);
            TextView titleText = (TextView) this.toolbar.getRootView().findViewById(R.id.titleTextView);
            if (titleText != null) {
                titleText.setText(title);
            }
        }
    }
}
