/*
 * Runs the order ticket screen on a shared OrderTicketData taken from OrderDataSourceManager. It
 * fills the form from that data, writes control values back to it, subscribes to a live quote for
 * the chosen contract and shows last tick, spread, bid and ask as quote events arrive. Placing an
 * order goes through a margin preview request when the order entry session is valid, and otherwise
 * straight to a confirmation dialog. onCreate registers account broadcasts and locks portrait on
 * phones. onViewCreated binds views and calls onResumeHook. onResume and onPause attach and detach
 * the active-contract listener and the quote. Static helpers take the fragment as a parameter so
 * the companion listener classes can change its state.
 */
package ro.ralbenex.android.orderticket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import java.text.NumberFormat;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSEditText;
import ro.ralbenex.android.components.CVSTextView;
import ro.ralbenex.android.components.FieldKind;
import ro.ralbenex.android.components.SwitchOEAccountDialog;
import ro.ralbenex.android.components.SwitchOEAccountLayout;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.components.symbolsearch.SymbolCallback;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderActionType;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quote.ContractType;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.ActiveContractsManager;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.ContractSize;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.OrderMarginRequest;
import ro.ralbenex.request.QuoteRequestManager;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.receivers.AccountListener;
import ro.ralbenex.receivers.AccountReceiver;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.DialogManager;

/**
 * The controller implementation for the OrderTicket screen.
 */
