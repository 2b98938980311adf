/*
 * Runs the orders-and-positions screen. It inflates the layout, builds an OrderPositionsAdapter
 * from the current portfolio's rows, binds it to an expandable list and fills a profit/loss header
 * from the order store. onCreate registers local broadcast receivers for account, currency and
 * order-entry connection actions, plus a portfolio listener. The receivers are given this class as
 * their listener, and its callbacks update the connection banner, the loading title, the account
 * switcher and the dialogs; onDestroy undoes every registration and releases the adapter. A search
 * mode hides the banner and the content area and shows a search field instead.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.Vector;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.about.Currency2;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CurrencyDialogFragment;
import ro.ralbenex.android.components.SwitchOEAccountDialog;
import ro.ralbenex.android.components.SwitchOEAccountLayout;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderEntryAction;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.RowFactory;
import ro.ralbenex.android.orderEntry.ordersNPositions.filters.OrderFiltersFragment;
import ro.ralbenex.android.orderEntry.ordersNPositions.search_view.ProgressDrawable;
import ro.ralbenex.android.orderEntry.ordersNPositions.search_view.PullSearchLayout;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.Portfolio;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.receivers.AccountListener;
import ro.ralbenex.receivers.AccountReceiver;
import ro.ralbenex.receivers.CurrencyListener;
import ro.ralbenex.receivers.CurrencyReceiver;
import ro.ralbenex.receivers.OeConnectionListener;
import ro.ralbenex.receivers.OeConnectionReceiver;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.DialogManager;

public class OrdersHost extends OrderEntryFragment implements AccountListener, CurrencyListener, OeConnectionListener {

	/**
	 * Static so NotConnectedYesListener can read it. It is set false in onPause and true in
	 * onResume.
	 */
	public static boolean isForeground;
	/**
	 * Set in onDestroy and cleared in onCreate; PortfolioCallbacks does nothing while it is set.
	 */
	static boolean destroyed;
	/**
	 * Backed by ordersAdapter; the net/details menu item expands or collapses its groups.
	 */
	ExpandableListView ordersList;
	/**
	 * The collapsed and expanded headers are shown one at a time, chosen by the ordPosSettings
	 * preference.
	 */
	private RelativeLayout collapsedHeader;
	private RelativeLayout expandedHeader;
	private PortfolioCallbacks portfolioListener;
	/**
	 * Created in onViewCreated and set to null in onDestroy after release, so several callbacks
	 * check it for null before use.
	 */
	OrderPositionsAdapter ordersAdapter;
	private TextView tplText;
	private TextView nplText;
	private TextView futuresPlText;
	private TextView oplText;
	private TextView eplText;
	BaseDialogFragment dialog;
	private SwitchOEAccountLayout accountLayout;
	private SwitchOEAccountDialog accountSwitchDialog;
	CVSApplication app = CVSApplication.getInstance();
	private CurrencyDialogFragment currencyDialog;
	private TextView connectionStatusView;
	private FrameLayout contentLayout;
	private FrameLayout searchLayout;
	EditText searchEditText;
	/**
	 * Flipped by the net/details menu item and read in onPrepareOptionsMenu to choose that item's
	 * title.
	 */
	private boolean allGroupsExpanded;
	/**
	 * Assigned in onCreateOptionsMenu; onCurrencyChangeDialog and onCurrencyChangingFailed use it
	 * without a null check, so they expect the menu to exist already.
	 */
	private MenuItem currencyItem;
	OrderEntryAction oeAction;
	private AccountReceiver accountSwitchReceiver;
	private CurrencyReceiver currencyReceiver;
	private OeConnectionReceiver connectionReceiver;
	/**
	 * One handler serves group clicks, child clicks and, when QuickActionOPM is enabled, long
	 * clicks; onResumeHook attaches it to the list.
	 */
	private final PositionClickHandler clickHandler = new PositionClickHandler(OrdersHost.this, this);
    final CancelDialogListener itemClickHandler = new CancelDialogListener(this);

	/**
	 * Because the fragment is retained, this survives view recreation; onViewCreated reads it so a
	 * rebuilt view shows the loading banner while a portfolio load is in progress.
	 */
	private boolean loadingPortfolio = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, so the root's XML layout params are not resolved against
		// container; the fragment framework attaches the returned view.
		return inflater.inflate(R.layout.orders_positions_screen, null);
	}

	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {

		// Without this call the framework does not invoke onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
		setTitleRes(R.string.id_oe_orders_positions_high);

		PullSearchLayout layout = (PullSearchLayout) v.findViewById(R.id.pullToRefresh);
		// The pull layout gets a holder that points back to this screen, plus a progress drawable
		// built from the same pair.
		layout.setParent(new SearchLayoutHolder(this, layout));
		layout.setProgressDrawable(new ProgressDrawable(this, layout));

		collapsedHeader = (RelativeLayout) v.findViewById(R.id.op_header_include2);
		expandedHeader = (RelativeLayout) v.findViewById(R.id.op_header_include1);

		futuresPlText = (TextView) v.findViewById(R.id.opHeaderFPLValueTextView);
		eplText = (TextView) v.findViewById(R.id.opHeaderEPLValueTextView);
		oplText = (TextView) v.findViewById(R.id.opHeaderOPLValue);
		tplText = (TextView) v.findViewById(R.id.opHeaderTPLValue);
		nplText = (TextView) v.findViewById(R.id.opHeaderNPLValue);
		accountLayout = (SwitchOEAccountLayout) v.findViewById(R.id.switchOEAccLayout1);
		connectionStatusView = (TextView) v.findViewById(R.id.textViewOEConnectionStatus);
		contentLayout = (FrameLayout) v.findViewById(R.id.frameLayout1);
		FrameLayout clearButtonlayout = (FrameLayout) v.findViewById(R.id.op_clear_button_layout);
		searchLayout = (FrameLayout) v.findViewById(R.id.search_layout);
		searchEditText = (EditText) v.findViewById(R.id.searchEditText);
		searchEditText.addTextChangedListener(new SearchTextWatcher(this, null));
		// Returns true only for the search action, which clears focus and hides the keyboard; any
		// other action returns false and keeps its default handling.
		searchEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				searchEditText.clearFocus();
				hideKeyboard();
				handled = true;
			}
			return handled;
		});
		clearButtonlayout.setOnClickListener(new ClearSearchClickListener(this, null));

		// With multi-account disabled the switcher is hidden and the separator is re-anchored full
		// width directly below nplText; otherwise the switcher shows the active account label.
		if (!AppConfig.getInstance().isMultiAccountEnabled()) {
			accountLayout.setVisibility(View.GONE);
			ImageView separatorView = (ImageView) v.findViewById(R.id.separator1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.BELOW, nplText.getId());
			separatorView.setLayoutParams(params);
		} else {
			accountLayout.setAccountText(OrderEntryManager.getInstance().getActiveAccountLabel());
		}

		ordersList = (ExpandableListView) v.findViewById(R.id.opList);

		// Ten times the system scroll friction, so a fling slows down and stops sooner.
		ordersList.setFriction(ViewConfiguration.getScrollFriction() * 10);

		if (orderManager.isSessionValid()) {
			((TextView) v.findViewById(R.id.opHeaderFPL)).setText(getResources().getString(R.string.id_oe_futuresplfx));
			v.findViewById(R.id.opEPLRelativeLayout).setVisibility(View.VISIBLE);
		} else {
			((TextView) v.findViewById(R.id.opHeaderFPL)).setText(getResources().getString(R.string.id_oe_futurespl));
			v.findViewById(R.id.opEPLRelativeLayout).setVisibility(View.GONE);
		}

		if(AppConfig.getInstance().isOnline()) {
			v.findViewById(R.id.optionsProfitLossLayout).setVisibility(View.GONE);
		}

		// Only three states are chosen here: loading portfolio when connected with a load flagged,
		// connected, or disconnected. Connecting is set only by onOeConnecting.
		String connectionStatus = null;
		if (orderManager.isConnected()) {
			if (loadingPortfolio) {
				connectionStatus = "OE_CONNECTION_STATUS_LOADING_PORTFOLIO";
			} else {
				connectionStatus = "OE_CONNECTION_STATUS_CONNECTED";
			}
		} else {
			connectionStatus = "OE_CONNECTION_STATUS_DISCONNECTED";
		}
		setConnectionStatus(connectionStatus);

		Portfolio account = OrdersNPositionsManager.getInstance().getAccount();
		Logger.d(account == null ? "Init screen for portofolio -- is NULL" : "Init screen for portofolio" + account.toString());
		// With no portfolio the adapter starts on an empty Vector; otherwise RowFactory converts
		// the portfolio's entries into row models.
		ordersAdapter = account != null ? new OrderPositionsAdapter(this, RowFactory.convertVector(account.getAll())) : new OrderPositionsAdapter(this, new Vector<>());
		ordersList.setAdapter(ordersAdapter);

		ordersList.requestLayout();

		// Called directly because it needs the headers and the list found above; it applies the
		// header preference, the click listeners and the header values.
		onResumeHook();
	}

	final void hideKeyboard() {
		// Requires the fragment to be attached and its view to exist, since both getActivity and
		// getView are dereferenced.
		InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	/**
	 * The cast assumes the host activity is a MainActivity; visible=true shows progress with the
	 * loading title, and false restores the screen's own title.
	 */
	private void showLoading(boolean visible) {
		((MainActivity) getActivity()).setProgressVisible(visible);
		final int titleId = visible ? R.string.id_loading : R.string.id_oe_orders_positions_high;
		setTitleRes(titleId);
	}

	/**
	 * Maps one of four status keys to a label and a banner color. An unknown key returns early and
	 * leaves the banner unchanged; for example, OE_CONNECTION_STATUS_CONNECTING sets the
	 * connecting text and color.
	 */
	private void setConnectionStatus(String status) {
		int labelId, colorId;
		switch (status) {
			case "OE_CONNECTION_STATUS_CONNECTED":
				labelId = R.string.id_connectedtoorderentry;
				colorId = R.color.oe_connection_status_connected;
				break;
			case "OE_CONNECTION_STATUS_CONNECTING":
				labelId = R.string.id_text_oe_status_connecting;
				colorId = R.color.oe_connection_status_connecting;
				break;
			case "OE_CONNECTION_STATUS_DISCONNECTED":
				labelId = R.string.id_text_oe_status_disconnected;
				colorId = R.color.oe_connection_status_disconnected;
				break;
			case "OE_CONNECTION_STATUS_LOADING_PORTFOLIO":
				labelId = R.string.id_loadingportofolio;
				colorId = R.color.oe_connection_status_loading_portfolio;
				break;
			default:
				return;
		}
		// The color is resolved against the application context, so this still works while the
		// fragment is detached, as long as the view exists.
		connectionStatusView.setBackgroundColor(ContextCompat.getColor(app, colorId));
		connectionStatusView.setText(labelId);
	}

	/**
	 * Only three ordinal values produce a dialog, and any other code does nothing. The logging-in
	 * dialog is created from its error code, and onLoggedIn and onStateChanged later ask
	 * DialogManager to dismiss by OE_LOGGING_IN's code.
	 */
	private void showStateDialog(ErrorCode errorCode) {
		// the cases are ordinals of ErrorCode
		switch (errorCode.ordinal()) {
			case 54:
				// The account-switch dialog is shown directly through the fragment manager; the
				// other two go through DialogManager.sendShow.
				accountSwitchDialog = SwitchOEAccountDialog.newInstance();
				accountSwitchDialog.showDialog(getFragmentManager());
				break;
			case 56: {
				BaseDialogFragment loggingInDialog = BaseDialogFragment.create(errorCode);
				loggingInDialog.setProgress(true);
				loggingInDialog.setMessageResource(R.string.id_oe_logginginwait);
				DialogManager.getInstance().sendShow(loggingInDialog);
				break;
			}
			case 80: {
				BaseDialogFragment notConnectedDialog = BaseDialogFragment.create(errorCode);
				notConnectedDialog.setTitleResource(R.string.id_info);
				notConnectedDialog.setMessageResource(R.string.id_oe_youarenotconnectedtooe);
				// No gets only a label here, with no listener, while Yes uses
				// NotConnectedYesListener to dismiss the dialog and open the login screen.
				notConnectedDialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_no);
				notConnectedDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, NotConnectedYesListener.INSTANCE);
				DialogManager.getInstance().sendShow(notConnectedDialog);
				Logger.logTrace("OE_NOT_CONNECTED dialog is showing. ", Thread.currentThread().getStackTrace());
				break;
			}
			default:
				break;
		}

	}

	@Override
	public void onLoggedOut() {
		// Returns the screen to a logged-out state: it leaves search mode, empties the search
		// text, refreshes the switcher, closes an open switch dialog and clears the rows if the
		// adapter still exists.
		setSearchMode(false);
		searchEditText.setText("");
		accountLayout.refreshView();
		if (accountSwitchDialog != null && accountSwitchDialog.isShowing()) {
			accountSwitchDialog.dismiss();
		}
		if (ordersAdapter != null) {
			ordersAdapter.clearRows();
		}
	}

	@Override
	public void onCurrencyChanging() {
		((MainActivity) getActivity()).setProgressVisible(true);
		setTitleRes(R.string.id_loading);
	}

	@Override
	public void onAccountSwitching() {
		showLoading(true);
	}

	public void setAllGroupsExpanded(Boolean value) {
		allGroupsExpanded = value;
		// getChildCount counts the row views currently laid out, which is not the number of
		// groups, and ordersAdapter must not be null here.
		ordersAdapter.setAllGroupsExpanded(ordersList.getChildCount(), value);
	}

	public ExpandableListView getOrdersList() {
		return ordersList;
	}

	@Override
	public void onCurrencyChanged(Currency2 newCurrency, boolean oep) {
		// Re-enables the currency item, asks the adapter to refresh its rows, then clears the
		// loading state that onCurrencyChanging set.
		if (currencyItem != null) {
			currencyItem.setEnabled(true);
		}
		if (ordersAdapter != null) {
			ordersAdapter.startRefreshTask();
		}
		showLoading(false);
	}

	@Override
	protected void onResumeHook() {
		// A missing preference counts as true, so the expanded header is the default; onClick
		// writes this key.
		boolean ordPosSettings = PrefsStore.getNamed("opSettings").getBoolean("ordPosSettings", true);
		collapsedHeader.setVisibility(ordPosSettings == true ? View.GONE : View.VISIBLE);
		expandedHeader.setVisibility(ordPosSettings ? View.VISIBLE : View.GONE);

		// A null indicator removes the default expand arrow from groups.
		ordersList.setGroupIndicator(null);
		ordersList.setOnGroupClickListener(clickHandler);
		ordersList.setOnChildClickListener(clickHandler);
		if (FeatureRegistry.getInstance().isFeatureEnabled(Feature.QuickActionOPM)) {
			ordersList.setOnItemLongClickListener(clickHandler);
		}

		updateHeader();

	}

	public void setSearchMode(boolean active) {
		if (!active) {
			connectionStatusView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
			searchLayout.setVisibility(View.GONE);
		} else {
			connectionStatusView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The account text is blank while disconnected. Each profit/loss value is copied into its
	 * TextView when this runs, so the header only changes when this is called again.
	 */
	public void updateHeader() {
		String currentAccount = "";

		if (!OrderEntryManager.getInstance().isConnected()) {
			currentAccount = "";
			accountLayout.setAccountText(currentAccount);
		} else {
			currentAccount = OrderEntryManager.getInstance().getActiveAccountLabel();
			accountLayout.setAccountText(currentAccount);
		}

		futuresPlText.setText(OrdersNPositionsManager.getInstance().getOrderStore().getFuturesProfitLoss());
		oplText.setText(OrdersNPositionsManager.getInstance().getOrderStore().getOptionsProfitLoss());
		nplText.setText(OrdersNPositionsManager.getInstance().getOrderStore().getNetProfitLoss());
		tplText.setText(OrdersNPositionsManager.getInstance().getOrderStore().getTotalBuysSells());
		eplText.setText(OrdersNPositionsManager.getInstance().getOrderStore().getEquitiesProfitLoss());
		Logger.d("Header is updated with headerData: " + OrdersNPositionsManager.getInstance().getOrderStore());
	}

	@Override
	public void onOeDisconnecting() {

	}

	@Override
	public void onOeDisconnected() {
		// Clears any pending portfolio-load flag so that a later onViewCreated does not show the
		// loading banner.
		loadingPortfolio = false;
		setConnectionStatus("OE_CONNECTION_STATUS_DISCONNECTED");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained instance keeps its fields, including the adapter and loadingPortfolio, across
		// configuration changes while the view is rebuilt, and onCreate is not run again for it.
		setRetainInstance(true);
		destroyed = false;

		Logger.logTrace("onCreate", Thread.currentThread().getStackTrace());

		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(CVSApplication.getInstance());

		// Each receiver is registered several times, once per single-action filter, and all of
		// them go to this class's callbacks.
		accountSwitchReceiver = new AccountReceiver();
		accountSwitchReceiver.setListener(this);
		broadcastManager.registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED"));
		broadcastManager.registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED_FAILED"));
		broadcastManager.registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_SHOW_OE_ACCOUNT_DIALOG"));
        broadcastManager.registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_IS_SWITCHING"));

		currencyReceiver = new CurrencyReceiver();
		currencyReceiver.setListener(this);
		broadcastManager.registerReceiver(currencyReceiver, new IntentFilter("ACTION_CURRENCY_CHANGED"));
		broadcastManager.registerReceiver(currencyReceiver, new IntentFilter("ACTION_CURRENCY_CHANGING_FAILED"));
		broadcastManager.registerReceiver(currencyReceiver, new IntentFilter("ACTION_SHOW_CURRENCY_CHANGE_DIALOG"));
		broadcastManager.registerReceiver(currencyReceiver, new IntentFilter("ACTION_CURRENCY_CHANGING"));

		connectionReceiver = new OeConnectionReceiver();
		connectionReceiver.setListener(this);
		broadcastManager.registerReceiver(connectionReceiver, new IntentFilter("ACTION_OE_CONNECTED"));
		broadcastManager.registerReceiver(connectionReceiver, new IntentFilter("ACTION_OE_CONNECTING"));
		broadcastManager.registerReceiver(connectionReceiver, new IntentFilter("ACTION_OE_DISCONNECTED"));
		broadcastManager.registerReceiver(connectionReceiver, new IntentFilter("ACTION_OE_DISCONNECTING"));
		broadcastManager.registerReceiver(connectionReceiver, new IntentFilter("ACTION_OE_LOADING_PORTFOLIO"));
		broadcastManager.registerReceiver(connectionReceiver, new IntentFilter("ACTION_OE_PORTFOLIO_LOADED"));

		// Added to the manager singleton; onDestroy removes this same object.
		portfolioListener = new PortfolioCallbacks(this, null);
		OrdersNPositionsManager.getInstance().addListener(portfolioListener);
	}

	@Override
	public void onDestroy() {
		// Listeners and receivers are detached before the adapter is released, and destroyed is
		// set last. unregisterReceiver drops every filter a receiver was registered with, so one
		// call per receiver undoes the several registrations made in onCreate.
		OrdersNPositionsManager.getInstance().removeListener(portfolioListener);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(CVSApplication.getInstance());
		accountSwitchReceiver.clearListener();
		broadcastManager.unregisterReceiver(accountSwitchReceiver);
		currencyReceiver.clearListener();
		broadcastManager.unregisterReceiver(currencyReceiver);
		connectionReceiver.clearListener();
		broadcastManager.unregisterReceiver(connectionReceiver);
		if (ordersAdapter != null) {
			ordersAdapter.release();
			ordersAdapter = null;
		}
		destroyed = true;
		Logger.d("onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDismiss() {

		// If a dialog closes while order entry is still connecting, the logging-in dialog is shown
		// again.
		if (orderManager.isConnecting()) {
			showStateDialog(ErrorCode.OE_LOGGING_IN);
		}
	}

	@Override
	public void onRetry() {
		super.onRetry();
	}

	@Override
	public void onAccountDialog() {
		// The switch button stays disabled until onAccountSwitched or onAccountSwitchFailed
		// enables it again.
		accountLayout.setButtonEnabled(false);
		accountSwitchDialog = SwitchOEAccountDialog.newInstance();
		accountSwitchDialog.showDialog(getFragmentManager());
	}

	@Override
	public void onCurrencyChangeDialog() {
		// This path calls showDialog, unlike the currency menu item, which only creates the dialog
		// and registers it for events.
		currencyItem.setEnabled(true);
		currencyDialog = CurrencyDialogFragment.newInstance("OEP");
		currencyDialog.showDialog(getFragmentManager());
	}

	@Override
	public void onStateChanged(ServerError state) {
		// Both a server state change and a completed login close the logging-in dialog.
		DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
	}

	@Override
	public void onLoggedIn() {
		DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
	}

	@Override
	public void onCurrencyChangingFailed() {
		currencyItem.setEnabled(true);
		showLoading(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.orders_and_positions_menu, menu);

		menu.findItem(R.id.action_net_details).setEnabled(true);
		menu.findItem(R.id.action_filters).setEnabled(true);

		// Kept so that the currency callbacks can enable the item later.
		currencyItem = menu.findItem(R.id.currencyMenuItem);
		currencyItem.setEnabled(true);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Runs each time the menu is prepared, so this title replaces the collapse/expand title
		// set in onOptionsItemSelected.
		int resId = allGroupsExpanded ? R.string.id_oe_shownet : R.string.id_oe_showdetails;
		menu.findItem(R.id.action_net_details).setTitle(resId);
	}

	@Override
	public boolean canGoBack() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_net_details:
				// Flips the flag, then expands or collapses every group by index; with 3 groups,
				// expandGroup runs for 0, 1 and 2.
				allGroupsExpanded = !allGroupsExpanded;
				if (allGroupsExpanded) {
					item.setTitle(R.string.id_collapse_all);
					for (int i = 0; i < ordersAdapter.getGroupCount(); i++)
						ordersList.expandGroup(i);

				} else {
					item.setTitle(R.string.id_expand_all);
					for (int i = 0; i < ordersAdapter.getGroupCount(); i++)
						ordersList.collapseGroup(i);
				}
				break;
			case R.id.currencyMenuItem:
				// Only creates the dialog and registers it for events; showing it is left to
				// whatever handles those events.
				currencyDialog = CurrencyDialogFragment.newInstance("OEP");
				currencyDialog.registerForEvents();
				Logger.logTrace("ChangeCurrencyDialog is showing", Thread.currentThread().getStackTrace());
				break;
			case R.id.action_filters:
				// Search mode is left before the filters screen opens.
				setSearchMode(false);
				openScreen(OrderFiltersFragment.class);
				break;
			default:
				break;
		}
		// Returns true for every item, unknown ones included, so the selection is always reported
		// as consumed.
		return true;
	}

    @Override
	public void onPause() {
		super.onPause();

		// Read by NotConnectedYesListener; this is its only place to go false.
		isForeground = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Everything below runs only while a login is in progress, including the dialogs, the row
		// refresh, clearing the search text and setting isForeground.
		if (!SessionManager.getInstance().isLoginInProgress()) {
			return;
		}

		// Connecting shows the logging-in dialog, neither connected nor connecting shows the
		// not-connected dialog, and an established connection shows none.
		if (OrderEntryManager.getInstance().isConnecting()) {
			showStateDialog(ErrorCode.OE_LOGGING_IN);
		} else if (!OrderEntryManager.getInstance().isConnected() && !OrderEntryManager.getInstance().isConnecting()) {
			showStateDialog(ErrorCode.OE_NOT_CONNECTED);
		}

		// With no portfolio the rows are cleared; otherwise the adapter refreshes them.
		if (ordersAdapter != null) {
			if (null == OrdersNPositionsManager.getInstance().getAccount()) {
				ordersAdapter.clearRows();
			} else {
				ordersAdapter.startRefreshTask();
			}
		}
		searchEditText.setText("");
		isForeground = true;

		accountLayout.refreshView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// oeAction may be null here. The dialog flag is written only after a switch dialog has
		// been created at least once.
		outState.putParcelable("oeAction", oeAction);
		if (accountSwitchDialog != null) {
			outState.putBoolean("showOESwitchAccountDialog", accountSwitchDialog.isShowing());
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// Only while connected does the manager refresh the portfolio and the switcher show the
		// active account label.
		if (OrderEntryManager.getInstance().isConnected()) {
			OrdersNPositionsManager.getInstance().refreshAfterReconnect();
			accountLayout.setAccountText(OrderEntryManager.getInstance().getActiveAccountLabel());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaves search mode and refreshes the dispatcher's positions store each time the screen
		// stops.
		setSearchMode(false);
		OrderRequestDispatcher.getInstance().getPositionsStore().refresh();
	}

	@Override
	public void onOeConnecting() {
		// Clears the load flag because a new connection attempt replaces any earlier load state.
		loadingPortfolio = false;
		setConnectionStatus("OE_CONNECTION_STATUS_CONNECTING");
	}

	@Override
	public void onOeConnected() {
		loadingPortfolio = false;
		setConnectionStatus("OE_CONNECTION_STATUS_CONNECTED");
	}

	@Override
	public void onPortfolioLoaded() {
		loadingPortfolio = false;
		setConnectionStatus("OE_CONNECTION_STATUS_CONNECTED");

	}

	@Override
	public void onPortfolioLoading() {
		// Search mode is left so that the banner, which search mode hides, shows the loading
		// state.
		loadingPortfolio = true;
		setSearchMode(false);
		setConnectionStatus("OE_CONNECTION_STATUS_LOADING_PORTFOLIO");

	}

	@Override
	public void onAccountSwitchFailed() {
		// Enables the button that onAccountDialog disabled and clears the loading state.
		accountLayout.setButtonEnabled(true);
		showLoading(false);
	}

    @Override
    public void onAccountSwitched(String accountName, boolean oep) {
        accountLayout.setAccountText(accountName);
        accountLayout.setButtonEnabled(true);
        showLoading(false);
    }

	@Override
	public void onClick(View v) {
		// Each button stores its choice asynchronously under ordPosSettings, which onResumeHook
		// reads back, and switches the headers at once without waiting for the write.
		int id = v.getId();
		if (id == R.id.opExpandBtn) {
			System.out.println("expand profit/loss");
			PrefsStore.getNamed("opSettings").putBooleanAsync("ordPosSettings", true);
			collapsedHeader.setVisibility(View.GONE);
			expandedHeader.setVisibility(View.VISIBLE);
		} else if (id == R.id.opColapseBtn) {
			System.out.println("colapse profit/loss");
			PrefsStore.getNamed("opSettings").putBooleanAsync("ordPosSettings", false);
			collapsedHeader.setVisibility(View.VISIBLE);
			expandedHeader.setVisibility(View.GONE);
		}
	}
}
