/*
 * Shows an options chain for one contract: a header of quote fields, a row of month tabs, one
 * paged list of option rows per month, and a strategy-builder panel whose legs sit in a
 * RecyclerView. OptionChainManager serves both as the page navigator returned by createNavigator
 * and as the store of quote, months and display mode. Chain data is requested by posting an
 * OccRequest to NetworkRequestManager, and the ResponseListener callback onOccResponse rebuilds
 * the month tabs and starts the settings store. Strategy legs live in the StrategyManager
 * singleton: requestQuote validates them through a ValidateStrategyBuilderRequest, and the
 * REQUEST_QUOTES dialog submits them with the same RfqQuoteCallback. Receivers and listeners
 * registered in onCreate, onStart and onResume are removed in onDestroy, onStop and onPause.
 */
package ro.ralbenex.android.optionchain.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import equotes.cme.android.R;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSListView;
import ro.ralbenex.android.components.CVSRadioButton;
import ro.ralbenex.android.components.PagedComponent;
import ro.ralbenex.android.components.SwitchOEAccountDialog;
import ro.ralbenex.android.components.SwitchOEAccountLayout;
import ro.ralbenex.android.components.dragndrop.EditableItem;
import ro.ralbenex.android.components.navigation.NavigationActivity;
import ro.ralbenex.android.components.symbolsearch.SymbolCallback;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quotes.ActiveContractsManager;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quote.strategy.Strategy;
import ro.ralbenex.android.quote.strategy.StrategyManager;
import ro.ralbenex.android.quote.strategy.TemplateSelectionAdapter;
import ro.ralbenex.android.templates.pages.TemplatesFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;
import ro.ralbenex.android.orderentry.login.OeStatusListener;
import ro.ralbenex.android.quote.ContractMonth;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.AddUserDefinedStrategyRequest;
import ro.ralbenex.request.OcSettingsManager;
import ro.ralbenex.request.OccRequest;
import ro.ralbenex.request.ValidateStrategyBuilderRequest;
import ro.ralbenex.receivers.AccountListener;
import ro.ralbenex.receivers.AccountReceiver;
import ro.ralbenex.receivers.ResponseListener;
import ro.ralbenex.receivers.ResponseReceiver;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.DialogManager;