public class OrderTicketFragment extends OrderEntryFragment
    implements SymbolCallback, AccountListener {

  public static final int DEFAULT_MODE = 0;

  /**
   * Shared ticket state. It is null until onViewCreated fetches it, which is why onResumeHook and
   * onPause check for null. Controls are filled from it, and their values are written back on
   * pause, on save, on clear and before placing an order.
   */
  OrderTicketData orderTicketData;
  private Button buyButton;
  private Button sellButton;
  TextView lastTickLabel;
  private TextView spreadText;
  private TextView bidText;
  private TextView askText;
  private TextView placeOrderText;
  private ProgressBar previewProgress;
  CVSTextView descriptionLabel;
  private LinearLayout placeOrderLayout;
  private ImageView searchIcon;
  private Spinner orderTypeSpinner;
  private Spinner lifetimeSpinner;
  Button lifetimeButton;
  private View lifetimeLayout;
  CVSEditText contractField;
  private RadioGroup stepRadioGroup;
  private RadioButton standardRadio;
  private RadioButton miniRadio;
  private RadioButton microRadio;
  ValueIncrementDecrement quantityController;
  ValueIncrementDecrement limitController;
  ValueIncrementDecrement priceController;
  /**
   * One watcher instance is set as the value listener of the quantity, limit and price
   * controllers.
   */
  private final OrderTicketValueListener quantityWatcher =
      new OrderTicketValueListener(this);
  /**
   * Serves as both the focus listener and the editor-action listener for the contract field and
   * all three controllers.
   */
  private final OrderTicketEditorListener focusListener =
      new OrderTicketEditorListener(this);
  private SwitchOEAccountLayout switchOeAccountLayout;
  /**
   * Set to true whenever contract details are requested for a newly chosen symbol or for a ticket
   * that lacks a last tick or price. It is saved in onSaveInstanceState and restored in onCreate,
   * so it survives recreation.
   */
  boolean overridePrices;
  /**
   * The single quote currently subscribed, or null. registerContract replaces it and
   * unregisterQuote clears it. applyQuote ignores events while it is null.
   */
  Quote quote;
  final SymbolDetailsListener quoteListener = new SymbolDetailsListener(this);
  private final OrderTicketDateListener lifetimeDateListener = new OrderTicketDateListener(this);
  private final OrderTicketLifetimeListener lifetimeItemListener = new OrderTicketLifetimeListener(this);
  private final OrderTicketOrderTypeListener orderTypeItemListener = new OrderTicketOrderTypeListener(this);
  // whether the user may change the side and the contract
  boolean canEditSideAndContract = true;
  private AccountReceiver accountSwitchReceiver;
  /**
   * The orientation the activity requested before the portrait lock on phones. onDestroy restores
   * it.
   */
  private int savedOrientation;
  /**
   * The amount each increment or decrement adds or removes. It is derived from the quantity's
   * decimals in updateStepQuantity, replaced by the radio choice in onStepChanged, and forced to
   * STANDARD for non-FX contracts.
   */
  private ContractSize stepQuantity = ContractSize.STANDARD;
  /**
   * The last account dialog opened. onLoggedOut dismisses it if it is still showing.
   */
  private SwitchOEAccountDialog accountDialog;

  /**
   * Added in onResume and onDismiss and removed in onPause, so it receives active-contract events
   * only while the ticket is in front.
   */
  private final OrderTicketPlaceCallback oeStatusListener = new OrderTicketPlaceCallback(this);

  /**
   * Response handler for the margin preview request when the contract type is neither stock nor
   * option.
   */
  private final OrderTicketQuoteCallback sellPreviewCallback = new OrderTicketQuoteCallback(this);

  /**
   * Response handler for the margin preview request when the contract type is stock or option.
   */
  private final OrderResponseListener buyPreviewCallback = new OrderResponseListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.trace("onCreate", Thread.currentThread().getStackTrace());
    if (getArguments() != null) {
      canEditSideAndContract =
          getArguments().getBoolean("canEditSideAndContract", true);
    }
    if (!CVSApplication.getInstance().isTablet()) {
      Activity a = requireActivity();
      // Remember the current orientation before forcing portrait, so onDestroy can put it back.
      savedOrientation = a.getRequestedOrientation();
      a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    LocalBroadcastManager broadcastManager =
        LocalBroadcastManager.getInstance(CVSApplication.getInstance());

    accountSwitchReceiver = new AccountReceiver();
    accountSwitchReceiver.setListener(this);

    // The same receiver instance is registered for four actions. The single unregisterReceiver
    // call in onDestroy removes every one of these registrations.
    broadcastManager.registerReceiver(
        accountSwitchReceiver,
        new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED"));

    broadcastManager.registerReceiver(
        accountSwitchReceiver,
        new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED_FAILED"));

    broadcastManager.registerReceiver(
        accountSwitchReceiver,
        new IntentFilter("ACTION_SHOW_OE_ACCOUNT_DIALOG"));

    broadcastManager.registerReceiver(
        accountSwitchReceiver,
        new IntentFilter("ACTION_OE_ACCOUNT_IS_SWITCHING"));

    OrderEntryManager oem = OrderEntryManager.getInstance();
    // Checked only on first creation, so a restored fragment does not show the dialog again.
    if (savedInstanceState == null) {

      boolean connected = oem.isConnected();
      boolean connecting = oem.isConnecting();
      if (!connected && !connecting) {
        showOeDialog(ErrorCode.OE_NOT_CONNECTED);
      }
    } else {
      overridePrices = savedInstanceState.getBoolean("overridePrices");
    }

  }

  @Override
  public void onDismiss() {
    if (isAdded() && CVSApplication.getInstance().isAppVisible()) {
      ActiveContractsManager.getInstance().addListener(oeStatusListener);
      String[] ids = {quote.getContractId()};
      String[] symbols = {orderTicketData.getContractStr()};
      String s = Logger.newBuilder("Register contracts without set active \n Ids: ")
          .append(Arrays.toString(ids))
          .append("\n Symbols: ")
          .append(Arrays.toString(symbols))
          .toString();
      Logger.trace(s,
          Thread.currentThread().getStackTrace());
      QuoteRequestManager.getInstance().registerQuotesWithoutSetActive(ids, symbols, new ActiveIdsCallback(
          this));
    }

    if (OrderEntryManager.getInstance().isConnecting()) {
      showOeDialog(ErrorCode.OE_LOGGING_IN);
    }
  }

  @Override
  public void onViewCreated(View view, final Bundle savedInstanceState) {

    setHasOptionsMenu(true);
    MainActivity mainActivity = (MainActivity) getActivity();
    mainActivity.setProgressVisible(false);
    setTitleRes(equotes.cme.android.R.string.id_oe_order_ticket);
    orderTicketData = OrderDataSourceManager.getInstance().getDataSource();

    // A failed contract-details request is logged and not rethrown, so the view binding below
    // still runs.
    try {
      ContractCache.getInstance().requestContract(orderTicketData.getContractStr(), quoteListener, false);
    } catch (Exception e) {
      Logger.error(e, null);
    }

    buyButton = (Button) view.findViewById(equotes.cme.android.R.id.otBuyButton);
    sellButton = (Button) view.findViewById(equotes.cme.android.R.id.otSellButton);
    lifetimeButton = (Button) view.findViewById(equotes.cme.android.R.id.otLifetimeButton);
    lifetimeLayout = view.findViewById(equotes.cme.android.R.id.orderLifetimeButtonLayout);
    orderTypeSpinner = (Spinner) view.findViewById(equotes.cme.android.R.id.orderTypeSpinner);
    lifetimeSpinner = (Spinner) view.findViewById(equotes.cme.android.R.id.orderLifetimeSpinner);
    contractField = (CVSEditText) view.findViewById(equotes.cme.android.R.id.otContractTextField);
    priceController = (ValueIncrementDecrement) view.findViewById(equotes.cme.android.R.id.price_vid);
    limitController = (ValueIncrementDecrement) view.findViewById(equotes.cme.android.R.id.limit_vid);
    quantityController = (ValueIncrementDecrement) view.findViewById(equotes.cme.android.R.id.quantity_vid);
    quantityController.setValueType(FieldKind.FxQuantity);
    lastTickLabel = (TextView) view.findViewById(equotes.cme.android.R.id.otLastTickLabelValue);
    descriptionLabel = (CVSTextView) view.findViewById(equotes.cme.android.R.id.otOrderDescriptionLabel);
    placeOrderLayout = (LinearLayout) view.findViewById(equotes.cme.android.R.id.placeOrderLinearLayout);
    searchIcon = (ImageView)view.findViewById(equotes.cme.android.R.id.searchSymbol);
    switchOeAccountLayout = (SwitchOEAccountLayout)view.findViewById(equotes.cme.android.R.id.switchOEAccLayout1);
    switchOeAccountLayout.enableCompactMode();
    spreadText = (TextView) view.findViewById(equotes.cme.android.R.id.spreadValueTextView);
    bidText = (TextView) view.findViewById(equotes.cme.android.R.id.bidValueTextView);
    askText = (TextView) view.findViewById(equotes.cme.android.R.id.askValueTextView);
    placeOrderText = (TextView) view.findViewById(equotes.cme.android.R.id.placeOrderTextView);
    previewProgress = (ProgressBar) view.findViewById(equotes.cme.android.R.id.orderPreviewProgressBar);
    stepRadioGroup = (RadioGroup) view.findViewById(equotes.cme.android.R.id.stepQuantityRadioGroup);
    standardRadio = (RadioButton) view.findViewById(equotes.cme.android.R.id.stepQuantityStdRadioButton);
    miniRadio = (RadioButton) view.findViewById(equotes.cme.android.R.id.stepQuantityMinRadioButton);
    microRadio = (RadioButton) view.findViewById(equotes.cme.android.R.id.stepQuantityMicRadioButton);
    // The lifetime listener takes both selection events and touch events from the spinner.
    lifetimeSpinner.setOnItemSelectedListener(lifetimeItemListener);
    lifetimeSpinner.setOnTouchListener(lifetimeItemListener);

    setupLifetimeSpinner();
    orderTypeSpinner.setOnItemSelectedListener(orderTypeItemListener);
    setupOrderTypeSpinner();

    contractField.setOnFocusChangeListener(focusListener);
    quantityController.setOnFocusChangeListener(focusListener);
    priceController.setOnFocusChangeListener(focusListener);
    limitController.setOnFocusChangeListener(focusListener);
    contractField.setEditorActionListener(focusListener);
    quantityController.setOnEditorActionListener(focusListener);
    priceController.setOnEditorActionListener(focusListener);
    limitController.setOnEditorActionListener(focusListener);
    quantityController.setListener(quantityWatcher);
    limitController.setListener(quantityWatcher);
    priceController.setListener(quantityWatcher);
    // Symbols picked on the search screen come back through deliver. clear removes this listener
    // again.
    SymbolSearchSession.getInstance().setListener(this);
    onResumeHook();
  }

  /**
   * Shrinks only the last character to 80 percent size. For example, "1.2345" shows its final 5
   * smaller. Strings of length 0 or 1 are returned without a span.
   */
  private Spannable styleLastDigit(String value) {
    int index = value.length();
    SpannableString span = new SpannableString(value);
    if (index > 1) {
      span.setSpan(new RelativeSizeSpan(0.8f), index - 1, index,
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return span;
  }

  /**
   * The lifetime options depend on both the contract type and the current order type.
   * updateLifetimeOptions rebuilds this adapter when the option count changes.
   */
  final void setupLifetimeSpinner() {
    String contractType = orderTicketData.getContractType();
    OrderType orderType = orderTicketData.getOrderType();
    TimeInForce[] items = TimeInForce.getAvailableLifetimes(contractType, orderType);
    ArrayAdapter adapter =
        new ArrayAdapter<>(CVSApplication.getInstance(), equotes.cme.android.R.layout.spinner_item, items);
    adapter.setDropDownViewResource(equotes.cme.android.R.layout.spinner_item_dropdown);
    lifetimeSpinner.setAdapter(adapter);
  }

  /**
   * The order type options depend only on the contract type. updateLifetimeOptions later selects a
   * position here by the order type's ordinal.
   */
  final void setupOrderTypeSpinner() {
    String contractType = orderTicketData.getContractType();

    OrderType[] items = OrderType.getAvailableOrderTypes(contractType);
    ArrayAdapter adapter =
        new ArrayAdapter<>(CVSApplication.getInstance(), equotes.cme.android.R.layout.spinner_item, items);
    adapter.setDropDownViewResource(equotes.cme.android.R.layout.spinner_item_dropdown);

    orderTypeSpinner.setAdapter(adapter);
  }


  /**
   * Detaches the fragment from symbol search, order entry and session login callbacks. It is
   * called on back navigation and after a confirmed order that leaves or re-shows the ticket.
   */
  private void clear() {
    SymbolSearchSession.getInstance().removeListener(this);
    OrderEntryManager.getInstance().removeListener(this);
    SessionManager.getInstance().removeLoginListener(this);
  }

  /**
   * Keeps the lifetime choice, the lifetime spinner options, the order type selection and the
   * price field visibility consistent with the current order type, then refreshes the preview
   * text. For example, FOK with a STP order type is first reset to DAY, and the spinner options
   * are then recomputed for STP.
   */
  final void updateLifetimeOptions() {
    OrderType mktOrderType = OrderType.MKT;
    OrderType lmtOrderType = OrderType.LMT;
    TimeInForce lifetime = orderTicketData.getOrderLifetime();
    OrderType orderType = orderTicketData.getOrderType();
    boolean lifetimeIoc = lifetime == TimeInForce.FAK || lifetime == TimeInForce.FOK;
    boolean orderTypeIo = orderType == mktOrderType || orderType == lmtOrderType;

    // FAK or FOK lifetime can be selected for MKT and LMT order types only.
    // as soon as we change order type to a type other than MKT or LMT,
    // we need to alter lifetime to any but FAK or FOK one.
    if (lifetimeIoc && !orderTypeIo) {
      orderTicketData.setOrderLifetime(TimeInForce.DAY);
    }

    // make sure that we switch spinner lifetime options when order type changes
    String contractType = orderTicketData.getContractType();
    TimeInForce[] items = TimeInForce.getAvailableLifetimes(contractType, orderType);
    int count = items.length;
    SpinnerAdapter currentAdapter = lifetimeSpinner.getAdapter();
    int adapterSize = currentAdapter.getCount();
    // The adapter is rebuilt only when the option count differs. Two order types with the same
    // number of lifetimes keep the existing adapter and its current selection.
    if (adapterSize != count) {
      ArrayAdapter adapter =
          new ArrayAdapter<>(CVSApplication.getInstance(), equotes.cme.android.R.layout.spinner_item, items);

      adapter.setDropDownViewResource(equotes.cme.android.R.layout.spinner_item_dropdown);
      lifetimeSpinner.setAdapter(adapter);

      // make sure we preselect an appropriate lifetime
      // in case lifetime and orderType doesn't match, the lifetime will be changed to the most appropriate lifetime
      // when lifetime list is updated.
      int index = 0;
      // Find the stored lifetime in the new list. If it is absent, index stays 0 and the first
      // option is selected.
      for (int i = 0; i < items.length; i++) {
        if (items[i] == lifetime) {
          index = i;
          break;
        }
      }
      final int finalIndex = index;
      // Posted so the selection is applied after the spinner has taken in the new adapter.
      lifetimeSpinner.post(() -> lifetimeSpinner.setSelection(finalIndex));

      adapter.setDropDownViewResource(equotes.cme.android.R.layout.spinner_item_dropdown);
    }
    // The spinner position is taken to be the enum ordinal of the order type.
    final int finalOrderTypeIndex = orderType.ordinal();
    orderTypeSpinner.post(() -> orderTypeSpinner.setSelection(finalOrderTypeIndex));
    // hide price controller if order is MKT. This way the layout will stay the same regardless of order type.
    if (orderType == mktOrderType) {
      // INVISIBLE keeps the price row's space, while the limit row is removed entirely.
      priceController.setVisibility(View.INVISIBLE);
      limitController.setVisibility(View.GONE);
    } else if (orderType == OrderType.STWL) {
      limitController.setVisibility(View.VISIBLE);
      priceController.setVisibility(View.VISIBLE);
    } else {
      limitController.setVisibility(View.GONE);
      priceController.setVisibility(View.VISIBLE);
    }
    refreshPreview();
  }

  /**
   * For FX contracts, this shows the step radio group and picks the step from the number of
   * decimals in the stored quantity. Other contract types hide the group and use STANDARD.
   */
  final void updateStepQuantity() {
    ContractSize standardQuantity = ContractSize.STANDARD;
    ContractSize micro = ContractSize.MICRO;
    String contractType = orderTicketData.getContractType();
    if (Intrinsics.areEqual(ContractType.FX_CONTRACT.name(), contractType)) {
      stepRadioGroup.setVisibility(View.VISIBLE);
      Logger.trace("Quantity controller visibility is VISIBLE",
          Thread.currentThread().getStackTrace());
      String quantityValue = orderTicketData.getQuantityValue();
      // Examples: "10.25" has 2 decimals and gives MICRO, "1.5" gives MINI, "3" has no dot and
      // gives STANDARD. "1.125" has 3 decimals, so it also falls through to STANDARD.
      int dotLocation = quantityValue.indexOf('.');
      // the number of decimals of the quantity selects the step size
      ContractSize size = standardQuantity;
      if (dotLocation != -1) {
        int decimals = quantityValue.length() - dotLocation - 1;
        switch (decimals) {
          case 2:
            size = micro;
            break;
          case 1:
            size = ContractSize.MINI;
            break;
        }
      }
      stepQuantity = size;
      if (stepQuantity == ContractSize.MINI) {
        miniRadio.setChecked(true);
        Logger.trace("MINI RadioButton is checked", Thread.currentThread().getStackTrace());
      } else if (stepQuantity == micro) {
        microRadio.setChecked(true);
        Logger.trace("MICRO RadioButton is checked", Thread.currentThread().getStackTrace());
      } else {
        standardRadio.setChecked(true);
        Logger.trace("STANDARD RadioButton is checked", Thread.currentThread().getStackTrace());
      }
    } else {
      stepRadioGroup.setVisibility(View.GONE);
      Logger.trace("Quantity controller visibility is GONE",
          Thread.currentThread().getStackTrace());
      stepQuantity = standardQuantity;
    }
  }

  /**
   * Undoes onAccountDialog and onAccountSwitching: it re-enables the account switch button and the
   * place order area, hides the activity progress and restores the title.
   */
  private void showTicketAfterLogin() {
    switchOeAccountLayout.setButtonEnabled(true);
    placeOrderLayout.setEnabled(true);
    MainActivity mainActivity = (MainActivity) getActivity();
    mainActivity.setProgressVisible(false);
    setTitleRes(equotes.cme.android.R.string.id_oe_order_ticket);
  }

  @Override
  public void onDestroy() {
    if (!CVSApplication.getInstance().isTablet()) {
      requireActivity().setRequestedOrientation(savedOrientation);
    }
    accountSwitchReceiver.clearListener();
    LocalBroadcastManager local = LocalBroadcastManager.getInstance(CVSApplication.getInstance());
    local.unregisterReceiver(accountSwitchReceiver);
    Logger.trace("onDestroy", Thread.currentThread().getStackTrace());
    super.onDestroy();
  }

  @Override
  public void onResume() {
    ActiveContractsManager.getInstance().addListener(oeStatusListener);
    super.onResume();

    switchOeAccountLayout.refreshView();

    Logger.trace("onResume", Thread.currentThread().getStackTrace());
    if (SessionManager.getInstance().isLoginInProgress() && !SessionManager.getInstance().isLoggedIn()) {
      registerContract(orderTicketData.getContractStr());
    }
    resumed = true;

    OrderEntryManager oem = OrderEntryManager.getInstance();
    if (oem.isConnecting()) {
      showOeDialog(ErrorCode.OE_LOGGING_IN);
    } else if (!oem.isConnected() && !oem.isConnecting()) {
      showOeDialog(ErrorCode.OE_NOT_CONNECTED);
    }
  }

  @Override
  public void onAccountSwitched(String accountId, boolean accountAdded) {
    switchOeAccountLayout.setAccountText(accountId);
    showTicketAfterLogin();
  }

  @Override
  public void onAccountSwitchFailed() {
    showTicketAfterLogin();
  }

  @Override
  public void onAccountSwitching() {
    MainActivity mainActivity = (MainActivity) getActivity();
    mainActivity.setProgressVisible(true);
    setTitleRes(equotes.cme.android.R.string.id_loading);
  }

  @Override
  public void onAccountDialog() {
    switchOeAccountLayout.setButtonEnabled(false);
    placeOrderLayout.setEnabled(false);
    accountDialog = SwitchOEAccountDialog.newInstance();
    accountDialog.showDialog(getFragmentManager());
  }

  @Override
  public void onStateChanged(ServerError serverError) {
    Logger.trace("Fail login to OE. ", Thread.currentThread().getStackTrace());
    DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
  }

  @Override
  public void onLoggedIn() {
    Logger.trace("User is logged in to OE ", Thread.currentThread().getStackTrace());
    DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
    switchOeAccountLayout.refreshView();
    placeOrderLayout.setEnabled(true);
  }

  @Override
  public void onLoggedOut() {
    Logger.debug("User is logged out from OE. ");
    switchOeAccountLayout.refreshView();
    BaseDialogFragment dialog = accountDialog;
    if (dialog != null && dialog.isShowing()) {
      accountDialog.dismissSafely();
    }
  }

  @Override
  public boolean canGoBack() {
    Logger.debug("onBackPressed");
    clear();
    return true;
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {

    inflater.inflate(equotes.cme.android.R.menu.order_ticket, menu);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
    setRetainInstance(true);
    View view = inflater.inflate(equotes.cme.android.R.layout.order_ticket, null);
    return view;
  }

  @Override
  public void onClick(View view) {
    if (equotes.cme.android.R.id.otBuyButton == view.getId()) {
      Logger.debug("Side Buy Button pressed");
      buyButton.setBackgroundResource(equotes.cme.android.R.drawable.ot_buy_button);
      sellButton.setBackgroundResource(equotes.cme.android.R.drawable.ot_gray_button_right);
      orderTicketData.setOrderSide(OrderSide.Buy);
    } else if (equotes.cme.android.R.id.otSellButton == view.getId()) {
      Logger.debug("Side Sell Button pressed");
      sellButton.setBackgroundResource(equotes.cme.android.R.drawable.ot_sell_button);
      buyButton.setBackgroundResource(equotes.cme.android.R.drawable.ot_gray_button_left);
      orderTicketData.setOrderSide(OrderSide.Sell);
    } else if (equotes.cme.android.R.id.otLifetimeButton == view.getId()) {
      Logger.debug("Life Time Button pressed");
      DatePickerFragment picker =
          DatePickerFragment.newInstance(orderTicketData.getGoodTillDate().getTime(), lifetimeDateListener);

      DialogManager.getInstance().sendShow(picker);
    } else if (equotes.cme.android.R.id.placeOrderLinearLayout == view.getId()) {
      if (OrderEntryManager.getInstance().isConnected()) {
        Logger.trace("Place Order Button pressed ", Thread.currentThread().getStackTrace());
        if (OrderEntryManager.getInstance().isSessionValid()) {
          // Enters preview state: the place order text changes, a progress bar appears and the
          // area is disabled. resetPlaceOrderButton restores this state.
          placeOrderText.setText(mainActivity.getString(equotes.cme.android.R.string.id_ot_orderpreview));
          previewProgress.setVisibility(View.VISIBLE);
          placeOrderLayout.setEnabled(false);
          String contractType = orderTicketData.getContractType();
          // Stock and Option contracts get their own response handler
          boolean fx = !Intrinsics.areEqual(ContractType.STOCK_CONTRACT.name(), contractType) &&
              !Intrinsics.areEqual(ContractType.OPTION_CONTRACT.name(), contractType);
          // The handler is chosen from the contract type. An empty or unknown type counts as
          // neither stock nor option, so it takes the first handler.
          ResponseHandler responseHandler = fx
              ? sellPreviewCallback
              : buyPreviewCallback;
          ApiRequest orderMarginRequest =
              new OrderMarginRequest(orderTicketData, ScreenAction.ACTION_SCREEN_ORDER_TICKET,
                  responseHandler);

          // Marked non-silent before it is queued.
          orderMarginRequest.setSilent(false);
          NetworkRequestManager.getInstance().addRequest(orderMarginRequest);
        } else {
          // A connected but invalid session skips the margin preview and goes straight to the
          // confirmation dialog.
          placeOrder();
        }
      } else {
        Logger.debug("Place Order Button pressed. User is not connected to OE. ");
        showOeDialog(ErrorCode.OE_NOT_CONNECTED);
      }
    } else if (equotes.cme.android.R.id.searchSymbol == view.getId()) {
      Logger.trace("Search Symbol Button pressed. ", Thread.currentThread().getStackTrace());
      // A feature flag selects between the two search screens. Both report back through deliver.
      Class target = FeatureRegistry.getInstance().isFeatureEnabled(Feature.SymbolSearchNew) ?
          ro.ralbenex.android.components.choice.SymbolSearchFragment.class :
          SymbolSearchFragment.class;
      openScreen(target);
    }
    descriptionLabel.setText(orderTicketData.getOrderDescription());
  }

  /**
   * Builds a dialog only for OE_NOT_CONNECTED, with Yes and No buttons, and for OE_LOGGING_IN,
   * with a progress indicator. Any other code returns without showing anything.
   */
  private void showOeDialog(ErrorCode errorCode) {
    BaseDialogFragment errorDialog;
    switch (errorCode) {
      case OE_NOT_CONNECTED:
        Logger.trace("OE_NOT_CONNECTED dialog is showing.",
            Thread.currentThread().getStackTrace());
        errorDialog = BaseDialogFragment.create(errorCode);
        errorDialog.setTitleResource(equotes.cme.android.R.string.id_info);
        errorDialog.setNotificationType(NotificationCategory.ORDER_ENTRY);
        errorDialog.setMessageResource(equotes.cme.android.R.string.id_oe_youarenotconnectedtooe);
        errorDialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, equotes.cme.android.R.string.id_text_no);
        errorDialog.setButton(DialogInterface.BUTTON_POSITIVE, equotes.cme.android.R.string.id_text_yes,
            NotConnectedClickListener.INSTANCE);
        break;
      case OE_LOGGING_IN:
        Logger.trace("OE_LOGGING_IN dialog is showing.",
            Thread.currentThread().getStackTrace());
        errorDialog = BaseDialogFragment.create(errorCode);
        errorDialog.setProgress(true);
        errorDialog.setMessageResource(equotes.cme.android.R.string.id_oe_logginginwait);
        break;
      default:
        return;
    }
    DialogManager.getInstance().sendShow(errorDialog);
  }

  @Override
  public void onPause() {
    ActiveContractsManager.getInstance().removeListener(oeStatusListener);
    super.onPause();

    TimeInForce lifetime = null;
    OrderType orderType = null;
    if (orderTicketData != null && orderTicketData.isInLifetimeMode()) {
      lifetime = (TimeInForce) lifetimeSpinner.getSelectedItem();
      if (orderTicketData != null) {
        orderTicketData.setOrderLifetime(lifetime);
      }
    } else if (orderTicketData != null) {
      orderType = (OrderType) orderTypeSpinner.getSelectedItem();
      if (orderTicketData != null) {
        orderTicketData.setOrderType(orderType);
      }
    }
    Logger.debug("onPause");
    unregisterQuote();
    this.resumed = false;
  }

  /**
   * Does nothing when no quote is held. Setting quote to null lets registerContract subscribe
   * again, even for the same symbol.
   */
  private void unregisterQuote() {
    if (quote != null) {
      String[] strings = {quote.getContractId()};
      String s = Logger.newBuilder("Do unregister for ids: ").append(Arrays.toString(strings)).toString();
      Logger.info(s, null, null);
      QuoteRequestManager.getInstance().unregisterQuotes(strings);
      quote = null;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    TimeInForce lifetime = null;
    OrderType orderType = null;
    if (orderTicketData.isInLifetimeMode()) {
      lifetime = (TimeInForce) lifetimeSpinner.getSelectedItem();
      if (orderTicketData != null) {
        orderTicketData.setOrderLifetime(lifetime);
      }
    } else {
      orderType = (OrderType) orderTypeSpinner.getSelectedItem();
      if (orderTicketData != null) {
        orderTicketData.setOrderType(orderType);
      }
    }
    outState.putBoolean("overridePrices", overridePrices);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    if (itemId == equotes.cme.android.R.id.action_clear) {
      Logger.debug("Clear Button pressed");
      buyButton.setBackgroundResource(equotes.cme.android.R.drawable.ot_buy_button);
      sellButton.setBackgroundResource(equotes.cme.android.R.drawable.ot_gray_button_right);
      if (orderTicketData != null) {
        orderTicketData.setOrderSide(OrderSide.Buy);
      }
      lastTickLabel.setText("");
      contractField.setText("");
      orderTicketData.setContractStr("");
      orderTicketData.setQuantityStr("1");
      quantityController.setText("1");
      priceController.setText("");
      orderTicketData.setPriceStr("");
      limitController.setText("");
      orderTicketData.setLimitPriceStr("");
      orderTicketData.setOrderLifetime(TimeInForce.DAY);
      orderTicketData.setOrderType(OrderType.LMT);
      lifetimeLayout.setVisibility(View.GONE);
      unregisterQuote();
      lifetimeSpinner.setSelection(0);
      orderTypeSpinner.setSelection(0);
      descriptionLabel.setText("");
    } else if (itemId == equotes.cme.android.R.id.action_options) {
      Logger.trace("Options Button pressed", Thread.currentThread().getStackTrace());
      new OrderTicketSettingsDialog().showDialog(getFragmentManager());
    }
    return true;
  }

  /**
   * Registers the quote of the given symbol so that the bid, ask and last tick values get updated.
   *
   * @param symbol to be registered
   */
  final void registerContract(String symbol) {
    if (quote != null) {
      Logger.debug("Quote is not null");
      if (quote.getSymbol().equalsIgnoreCase(symbol)) {
        return;
      }
      unregisterQuote();
    }
    quote = new Quote(symbol, false);
    String[] ids = {quote.getContractId()};
    String[] symbols = {symbol};
    String s = Logger.newBuilder("Register contracts without set active \n Ids: ")
        .append(Arrays.toString(ids))
        .append("\n Symbols: ")
        .append(Arrays.toString(symbols))
        .toString();
    Logger.trace(s, Thread.currentThread().getStackTrace());
    QuoteRequestManager.getInstance().registerQuotesWithoutSetActive(ids, symbols, new ActiveIdsCallback(this));
  }

  @Override
  public void deliver(String chosenSymbol) {
    overridePrices = true;
    ContractCache.getInstance().requestContract(chosenSymbol, quoteListener, false);
    orderTicketData.setContractStr(chosenSymbol);
    Logger.debug("Contract was changed with: " + chosenSymbol);
    registerContract(chosenSymbol);
  }

  @SuppressLint("SetTextI18n")
  final void updateLifetimeButton() {
    TimeInForce lifetime = orderTicketData.getOrderLifetime();
    if (lifetime == TimeInForce.GTD) {
      lifetimeLayout.setVisibility(View.VISIBLE);
      lifetimeButton.setText(lifetime + "\n" + orderTicketData.getFormattedGoodTillDate());
    } else {
      lifetimeLayout.setVisibility(View.GONE);
    }
    refreshPreview();
  }

  @Override
  protected void onResumeHook() {
    if (orderTicketData == null) {
      return;
    }
    Logger.debug(
        Logger.newBuilder("The Order Ticket screen was created and build content with dataSource: ")
            .append(orderTicketData)
            .toString());

    // An empty last tick or price triggers a fresh contract-details request with overridePrices
    // set.
    if ("".equals(orderTicketData.getLastTickStr()) || "".equals(orderTicketData.getPriceStr())) {
      overridePrices = true;
      ContractCache.getInstance().requestContract(orderTicketData.getContractStr(), quoteListener, false);
    }

    boolean buy = orderTicketData.getOrderSide() == OrderSide.Buy;

    final int buyDrawable = buy ? equotes.cme.android.R.drawable.ot_buy_button : equotes.cme.android.R.drawable.ot_gray_button_left;
    buyButton.setBackgroundResource(buyDrawable);

    final int sellDrawable = buy ? equotes.cme.android.R.drawable.ot_gray_button_right : equotes.cme.android.R.drawable.ot_sell_button;
    sellButton.setBackgroundResource(sellDrawable);

    // Side, contract and search are enabled only for a new order and only when editing is allowed.
    // Clickability depends on the editing permission alone.
    buyButton.setEnabled(
        orderTicketData.getOperationType().equals(OrderActionType.ACTION_PLACE_ORDER)
            && canEditSideAndContract);
    buyButton.setClickable(canEditSideAndContract);

    sellButton.setEnabled(
        orderTicketData.getOperationType().equals(OrderActionType.ACTION_PLACE_ORDER)
            && canEditSideAndContract);
    sellButton.setClickable(canEditSideAndContract);

    contractField.setEnabled(
        orderTicketData.getOperationType().equals(OrderActionType.ACTION_PLACE_ORDER)
            && canEditSideAndContract);
    contractField.setClickable(canEditSideAndContract);
    contractField.setFocusable(canEditSideAndContract);

    searchIcon.setEnabled(
        orderTicketData.getOperationType().equals(OrderActionType.ACTION_PLACE_ORDER)
            && canEditSideAndContract);
    searchIcon.setClickable(canEditSideAndContract);

    // With the fixed-lifetime setting, a cancel-replace ticket cannot change its lifetime.
    if (AppConfig.getInstance().isLifetimeFixedOnReplace()) {
      if (orderTicketData.getOperationType() == OrderActionType.ACTION_CANCEL_REPLACE_ORDER) {
        lifetimeSpinner.setEnabled(false);
        lifetimeButton.setEnabled(false);
      }
    }

    if (orderTicketData.getOperationType() == OrderActionType.ACTION_CANCEL_REPLACE_ORDER) {
      lifetimeSpinner.setSelection(orderTicketData.getLifetimeIndex());
    }

    contractField.setText(orderTicketData.getContractStr());
    quantityController.setText(orderTicketData.getQuantityValue());
    limitController.setText(orderTicketData.getLimitPriceStr());
    lastTickLabel.setText(orderTicketData.getLastTickStr());
    spreadText.setText(orderTicketData.getDescriptionStr());
    bidText.setText(styleLastDigit(orderTicketData.getBidStr()));
    askText.setText(styleLastDigit(orderTicketData.getAskStr()));

    // The "----" placeholder price is replaced by the last tick, both in the field and in the
    // data.
    if (orderTicketData.getPriceStr().equals("----")) {
      priceController.setText(orderTicketData.getLastTickStr());
      orderTicketData.setPriceStr(orderTicketData.getLastTickStr());
    } else {
      priceController.setText(orderTicketData.getPriceStr());
    }

    descriptionLabel.setText(orderTicketData.getOrderDescription());
    // Move cursor to the end of field.
    contractField.setSelection(contractField.getText().length());
    quantityController.setSelectionPosition(quantityController.getText().length());
    priceController.setSelectionPosition(priceController.getText().length());
    limitController.setSelectionPosition(limitController.getText().length());

    // The step listener is attached before updateStepQuantity checks a radio button, so that
    // automatic check also updates stepQuantity.
    stepRadioGroup.setOnCheckedChangeListener(this::onStepChanged);

    updateStepQuantity();
    updateLifetimeOptions();
    updateLifetimeButton();
  }

  /**
   * Returns 0 when the text is empty, null or not a plain number. For example, "1,5" fails to
   * parse and yields 0, and the error is logged.
   */
  private float parseQuantity() {
    float quantity = 0;
    try {
      quantity = Float.parseFloat(quantityController.getText());
    } catch (Exception e) {
      Logger.error(e, null);
    }
    return quantity;
  }

  static void showMessageDialog(OrderTicketFragment fragment, String message) {
    // Builds an info dialog with the given message and a single OK button, and registers it for
    // events.
    BaseDialogFragment dialog = new BaseDialogFragment();
    dialog.setTitleResource(equotes.cme.android.R.string.id_info);
    dialog.setMessage(message);
    dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, equotes.cme.android.R.string.id_text_ok);
    dialog.registerForEvents();
  }

  final void placeOrder() {
    // Copy the on-screen text into the data first, so the confirmation message and the order use
    // what the user sees.
    orderTicketData.setContractStr(contractField.getText().toString());
    orderTicketData.setQuantityStr(quantityController.getText());
    orderTicketData.setPriceStr(priceController.getText());
    orderTicketData.setLimitPriceStr(limitController.getText());
    BaseDialogFragment metaData = BaseDialogFragment.create(ErrorCode.PLACE_ORDER);
    metaData.setTitle(CVSApplication.getInstance().getString(equotes.cme.android.R.string.id_oe_placeorder));
    metaData.setMessage(OrderDataSourceManager.getInstance().buildConfirmationMessage());
    metaData.setCancelable(false);
    metaData.setButton(DialogInterface.BUTTON_POSITIVE, equotes.cme.android.R.string.id_text_yes,
        (dialog, which) -> {
          Logger.trace("Place Order dialog is showing and user was pressed 'YES' . ",
              Thread.currentThread().getStackTrace());
          dialog.dismiss();
          OrderDataSourceManager.getInstance().placeOrder();
          PrefsStore otConfigStore = PrefsStore.get("otSettings");
          int orderTicketSettings =
              otConfigStore.getInt("orderTicketSettings", equotes.cme.android.R.id.radio1);
          // the setting holds either an index or a radio button id
          if (orderTicketSettings != 0 && orderTicketSettings != equotes.cme.android.R.id.radio0) {
            if (orderTicketSettings == 1 || orderTicketSettings == equotes.cme.android.R.id.radio1) {
              clear();
              showFragment(this);
            }
          } else {
            clear();
            mainActivity.selectTabByKey("ordPositions");
          }
        });
    metaData.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, equotes.cme.android.R.string.id_text_no);
    DialogManager.getInstance().sendShow(metaData);
  }

  /**
   * Reads the description from the manager's current data source, not from the field. It skips the
   * update when the manager has no data source.
   */
  final void refreshPreview() {
    if (OrderDataSourceManager.getInstance().getDataSource() != null) {
      String description = OrderDataSourceManager.getInstance().getDataSource().getOrderDescription();
      Logger.debug(Logger.concat("Update Order Preview. The new text is: ", description));
      descriptionLabel.setText(description);
    }
  }

  /**
   * Restores the place order text, hides the preview progress and re-enables the area disabled in
   * onClick.
   */
  static void resetPlaceOrderButton(OrderTicketFragment fragment) {
    fragment.placeOrderText.setText(fragment.mainActivity.getString(equotes.cme.android.R.string.id_oe_placeorder));
    fragment.previewProgress.setVisibility(View.GONE);
    fragment.placeOrderLayout.setEnabled(true);
  }

  /**
   * Sets quantity "1" in both the data and the field.
   */
  static void resetQuantity(OrderTicketFragment fragment) {
    fragment.orderTicketData.setQuantityStr("1");
    fragment.quantityController.setText("1");
  }

  /**
   * Adds one step and formats with a dot and no grouping, so parseQuantity reads it back, keeping
   * at most 2 decimals. For example, 1 plus a step of 0.1 gives "1.1". The result is not clamped.
   */
  static String increaseQuantity(OrderTicketFragment fragment) {
    float quantity = fragment.parseQuantity() + fragment.stepQuantity.getValue();
    NumberFormat format = NumberFormat.getInstance(java.util.Locale.US);
    format.setGroupingUsed(false);
    format.setMaximumFractionDigits(2);
    String newQuantityStr = format.format(quantity);
    fragment.orderTicketData.setQuantityStr(newQuantityStr);
    Logger.info("User increased quantity to: " + newQuantityStr,
        null, fragment.getClass());
    return newQuantityStr;
  }

  /**
   * Subtracts one step and formats the result like increaseQuantity. Float error is rounded away
   * by the 2-digit limit: 0.3 minus a step of 0.1 gives 0.20000002, shown as "0.2". Text that
   * cannot be parsed counts as 0, so a step of 1 then gives "-1".
   */
  static String decreaseQuantity(OrderTicketFragment fragment) {
    float quantity = fragment.parseQuantity() - fragment.stepQuantity.getValue();
    NumberFormat format = NumberFormat.getInstance(java.util.Locale.US);
    format.setGroupingUsed(false);
    format.setMaximumFractionDigits(2);
    String value = format.format(quantity);
    fragment.orderTicketData.setQuantityStr(value);
    Logger.info("User decreased quantity to: " + value,
        null, fragment.getClass());
    return value;
  }

  /**
   * Merges every entry in the event's "QU" array whose "ID" matches the held quote into that
   * quote. It then copies the non-empty last, spread, bid and ask values into the data and the
   * labels. The method returns early while no quote is held.
   */
  static void applyQuote(OrderTicketFragment fragment, JSONObject orderEvent) {
    if (fragment.quote == null) {
      Logger.debug("Error: Order ticket quote is null");
      return;
    }
    JSONArray quotes = orderEvent.optJSONArray("QU");
    if (quotes != null) {
      for (int index = 0; index < quotes.length(); index++) {
        JSONObject quoteJson = quotes.optJSONObject(index);
        if (fragment.quote.getContractId().equals(quoteJson.opt("ID"))) {
          fragment.quote.parseJson(quoteJson);
        }
      }
    }

    String last = fragment.quote.getLast();
    // Empty values are skipped, so the previous value stays on screen.
    if (!"".equals(last)) {
      fragment.orderTicketData.setLastTickStr(last);
      // The last tick label is rewritten only when it already shows text. After the clear action
      // empties it, later ticks update the data but not the label.
      if (!"".contentEquals(fragment.lastTickLabel.getText())) {
        fragment.lastTickLabel.setText(last);
      }
    }

    String spread = fragment.quote.getSpread();
    if (!"".equals(spread)) {
      fragment.orderTicketData.setDescriptionStr(spread);
      fragment.spreadText.setText(spread);
    }

    String bidValue = fragment.quote.getBidPrice();
    if (!"".equals(bidValue)) {
      fragment.orderTicketData.setBidStr(bidValue);
      fragment.bidText.setText(fragment.styleLastDigit(bidValue));
    }

    String askValue = fragment.quote.getAskPrice();
    if (!"".equals(askValue)) {
      fragment.orderTicketData.setAskStr(askValue);
      fragment.askText.setText(fragment.styleLastDigit(askValue));
    }
  }

  /**
   * Maps the checked radio button to a step size. An unknown id leaves the current step unchanged,
   * and the step is logged either way.
   */
  public void onStepChanged(RadioGroup radioGroup, int checkedId) {
    switch (checkedId) {
      case equotes.cme.android.R.id.stepQuantityStdRadioButton:
        stepQuantity = ContractSize.STANDARD;
        break;
      case equotes.cme.android.R.id.stepQuantityMicRadioButton:
        stepQuantity = ContractSize.MICRO;
        break;
      case equotes.cme.android.R.id.stepQuantityMinRadioButton:
        stepQuantity = ContractSize.MINI;
        break;
      default:
        break;
    }
    Logger.info("User changed quantity step to "
            + stepQuantity.name(),
        null, getClass());
  }
}