public class OptionsChainFragment
		extends NavigationActivity
		implements OeStatusListener,
		AccountListener,
		ResponseListener,
		SymbolCallback {

	/**
	 * Saved under "bid" in onSaveInstanceState, together with askValue ("ask") and strikeValue
	 * ("strike") below.
	 */
	String bidValue = "";
	String askValue = "";
	String strikeValue = "";
	private Context appContext;

	/**
	 * Assigned only in createNavigator, from the OptionChainManager singleton; every method that
	 * dereferences it relies on that having run.
	 */
	OptionChainManager presenter;
	private TextView lastPriceView;
	private TextView netChangeView;
	private TextView bidView;
	private TextView askView;
	private TextView netChangePercentView;
	private TextView highView;
	private TextView lowView;
	private TextView openView;
	private TextView contractNameView;
	private RadioGroup monthsGroup;
	private CheckBox callsCheck;
	private CheckBox putsCheck;
	private ImageButton strategyTemplatesButton;
	private View clearLegsButton;
	private ImageButton addStrategyButton;
	private SwitchOEAccountDialog accountDialog;
	private SwitchOEAccountLayout accountSwitchLayout;
	TextView strategyNameView;
	/**
	 * Stays true until scrollMonthsToEnd finds the month row laid out; while true, onResume does
	 * not restart the settings store.
	 */
	private boolean firstLayout = true;
	GestureDetector gestureDetector;
	private OptionChainClickListener clickHandler;
	private ResponseReceiver quoteResponseReceiver;
	private OrderErrorListener chainListener;
	private QuoteUpdateListener quoteUpdateListener;
	/**
	 * When true, onResume skips one store restart and then clears the flag, so it suppresses a
	 * single resume only.
	 */
	boolean skipFetch = false;
	private ProgressBar loadingOptionsProgress;
	ErrorCode dialogType;
	private StrategyInputListener strategyListener;
	TemplateSelectionAdapter strategyAdapter;
	private RfqQuoteCallback quoteCallback;
	private Button requestQuoteButton;
	private FrameLayout progressOverlay;
	private LinearLayout strategyLegsPanel;
	private LinearLayout futureDetailsPanel;
	public RecyclerView recyclerView;
	private ProgressBar loadingSpinner;
	private FrameLayout detailsLayout;
	private ActivityRefListener rowListener;
	private AccountReceiver accountSwitchReceiver;
	private TextView strategyBuilderToggle;
	private DividerItemDecoration dividerDecoration;
	private ItemTouchHelper swipeHelper;
	/**
	 * Month index to select once the tabs exist; -1 means none. rebuildMonthTabs applies it and
	 * resets it to -1.
	 */
	private int pendingMonthIndex = -1;
	/**
	 * onPageSelected passes its negation to setLoading when the page has no rows.
	 */
	boolean loadingFlag = false;
	/**
	 * Mirrors the last value passed to setLoading.
	 */
	boolean loading = false;
	/**
	 * Leg quantity that deliver applies to the contract chosen in symbol search.
	 */
	public int quantity = 0;

	/**
	 * Static so that code holding a fragment reference can toggle the private request-quote
	 * button.
	 */
	static void setRequestQuoteEnabled(OptionsChainFragment target, boolean value) {
		target.requestQuoteButton.setEnabled(value);
	}

	/**
	 * Scrolls the month tabs fully right once only, and only after the group has a width, since
	 * scrolling before layout has nothing to scroll. The month group must sit directly inside a
	 * HorizontalScrollView for the cast to hold.
	 */
	static void scrollMonthsToEnd(OptionsChainFragment target) {
		if (target.firstLayout && target.monthsGroup.getWidth() > 0) {
			target.firstLayout = false;
			HorizontalScrollView parent = (HorizontalScrollView) target.monthsGroup.getParent();
			parent.fullScroll(View.FOCUS_RIGHT);
		}
	}

	/**
	 * Shows or hides the spinner overlay and also resyncs the request button with strategy
	 * validity, so hiding the overlay re-enables the button only for a valid strategy. Example:
	 * hiding it while the strategy is invalid leaves the button disabled.
	 */
	final void updateProgressOverlay(boolean isVisible) {
		progressOverlay.setVisibility(isVisible ? View.VISIBLE : View.GONE);

		boolean isValid = StrategyManager.getInstance()
				.isValid();
		requestQuoteButton.setEnabled(isValid);
	}


	/**
	 * Copies the presenter's quote into the header views; with no quote the views keep their old
	 * text.
	 */
	final void updateQuoteFields() {
		String displaySymbol = "";

		Quote mQuoteSet = presenter.getQuoteSet();

		if (mQuoteSet != null) {
			displaySymbol = mQuoteSet.getLastIndicator();

			// A non-empty indicator is displayed as "D"
			if (!"".equals(displaySymbol)) {
				displaySymbol = "D";
			}
			// With last "101.25" and an empty indicator this shows "101.25 " with a trailing
			// space; any other indicator shows "101.25 D".
			lastPriceView.setText(mQuoteSet.getLast() + " " + displaySymbol);
			netChangeView.setText(mQuoteSet.getNetChange());
			bidView.setText(mQuoteSet.getBidPrice());
			askView.setText(mQuoteSet.getAskPrice());
			netChangePercentView.setText(mQuoteSet.getNetChangePercent());
			highView.setText(mQuoteSet.getHigh());
			lowView.setText(mQuoteSet.getLow());
			// Open price is read by the generic key "OP" and cast, so the stored value must be a
			// String or null.
			openView.setText((String) mQuoteSet.get("OP"));
		}
	}

	/**
	 * Works on the current page's list only; reattaches the leg editor before redrawing so rows
	 * use rowListener. Does nothing when no list page exists.
	 */
	final void refreshAdapter() {
		OptionsChainAdapter adapter = getListView() == null ? null : (OptionsChainAdapter) getListView().getAdapter();
		if (adapter != null) {
			adapter.setLegEditor(rowListener);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void setupViews(View rootView, Bundle savedInstanceState) {
		OptionDisplayMode mOptionDisplayMode;

		// Super runs first so page navigation is in place before views are bound and
		// pageNavigationView is used below.
		super.setupViews(rootView, savedInstanceState);

		// Views here are looked up on the activity, not on rootView, so the layout must already be
		// attached to it.
		recyclerView = getActivity().findViewById(R.id.recyclerView);
		clickHandler = new OptionChainClickListener(this);
		strategyListener = new StrategyInputListener(this);

		LinearLayoutManager linearLayoutManager =
				new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		gestureDetector = new GestureDetector(clickHandler);
		appContext = CVSApplication.getInstance()
				.getApplicationContext();

		accountSwitchLayout = getActivity().findViewById(R.id.switchOEAccLayout1);
		lastPriceView = getActivity().findViewById(R.id.lastTextView);
		netChangeView = getActivity().findViewById(R.id.netChangeValueTextView);
		bidView = getActivity().findViewById(R.id.bidValueTextView);
		askView = getActivity().findViewById(R.id.askValueTextView);
		netChangePercentView = getActivity().findViewById(R.id.netChangePercentValueTextView);
		highView = getActivity().findViewById(R.id.highValueTextView);
		lowView = getActivity().findViewById(R.id.lowValueTextView);
		openView = getActivity().findViewById(R.id.openValueTextView);
		callsCheck = getActivity().findViewById(R.id.callsBtn);
		callsCheck.setText(callsCheck.getText()
				.toString()
				.toUpperCase());
		putsCheck = getActivity().findViewById(R.id.putsBtn);
		putsCheck.setText(putsCheck.getText()
				.toString()
				.toUpperCase());

		strategyTemplatesButton = getActivity().findViewById(R.id.strategy_templates_button);
		strategyTemplatesButton.setOnClickListener(this);

		clearLegsButton = getActivity().findViewById(R.id.clear_legs_button);
		clearLegsButton.setOnClickListener(this);

		addStrategyButton = getActivity().findViewById(R.id.plus_button_add_strategy);
		addStrategyButton.setOnClickListener(clickHandler);

		// Maps the display mode to the two checkboxes: SHOW_ALL checks both, SHOW_CALLS only
		// calls, SHOW_PUTS only puts, and any other mode leaves both unchecked.
		mOptionDisplayMode = presenter.getDisplayMode();

		boolean isDisplayModeCalls = mOptionDisplayMode.equals(OptionDisplayMode.SHOW_CALLS);
		callsCheck.setChecked(isDisplayModeCalls || mOptionDisplayMode.equals(
				OptionDisplayMode.SHOW_ALL));
		boolean isDisplayModePuts = mOptionDisplayMode.equals(OptionDisplayMode.SHOW_PUTS);
		putsCheck.setChecked(isDisplayModePuts || mOptionDisplayMode.equals(OptionDisplayMode.SHOW_ALL));

		strategyNameView = getActivity().findViewById(R.id.strategyNameView);
		strategyNameView.setClickable(true);
		strategyNameView.setOnLongClickListener(new RowLongClickListener(this));
		contractNameView = getActivity().findViewById(R.id.contractEdtTxt);
		Quote mQuoteSet = presenter.getQuoteSet();

		// Without a quote the contract name stays empty and no OCC request is sent below.
		if (mQuoteSet != null) {
			ContractCache.getInstance()
					.requestContract(mQuoteSet.getCurrency(), null, false);
			contractNameView.setText(mQuoteSet.getCurrency());
		}

		monthsGroup = getActivity().findViewById(R.id.monthsLayout);

		updateQuoteFields();

		// A fresh start sends an OCC request for the current contract. A restore instead rebuilds
		// the month tabs from the presenter and restores the page from "pageIndex", which onSaveInstanceState
		// writes.
		if (savedInstanceState == null) {
			if (mQuoteSet != null) {
				OptionChainManager iOcEntryPool = OptionChainManager.getInstance();
				OcSettingsManager.getInstance();

				OccRequest currentRequest = new OccRequest(
						mQuoteSet.getCurrency(),
						iOcEntryPool.getUpdateHandler()
				);

				NetworkRequestManager.getInstance().addRequest(currentRequest);
			}
		} else {
			rebuildMonthTabs();
			// The presenter position and the visible page are set from the same saved index so
			// they agree after restore.
			this.presenter.setPosition(savedInstanceState.getInt("pageIndex"));
			this.pageNavigationView.showPage(savedInstanceState.getInt("pageIndex"));
			// The settings store restarts only when a month was already selected before the
			// restore.
			if (this.presenter.getSelectedEntry() != null) {
				OcSettingsManager.getInstance()
						.getStore()
						.start();
			}
		}

		quoteUpdateListener = new QuoteUpdateListener(this);
		// Registers the listener built in onCreate; onDestroy removes it from the manager's
		// listeners.
		presenter.addListener(chainListener);

		// With quote trading on, bid and ask become tappable buy and sell actions with white bold
		// styling; otherwise the two header backgrounds are made transparent.
		if (AppConfig.getInstance()
				.isQuoteTradingEnabled()) {
			ImageView bidImage = getActivity().findViewById(R.id.bidImageView);
			bidImage.setVisibility(View.VISIBLE);
			bidImage.setOnClickListener(clickHandler);
			ImageView askImage = getActivity().findViewById(R.id.askImageView);
			askImage.setVisibility(View.VISIBLE);
			askImage.setOnClickListener(clickHandler);
			TextView bidLabel = getActivity().findViewById(R.id.bidLabelTextView);
			bidLabel.setText(R.string.id_oc_bidsell);
			bidLabel.setTextColor(ContextCompat.getColor(appContext, R.color.white));
			bidLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
			TextView askLabel = getActivity().findViewById(R.id.askLabelTextView);
			askLabel.setText(R.string.id_oc_askbuy);
			askLabel.setTextColor(ContextCompat.getColor(appContext, R.color.white));
			askLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
			bidView.setTextColor(ContextCompat.getColor(appContext, R.color.white));

			int sdk = Build.VERSION.SDK_INT;
			// setTextAppearance(int) exists from API 23; earlier versions need the overload taking
			// a Context.
			if (sdk >= Build.VERSION_CODES.M) {
				bidView.setTextAppearance(R.style.bold);
			} else {
				bidView.setTextAppearance(
						getContext(), R.style.bold);
			}
			askView.setTextColor(ContextCompat.getColor(appContext, R.color.white));
			if (sdk >= Build.VERSION_CODES.M) {
				askView.setTextAppearance(R.style.bold);
			} else {
				askView.setTextAppearance(getContext(), R.style.bold);
			}
		} else {
			getActivity().findViewById(R.id.relativeLayout7)
					.setBackgroundColor(ContextCompat.getColor(appContext, R.color.transparent));
			getActivity().findViewById(R.id.relativeLayout2)
					.setBackgroundColor(ContextCompat.getColor(appContext, R.color.transparent));
		}

		// Only a fresh start enters the loading state here; a restore keeps the rebuilt tabs
		// without the loading title.
		if (savedInstanceState == null) {
			setLoading(true);
		}
	}

	@Override
	public void onLoggedOut() {
		accountSwitchLayout.refreshView();
		if (accountDialog != null && accountDialog.isShowing()) {
			accountDialog.dismissSafely();
		}
	}

	/**
	 * Runs only while the fragment is resumed and the app is visible: it pauses single-quote
	 * updates, listens to active contracts again and re-sends the OCC request for the current
	 * contract. presenter.getQuoteSet() must be non-null here.
	 */
	@Override
	protected void onViewHidden() {
		if (isResumed()) {
			if (CVSApplication.getInstance()
					.isAppVisible()) {
				QuoteDetailManager.getInstance()
						.stopUpdates();

				ActiveContractsManager.getInstance()
						.addListener(quoteUpdateListener);

				OcSettingsManager.getInstance();

				OptionChainManager iOcEntryPool = OptionChainManager.getInstance();
				String displaySymbol = presenter.getQuoteSet()
						.getCurrency();

				OccRequest currentRequest = new OccRequest(
						displaySymbol,
						iOcEntryPool.getUpdateHandler()
				);

				NetworkRequestManager.getInstance().addRequest(currentRequest);
			}
		}
	}

	/**
	 * All three account callbacks re-enable the switch button and leave the loading state; only a
	 * completed switch also shows the new account name.
	 */
	@Override
	public void onAccountSwitching() {
		accountSwitchLayout.setButtonEnabled(true);
		setLoading(false);
	}

	@Override
	public void onAccountSwitchFailed() {
		accountSwitchLayout.setButtonEnabled(true);
		setLoading(false);
	}

	@Override
	public void onAccountSwitched(String accountName, boolean isFinal) {
		accountSwitchLayout.setAccountText(accountName);
		accountSwitchLayout.setButtonEnabled(true);
		setLoading(false);
	}

	/**
	 * Dispatches clicks for views bound with this fragment as listener; other controls route
	 * through clickHandler.
	 */
	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		if (viewId == R.id.targetBtn) {
			presenter.reselectCurrent();
		} else if (viewId == R.id.callsBtn) {
			// Calls cycles the display mode forward and puts cycles it backward; the list is
			// redrawn only when a list page exists.
			presenter.cycleDisplayModeNext();

			ListView listView = getListView();

			if (listView == null) {
				return;
			}

			listView.invalidateViews();
		} else if (viewId == R.id.putsBtn) {
			presenter.cycleDisplayModePrevious();

			ListView listView = getListView();

			if (listView == null) {
				return;
			}

			listView.invalidateViews();
		} else if (viewId == R.id.RequestQuoteTextView) {
			// An invalid strategy is ignored silently, so the confirmation dialog never opens for
			// it.
			if (!StrategyManager.getInstance().isValid()) {
				return;
			}
			showDialog(ErrorCode.REQUEST_QUOTES);
		} else if (viewId == R.id.strategy_templates_button) {
			openScreen(TemplatesFragment.class);
		} else if (viewId == R.id.clear_legs_button) {
			// After the reset the name comes from the reset strategy, and the button is disabled
			// because the legs were cleared.
			StrategyManager.getInstance().resetStrategy(false);
			recyclerView.getAdapter().notifyDataSetChanged();
			Strategy strategy =
					StrategyManager.getInstance().getStrategy();
			strategyNameView.setText(strategy.getName());
			requestQuoteButton.setEnabled(false);
		}
	}

	/**
	 * Copies the strategy name only when the strategy is valid, yet always returns true, so the
	 * long click is consumed either way.
	 */
	public boolean onStrategyNameLongClick(View view) {
		boolean isValid = StrategyManager.getInstance()
				.isValid();

		if (isValid) {
			ClipboardManager clipboard =
					(ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
			TextView tempTextView = (TextView) view;
			String text = tempTextView.getText()
					.toString();

			ClipData clip = ClipData.newPlainText("text", text);
			clipboard.setPrimaryClip(clip);

			Toast toast = Toast.makeText(
					appContext,
					text + " copied to clipboard",
					Toast.LENGTH_SHORT
			);
			toast.show();
		}

		return true;
	}

	public void onStrategyBuilderToggled(View view) {
		OptionChainManager mOcEntryPool = OptionChainManager.getInstance();
		// The branch below reads the state after updateStrategyEnabled has run.
		OptionChainManager.getInstance().updateStrategyEnabled();

		if (mOcEntryPool.isStrategyEnabled()) {
			strategyBuilderToggle.setText(R.string.id_text_cancel);
			strategyLegsPanel.setVisibility(View.VISIBLE);
			futureDetailsPanel.setVisibility(View.GONE);
			// The request button starts disabled on entering builder mode and is enabled later by
			// updateProgressOverlay or setRequestQuoteEnabled.
			requestQuoteButton.setEnabled(false);
		} else {
			strategyBuilderToggle.setText(R.string.id_sb_strategybuilder);
			strategyLegsPanel.setVisibility(View.GONE);
			futureDetailsPanel.setVisibility(View.VISIBLE);
			// Leaving builder mode discards the legs and shows "-" as the name.
			StrategyManager.getInstance().reset();
			strategyNameView.setText("-");
		}

		refreshAdapter();
	}

	@Override
	public void onResume() {
		// Pauses single-quote updates and listens to active contracts; onPause removes that
		// listener again.
		QuoteDetailManager.getInstance()
				.stopUpdates();
		ActiveContractsManager.getInstance()
				.addListener(quoteUpdateListener);
		OrderEntryManager.getInstance()
				.addListener(this);

		// The store restarts only after the first layout, not during a configuration change, and
		// not when skipFetch is set.
		if (!firstLayout && !getActivity().isChangingConfigurations()
				&& !skipFetch) {
			OcSettingsManager.getInstance()
					.getStore()
					.start();
		}

		skipFetch = false;

		// A new layout manager and divider are made on each resume; the previous divider is
		// removed first so dividers don't stack.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);

		DividerItemDecoration dividerItemDecoration =
				new DividerItemDecoration(
						recyclerView.getContext(),
						linearLayoutManager.getOrientation()
				);

		if (dividerDecoration != null) {
			recyclerView.removeItemDecoration(dividerDecoration);
		}
		dividerDecoration = dividerItemDecoration;
		recyclerView.addItemDecoration(dividerItemDecoration);

		Strategy strategy =
				StrategyManager.getInstance().getStrategy();
		// The adapter wraps the current strategy's legs, so leg edits show after
		// notifyDataSetChanged.
		strategyAdapter = new TemplateSelectionAdapter(
				this,
				strategyListener,
				strategy.getLegs()
		);

		recyclerView.setAdapter(strategyAdapter);
		// Swipe left only, with no drag directions.
		StrategySwipeCallback swipeCallback = new StrategySwipeCallback(
				this,
				0,
				ItemTouchHelper.LEFT,
				getActivity()
		);
		// The old helper is detached before a new one is attached, so only one handles swipes on
		// the list.
		if (swipeHelper != null) {
			swipeHelper.attachToRecyclerView(null);
		}
		swipeHelper = new ItemTouchHelper(swipeCallback);
		swipeHelper.attachToRecyclerView(recyclerView);

		// In builder mode, resuming re-validates the legs through requestQuote; otherwise the
		// panels show future details.
		if (presenter.isStrategyEnabled()) {
			requestQuote();
			strategyBuilderToggle.setText(R.string.id_text_cancel);
			strategyLegsPanel.setVisibility(View.VISIBLE);
			futureDetailsPanel.setVisibility(View.GONE);
		} else {
			strategyBuilderToggle.setText(R.string.id_sb_strategybuilder);
			strategyLegsPanel.setVisibility(View.GONE);
			futureDetailsPanel.setVisibility(View.VISIBLE);
			strategyNameView.setText("-");
		}

		// Super runs last, after the list and panels are rebuilt.
		super.onResume();
	}

	/**
	 * Sends a validation request for the current legs and shows the overlay meanwhile; an invalid
	 * strategy returns without any change.
	 */
	public void requestQuote() {
		boolean isValid = StrategyManager.getInstance()
				.isValid();

		if (!isValid) {
			return;
		}

		// updateProgressOverlay enables the button for a valid strategy, so it must come before
		// the line that disables it for the pending request.
		updateProgressOverlay(true);

		requestQuoteButton.setEnabled(false);
		// A new callback per request; the REQUEST_QUOTES dialog reuses whichever one was stored
		// last.
		quoteCallback = new RfqQuoteCallback(this);

		ValidateStrategyBuilderRequest quoteRequest =
				new ValidateStrategyBuilderRequest(quoteCallback);

		NetworkRequestManager.getInstance().addRequest(quoteRequest);
	}

	/**
	 * Wires the order dialog's buttons to clickHandler and labels them by option type. The
	 * request-quote button shows only when order entry and the RequestQuote feature are both
	 * enabled.
	 */
	private void bindOptionButtons(View contentView, OptionType optionType) {
		FeatureRegistry featureRegistry = FeatureRegistry.getInstance();
		Button btnRequestQuote = contentView.findViewById(R.id.rfqButton);

		if (!AppConfig.getInstance().isOrderEntryEnabled()
				|| !featureRegistry.isFeatureEnabled(Feature.RequestQuote)) {
			btnRequestQuote.setVisibility(View.GONE);
		} else {
			btnRequestQuote.setVisibility(View.VISIBLE);
			btnRequestQuote.setOnClickListener(clickHandler);
		}

		Button btnBuyLmt = contentView.findViewById(R.id.oe_btn_1);
		btnBuyLmt.setOnClickListener(clickHandler);

		Button btnSellLmt = contentView.findViewById(R.id.oe_btn_2);
		btnSellLmt.setOnClickListener(clickHandler);

		Button btnBuyMkt = contentView.findViewById(R.id.oe_btn_3);
		btnBuyMkt.setOnClickListener(clickHandler);

		Button btnSellMkt = contentView.findViewById(R.id.oe_btn_4);
		btnSellMkt.setOnClickListener(clickHandler);

		// Only Put gets put labels; every other type gets call labels.
		if (optionType == OptionType.Put) {
			btnRequestQuote.setText(getString(R.string.id_oc_putrequestquote));
			btnBuyLmt.setText(getString(R.string.id_oc_buyputlmt));
			btnSellLmt.setText(getString(R.string.id_oc_sellputlmt));
			btnBuyMkt.setText(getString(R.string.id_oc_buyputmkt));
			btnSellMkt.setText(getString(R.string.id_oc_sellputmkt));
		} else {
			btnRequestQuote.setText(getString(R.string.id_oc_callrequestquote));
			btnBuyLmt.setText(getString(R.string.id_oc_buycalllmt));
			btnSellLmt.setText(getString(R.string.id_oc_sellcalllmt));
			btnBuyMkt.setText(getString(R.string.id_oc_buycallmkt));
			btnSellMkt.setText(getString(R.string.id_oc_sellcallmkt));
		}
	}

	/**
	 * Recreates one radio tab per month entry, checks the selected month and then applies any
	 * pending month index.
	 */
	private void rebuildMonthTabs() {
		monthsGroup.removeAllViews();

		for (int i = 0; i < presenter.getEntries().size(); i++) {
			QuoteDetails entry = (QuoteDetails) presenter.getEntries().get(i);

			CVSRadioButton radioButton = new CVSRadioButton(getActivity());
			radioButton.setOnCheckedChangeListener(clickHandler);
			radioButton.setTag(entry.getId());
			// The id's first character is the month code and the rest is the year, so an empty id
			// throws. Example: id "Z7" gives month "Z", year "7" and text "Z7 - " + month name + "
			// 7" in upper case.
			String month = entry.getId()
					.substring(0, 1);
			String year = entry.getId()
					.substring(1);
			radioButton.setButtonDrawable(R.drawable.none);
			radioButton.setBackgroundResource(R.drawable.tab_border);
			radioButton.setPadding(15, 10, 15, 10);

			radioButton.setText((entry.getId() + " - " + new ContractMonth(month)
					.getMonthName() + " " + year).toUpperCase());

			int[][] states = {
					new int[]{android.R.attr.state_checked, android.R.attr.state_checked},
					new int[]{0, 1}};

			int[] colors = {ContextCompat.getColor(appContext,
					R.color.oc_selected_month_new
			), Color.WHITE};

			ColorStateList myList = new ColorStateList(states, colors);

			radioButton.setTextColor(myList);

			RadioGroup.LayoutParams myParams = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.WRAP_CONTENT
			);
			myParams.leftMargin = 3;

			monthsGroup.addView(radioButton, myParams);

			// With no selected entry the match value is "-1", so no tab is checked unless an id
			// equals "-1".
			entry = presenter.getSelectedEntry();
			String id = entry != null ? entry.getId() : "-1";

			if (radioButton.getTag()
					.toString()
					.equals(id)) {
				monthsGroup.check(radioButton.getId());
			}
		}

		// The pending index is applied after all tabs exist.
		int tabIndex = this.pendingMonthIndex;
		if (tabIndex >= 0) {
			presenter.selectIndex(tabIndex);
			this.pendingMonthIndex = -1;
		}
	}

	/**
	 * Null when no page view exists; the cast holds for pages made by createPageView.
	 */
	final CVSListView getListView() {
		return (CVSListView) getCurrentPageView();
	}

	/**
	 * Always hides the activity's progress indicator, then switches the title and the inline
	 * progress bar between loading and ready.
	 */
	final void setLoading(boolean loading) {
		((MainActivity) getActivity()).setProgressVisible(false);

		this.loading = loading;
		setTitleRes(
				loading ? R.string.id_loading : R.string.id_oc_optionschain
		);

		loadingOptionsProgress.setVisibility(!loading ? View.GONE : View.VISIBLE);
	}

	/**
	 * Builds one dialog per call, configures it by code and hands it to DialogManager; an
	 * unhandled code only leaves the loading state and shows nothing.
	 */
	final void showDialog(ErrorCode errorCode) {
		final BaseDialogFragment baseDialogFragment =
				BaseDialogFragment.newInstance(errorCode);

		switch (errorCode) {
			case REQUEST_QUOTES:
				Logger.log(
						"REQUEST_QUOTES Dialog is showing.",
						Thread.currentThread().getStackTrace()
				);
				baseDialogFragment.inflateView(R.layout.uds_dialog);
				View view = baseDialogFragment.getDialogView();
				TextView txtDialogTitle =
						view.findViewById(R.id.id_uds_type_title);
				txtDialogTitle.setText(R.string.id_rfq_requestquote);
				// The message is the submit text and name, a blank line, then the leg description.
				StringBuilder stringBuilder = new StringBuilder(1);
				String text = getString(R.string.id_rfq_submitstrategy) + " " +
						StrategyManager.getInstance()
								.getStrategy()
								.getName();
				stringBuilder.append(text)
						.append("\n")
						.append("\n")
						.append(StrategyManager.getInstance()
								.describeLegs(getContext()));
				TextView txtMessage = view.findViewById(R.id.id_uds_type_dialog);
				txtMessage.setText(stringBuilder.toString());
				baseDialogFragment.putButtonLabel(
						DialogInterface.BUTTON_NEGATIVE,
						R.string.id_text_no
				);
				baseDialogFragment.setButton(
						DialogInterface.BUTTON_POSITIVE,
						R.string.id_text_yes,
						(dialog, which) -> {
							Logger.log(
									"User pressed 'YES' on REQUEST_QUOTES Dialog",
									Thread.currentThread().getStackTrace()
							);
							dialog.dismiss();

							// Confirming submits the strategy by name with the callback stored by
							// the last requestQuote.
							AddUserDefinedStrategyRequest request = new AddUserDefinedStrategyRequest(
									StrategyManager.getInstance()
											.getStrategy()
											.getName(),
									quoteCallback
							);
							NetworkRequestManager.getInstance().addRequest(request);
						}

				);
				break;
			case OPTIONS_CHAIN_PUT:
				Logger.log(
						"OPTIONS_CHAIN_PUT Dialog is showing.",
						Thread.currentThread().getStackTrace()
				);
				baseDialogFragment.setTitleResource(R.string.id_oc_selectanaction);
				baseDialogFragment.inflateView(R.layout.oe_dialog);
				View contentView = baseDialogFragment.getDialogView();
				OptionsChainFragment holder = this;
				holder.bindOptionButtons(contentView, OptionType.Put);
				baseDialogFragment.putButtonLabel(
						DialogInterface.BUTTON_NEGATIVE,
						R.string.id_text_cancel
				);
				break;
			case OE_NOT_CONNECTED:
				Logger.log(
						"OE_NOT_CONNECTED Dialog is showing.",
						Thread.currentThread().getStackTrace()
				);
				// The account row is cleared, since order entry is not connected.
				accountSwitchLayout.setAccountText("");
				baseDialogFragment.setTitleResource(R.string.id_info);
				baseDialogFragment.setMessageResource(R.string.id_oe_youarenotconnectedtooe);
				baseDialogFragment.putButtonLabel(
						DialogInterface.BUTTON_NEGATIVE,
						R.string.id_text_no
				);
				baseDialogFragment.setButton(
						DialogInterface.BUTTON_POSITIVE,
						R.string.id_text_yes,
						(dialog, which) -> {
							Logger.log(
									"User pressed 'YES' on OE_NOT_CONNECTED Dialog",
									Thread.currentThread().getStackTrace()
							);

							dialog.dismiss();
							Bundle bundle = new Bundle();
							bundle.putBoolean(
									"returnToPreviousScreen",
									true
							);
							// The login screen is told to return here after signing in.
							openScreenWithArgs(
									OeLoginFragment.class, bundle
							);
						}

				);
				break;
			case OE_LOGGING_IN:
				Logger.log(
						"OE_LOGGING_IN Dialog is showing.",
						Thread.currentThread().getStackTrace()
				);
				// Only an OK button; onLoggedIn dismisses this dialog by its code.
				baseDialogFragment.setTitleResource(R.string.id_info);
				baseDialogFragment.setMessageResource(R.string.id_oe_logginginwait);
				baseDialogFragment.putButtonLabel(
						DialogInterface.BUTTON_NEGATIVE,
						R.string.id_text_ok
				);
				break;
			case OPTIONS_CHAIN_CALLS:
				Logger.log(
						"OPTIONS_CHAIN_CALLS Dialog is showing.",
						Thread.currentThread().getStackTrace()
				);
				// Calls and puts share the oe_dialog layout and differ only in labels set by
				// bindOptionButtons.
				baseDialogFragment.setTitleResource(R.string.id_oc_selectanaction);
				baseDialogFragment.inflateView(R.layout.oe_dialog);
				View contentViewCalls = baseDialogFragment.getDialogView();
				OptionsChainFragment holderCalls = this;
				holderCalls.bindOptionButtons(contentViewCalls, OptionType.Call);
				baseDialogFragment.putButtonLabel(
						DialogInterface.BUTTON_NEGATIVE,
						R.string.id_text_cancel
				);
				break;

			default:
				setLoading(false);
				return;
		}
		DialogManager.getInstance()
				.sendShow(baseDialogFragment);
	}

	@Override
	protected void releaseViews() {
		super.releaseViews();
	}

	@Override
	public void onRefreshFinished() {
		// Redraws when rows exist; an empty or missing list keeps the loading state until data
		// arrives.
		ListView listView = getListView();
		if (listView != null && listView.getCount() > 0) {
			listView.invalidateViews();
		} else {
			setLoading(true);
		}
	}

	@Override
	public void onRefreshStarted() {
		setLoading(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is retained across configuration changes, so fields such as presenter and
		// firstLayout keep their values.
		setRetainInstance(true);
		Logger.log("onCreate", Thread.currentThread().getStackTrace());
		// Listeners are made here so setupViews can register chainListener and refreshAdapter can
		// attach rowListener.
		chainListener = new OrderErrorListener(this);
		rowListener = new ActivityRefListener(this);
		accountSwitchReceiver = new AccountReceiver();
		accountSwitchReceiver.setListener(this);
		// Receivers are registered on the application context's LocalBroadcastManager. onDestroy must
		// unregister them from that same instance.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED"));
		// One receiver handles all four account actions and reports to this fragment through
		// AccountListener.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED_FAILED"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_SHOW_OE_ACCOUNT_DIALOG"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.registerReceiver(accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_IS_SWITCHING"));
		quoteResponseReceiver = new ResponseReceiver();
		quoteResponseReceiver.setListener(this);
		// One receiver handles both OCC and OCU responses; of these, only onOccResponse has a body
		// here.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.registerReceiver(quoteResponseReceiver, new IntentFilter("OCC_RESPONSE_RECEIVED"));
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.registerReceiver(quoteResponseReceiver, new IntentFilter("OCU_RESPONSE_RECEIVED"));

		if (QuoteDetailManager.getInstance()
				.getCurrentQuote() != null) {
			Logger.log("onCreate with contract name: " + QuoteDetailManager.getInstance()
					.getCurrentQuote()
					.getCurrency(), Thread.currentThread().getStackTrace());
		}
	}

	@Override
	public void onOccResponse() {
		// Tabs are rebuilt before the store starts, so a pending month index is applied first.
		rebuildMonthTabs();
		OcSettingsManager.getInstance()
				.getStore()
				.start();
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the caller attaches the returned view.
		View rootView = inflater.inflate(R.layout.options_chain, null);

		futureDetailsPanel = rootView.findViewById(R.id.FutureDetailsPanel);
		loadingOptionsProgress = rootView.findViewById(R.id.LoadingOptionsDataProgress);
		loadingSpinner = new ProgressBar(getContext());
		loadingSpinner.setIndeterminate(true);
		loadingSpinner.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_bar));
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
		);
		params.gravity = Gravity.CENTER;
		// The spinner overlay is built in code, fills detailsLayout and starts hidden;
		// updateProgressOverlay toggles it.
		progressOverlay = new FrameLayout(getContext());
		progressOverlay.addView(loadingSpinner, params);
		progressOverlay.setVisibility(View.GONE);
		detailsLayout = rootView.findViewById(R.id.detailsLayout);
		detailsLayout.addView(progressOverlay, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT
		));
		strategyLegsPanel = rootView.findViewById(R.id.strategy_legs_panel);
		requestQuoteButton = rootView.findViewById(R.id.RequestQuoteTextView);
		requestQuoteButton.setOnClickListener(this);
		strategyBuilderToggle = rootView.findViewById(R.id.StrategyBuilderToggleButton);
		// The builder toggle shows only when both strategy-builder features and order entry are
		// enabled.
		boolean enabledNewStrategyBuilder =
				FeatureRegistry.getInstance()
								.isFeatureEnabled(Feature.StrategyBuilder)
						&& FeatureRegistry.getInstance()
								.isFeatureEnabled(
										Feature.StrategyBuilderOnOptionsChain
								) && AppConfig.getInstance().isOrderEntryEnabled();

		if (enabledNewStrategyBuilder) {
			strategyBuilderToggle.setVisibility(View.VISIBLE);
		} else {
			strategyBuilderToggle.setVisibility(View.GONE);
		}
		// Panels start from the manager's builder state; onResume sets them again.
		if (OptionChainManager.getInstance()
				.isStrategyEnabled()) {
			strategyLegsPanel.setVisibility(View.VISIBLE);
			futureDetailsPanel.setVisibility(View.GONE);
		} else {
			strategyLegsPanel.setVisibility(View.GONE);
			futureDetailsPanel.setVisibility(View.VISIBLE);
		}
		strategyBuilderToggle.setOnClickListener(this::onStrategyBuilderToggled);
		recyclerView = rootView.findViewById(R.id.recyclerView);
		return rootView;
	}

	@Override
	public void onDestroy() {
		Logger.log("onDestroy", Thread.currentThread().getStackTrace());
		// Listeners are detached before the receivers are unregistered, so a late broadcast
		// reaches no fragment.
		this.clickHandler = null;
		OptionChainManager.getInstance().listeners.remove(this.chainListener);
		this.chainListener = null;
		this.quoteUpdateListener = null;
		OrderEntryManager.getInstance()
				.removeListener(this);
		this.accountSwitchReceiver.clearListener();
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.unregisterReceiver(accountSwitchReceiver);
		this.quoteResponseReceiver.clearListener();
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext())
				.unregisterReceiver(quoteResponseReceiver);
		this.setLoading(false);
		// The strategy is reset and builder mode turned off, so the next chain starts with no
		// legs.
		StrategyManager.getInstance()
				.reset();
		strategyNameView.setText("-");
		OptionChainManager.getInstance()
				.setStrategyEnabled(false);
		// Pairs with setListener in onStart.
		SymbolSearchSession.getInstance()
				.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onLocResponse() {

	}

	@Override
	public void onStateChanged(ServerError error) {

	}

	@Override
	public void onLoggedIn() {
		DialogManager.getInstance()
				.dismissById(ErrorCode.OE_LOGGING_IN.getCode());
	}

	@Override
	public void onOcpResponse() {

	}

	@Override
	public void onAccountDialog() {
		// The switch button stays disabled while the dialog is open; the account callbacks
		// re-enable it.
		accountSwitchLayout.setButtonEnabled(false);
		accountDialog = SwitchOEAccountDialog.newInstance();
		accountDialog.showDialog(getParentFragmentManager());
	}

	@Override
	public boolean canGoBack() {
		presenter.clearEntries();
		return true;
	}

	@Override
	public void onPause() {
		// Pairs with addListener in onResume and onViewHidden.
		ActiveContractsManager.getInstance()
				.removeListener(quoteUpdateListener);
		super.onPause();
	}

	@Override
	public void onPageRemoved() {
		// Same rule as onRefreshFinished: redraw when rows remain, otherwise show loading.
		ListView listView = this.getListView();
		if (listView != null && listView.getCount() > 0) {
			listView.invalidateViews();
		} else {
			setLoading(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("strike", strikeValue);
		outState.putString("bid", bidValue);
		outState.putString("ask", askValue);

		// "pageIndex" is read back in setupViews on restore; the selected month id is written only
		// when one exists.
		if (presenter != null) {
			outState.putInt("pageIndex", presenter.getPosition());
			QuoteDetails entry = presenter.getSelectedEntry();
			if (entry != null) {
				outState.putString("curent month ID", entry.getId());
			}
		}
	}

	/**
	 * true highlights buy and grays sell; false grays buy and highlights sell.
	 */
	public void setBuySellButtons(boolean bidLargerThanAsk, Button buyBtn, Button sellBtn) {
		if (bidLargerThanAsk) {
			buyBtn.setBackgroundResource(R.drawable.ot_buy_button);
			sellBtn.setBackgroundResource(R.drawable.ot_gray_button_right);
		} else {
			buyBtn.setBackgroundResource(R.drawable.ot_gray_button_left);
			sellBtn.setBackgroundResource(R.drawable.ot_sell_button);
		}
	}

	@Override
	public void deliver(String result) {
		StrategyManager.getInstance()
				.getStrategy()
				.setLegContract(result, quantity);

		if (strategyAdapter != null) {
			strategyAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		SymbolSearchSession.getInstance()
				.setListener(this);
	}

	@Override
	public void onOcuResponse() {

	}

	@Override
	public void onStop() {
		// Stops the settings store; onResume, onOccResponse and setupViews start it again.
		super.onStop();
		OcSettingsManager.getInstance()
				.getStore()
				.stop();
	}

	@Override
	protected View createPageView(EditableItem template) {
		ListView listView = new CVSListView(getActivity());
		listView.setOnTouchListener(clickHandler);
		listView.setAdapter(new OptionsChainAdapter(getActivity(), (QuotePage) template));
		return listView;
	}

	@Override
	public void onPageSelected(int index) {
		super.onPageSelected(index);
		ListView listView = getListView();
		if (listView != null && listView.getCount() > 0) {
			listView.invalidateViews();
		} else {
			setLoading(!this.loadingFlag);
		}
	}

	@Override
	protected PagedComponent createNavigator() {
		// Lazily takes the OptionChainManager singleton and returns it as the navigator.
		if (presenter == null) {
			presenter = OptionChainManager.getInstance();
		}
		return presenter;
	}

	@Override
	protected ArrayList loadPageItems() {
		QuoteDetails entry = presenter.getSelectedEntry();
		if (entry != null) {
			return entry.getPages();
		}

		return null;
	}
}
