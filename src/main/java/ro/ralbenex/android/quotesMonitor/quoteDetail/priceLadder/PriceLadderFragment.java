/*
 * Drives a price-ladder screen for one contract: it shows the quote header (last, change, high,
 * low, position, average and profit figures) above a list of price rows, and offers buy, sell,
 * cancel, flatten and reverse actions that hand off to an order ticket or confirmation dialog. The
 * current contract lives in contractName and in the shared PriceLadderManager singleton, which
 * holds the source quote and the ladder data the adapter draws. A new symbol is routed through
 * onContractChanged, which clears the screen and either loads the contract from ContractCache or
 * asks the cache to fetch it with quoteListener. loadQuote attaches an update listener and
 * registers the manager for live data; onStart and onResumeHook call it, while onPause detaches
 * the listener and onStop stops the shared data store. Account broadcasts reach the
 * AccountListener callbacks through a local receiver registered in onCreate and released in
 * onDestroy.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSEditText;
import ro.ralbenex.android.components.SwitchOEAccountLayout;
import ro.ralbenex.android.components.SwitchOEAccountDialog;
import ro.ralbenex.android.components.dragndrop.DragAdapterListener;
import ro.ralbenex.android.components.symbolsearch.SymbolCallback;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;
import ro.ralbenex.android.order.ConversionMode;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.receivers.AccountListener;
import ro.ralbenex.receivers.AccountReceiver;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.DataManagerHolder;
import ro.ralbenex.request.PriceLadderFixedRequest;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.DialogManager;
import ro.ralbenex.android.components.coverflow.GestureTouchListener;

public class PriceLadderFragment extends OrderEntryFragment implements SymbolCallback, AccountListener {
    /**
     * Number of ladder levels passed to PriceLadderManager.setSelectedIndex in loadQuote: 17 on
     * tablets, 10 otherwise. It is fixed once, when the class loads.
     */
    private static final int maxDepth = CVSApplication.getInstance().isTablet() ? 17 : 10;
    public static final int DEFAULT_STATE = 0;
    /**
     * Built in onCreate and handed to ContractCache.requestContract whenever a contract is not
     * cached yet.
     */
    private PriceLadderEventHandler quoteListener;
    /**
     * Set by loadQuote each time it attaches a new update listener, and cleared in onPause.
     */
    PriceLadderUpdateListener quoteRequest;
    private SwitchOEAccountLayout switchAccountLayout;
    private SwitchOEAccountDialog accountFragment;
    private AccountReceiver accountSwitchReceiver;
    BaseDialogFragment messageDialog;
    ListView priceLadderList;
    /**
     * The contract shown on screen; an empty string means no contract is chosen, which makes
     * loadQuote skip its network request.
     */
    String contractName = "";
    /**
     * True between onResume and onPause.
     */
    boolean resumed2 = false;
    /**
     * Mirrors the last value given to setLoading.
     */
    boolean loading = false;
    String pendingContract = "";
    PriceLadderRow ladderSubscriber;
    private CVSEditText contractEdit;
    private  TextView lastText;
    private TextView changeText;
    private  TextView highText;
    private  TextView lowText;
    private  TextView oplText;
    private  TextView tplText;
    private  TextView posText;
    private  TextView avgText;
    private Button sellButton;
    private Button buyButton;
    private Button doneButton;
    private Button sellMarketButton;
    private Button sellLimitButton;
    private Button buyMarketButton;
    private Button buyLimitButton;
    private Button cancelSellOrdersButton;
    private Button cancelBuysOrdersButton;
    PriceLadderAdapter ladderAdapter;
    PriceLadderStateListener stateListener;
    ArrayList rows;
    private ProgressBar loadingProgress;
    /**
     * Set whenever onContractChanged switches to a different symbol.
     */
    boolean contractChanged;
    /**
     * Starts true and is set again by clearUi, so each freshly cleared screen is marked as needing
     * its header rebuilt.
     */
    boolean needsHeaderReset = true;
    /**
     * Switched only between LMT and STOP by toggleOrderType; any other value is left as it is
     * there.
     */
    OrderType orderType;
    PriceLadderRow accountSubscriber;
    /**
     * Created with this fragment at construction time, before any view exists.
     */
    private final DragAdapterListener inputListener = new PriceLadderEmptyCallback(this);

    /**
     * Re-enables the account switch button, which onAccountDialog disables, and ends the loading
     * state started by onAccountSwitching.
     */
    @Override
    public void onAccountSwitchFailed() {
        this.switchAccountLayout.setButtonEnabled(true);
        setLoading(false);
    }

    @Override
    public void onAccountSwitching() {
        setLoading(true);
    }

    /**
     * Dismisses the logging-in dialog by its ErrorCode id and refreshes the account layout so it
     * reflects the new login.
     */
    @Override
    public void onLoggedIn() {
        Logger.info("User is logged in to OE", Thread.currentThread().getStackTrace());
        DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
        this.switchAccountLayout.refreshView();
    }

    /**
     * Also closes the account picker if it is open, since no account can be picked once logged
     * out.
     */
    @Override
    public void onLoggedOut() {
        Logger.info("User was logged out from OE", Thread.currentThread().getStackTrace());
        this.switchAccountLayout.refreshView();
        if (this.accountFragment != null && accountFragment.isShowing()) {
            this.accountFragment.dismissSafely();
        }
    }

    /**
     * Shows the new account code and undoes both the disabled button and the loading state set
     * while switching.
     */
    @Override
    public void onAccountSwitched(String accountCode, boolean isForex) {
        this.switchAccountLayout.setAccountText(accountCode);
        this.switchAccountLayout.setButtonEnabled(true);
        setLoading(false);
    }

    /**
     * The button stays disabled until the switch succeeds or fails, which stops a second picker
     * being opened meanwhile.
     */
    @Override
    public void onAccountDialog() {
        this.switchAccountLayout.setButtonEnabled(false);
        accountFragment = SwitchOEAccountDialog.newInstance();
        accountFragment.showDialog(getParentFragmentManager());
    }

    /**
     * Called on a login failure; it only closes the logging-in dialog and leaves the account
     * layout unchanged.
     */
    @Override
    public void onStateChanged(ServerError e) {
        Logger.info("User was fail to login to OE", Thread.currentThread().getStackTrace());
        DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
    }

    /**
     * Symbol search result. An empty symbol raises the invalid-symbol dialog; any other symbol is
     * written into the contract field and then loaded.
     */
    @Override
    public void deliver(String symbol) {
        if(symbol.equals("")) {
            showDialog(ErrorCode.INVALID_SYMBOL);
        } else {
            setContractText(this.contractEdit, symbol);
            onContractChanged(symbol);
        }
    }

    /**
     * Three cases: an empty symbol restores the field to the ladder's current contract, if there
     * is one; a symbol equal to contractName does nothing; a different symbol clears the screen
     * and loads it. For example, with "ES" showing, submitting "ES" again is ignored, while "NQ"
     * clears the header, sets contractChanged, and either loads from cache or requests it, then
     * shows loading.
     */
    public void onContractChanged(String symbol) {
        Logger.info("Contract was changed. The new contract is: " + symbol, Thread.currentThread().getStackTrace());
        if ("".equals(symbol)) {
            if (PriceLadderManager.getInstance().getLadder() != null) {
                this.setContractText(this.contractEdit, PriceLadderManager.getInstance().getLadder().getContract());
            }
        } else if (!symbol.equals(this.contractName)) {
            this.contractName = symbol;
            this.contractChanged = true;
            this.clearUi();
            if (ContractCache.getInstance().containsSymbol(symbol)) {
                this.loadContract(symbol);
            } else {
                ContractCache.getInstance().requestContract(symbol, this.quoteListener, false);
            }

            this.setLoading(true);
        }

    }

    /**
     * Normalises the name through ContractCache.getSymbol before use, so contractName holds the
     * cache's form of the symbol. The source quote and ladder are installed in the manager before
     * the adapter is refreshed and loadQuote runs, so both see the new contract.
     */
    public void loadContract(String lastChangedContract) {
        this.contractName = ContractCache.getInstance().getSymbol(lastChangedContract);
        Quote quote = new Quote(ContractCache.getInstance().getSymbol(this.contractName), false);
        // The quote's last value is the cached contract's last price, and the same cache
        // supplies the symbol.
        quote.setLast(ContractCache.getInstance().getLotSize(this.contractName));
        // The symbol is applied to the quote after it is built as well as passed to the
        // constructor.
        quote.setSymbol(ContractCache.getInstance().getSymbol(this.contractName));
        PriceLadderManager.getInstance().setSource(quote);
        PriceLadderManager.getInstance().setLadder(new PriceLadderData(this.contractName));
        this.priceLadderList.setVisibility(View.VISIBLE);
        this.ladderAdapter.notifyDataSetChanged();
        this.loadQuote(this.contractName);
        this.setContractText(this.contractEdit, this.contractName);
    }

    /**
     * Builds a dialog for the given code and sends it to DialogManager. Each case branch
     * configures one kind of dialog and logs its name. A code whose ordinal matches none of the
     * cases yields a dialog that is created but never shown.
     */
    final void showDialog(ErrorCode errorCode){
        BaseDialogFragment dialog = BaseDialogFragment.create(errorCode);
        // Dialog kinds are told apart by their position in ErrorCode
        switch (errorCode.ordinal()){
            // Offers a login screen; the bundle flag asks that screen to come back here
            // afterwards.
            case 80:
                dialog.setTitleResource(R.string.id_info);
                dialog.setMessageResource(R.string.id_oe_youarenotconnectedtooe);
                dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_no);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, (dialogInterface, i) -> {
                    Logger.info("OE_NOT_CONNECTED dialog is showing. The user was press 'YES' ", Thread.currentThread().getStackTrace());
                    dialogInterface.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("returnToPreviousScreen", true);
                    this.openScreenWithArgs(OeLoginFragment.class, bundle);
                });
                DialogManager.getInstance().sendShow(dialog);
                Logger.info("OE_NOT_CONNECTED dialog is showing ", Thread.currentThread().getStackTrace());
                break;

            // The message names the current contract; confirming runs onCancelBuysConfirmed.
            case 24:
                dialog.setTitleResource(R.string.id_pl_cancelorders);
                dialog.setMessage("Are you sure you want to CANCEL all BUYS orders for " + this.contractName + "?");
                dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_no);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, this::onCancelBuysConfirmed);
                DialogManager.getInstance().sendShow(dialog);
                Logger.info("CANCEL_BUYS dialog is showing ", Thread.currentThread().getStackTrace());
                break;

            // Same as the buys case but confirming runs onCancelSellsConfirmed.
            case 25:
                dialog.setTitleResource(R.string.id_pl_cancelorders);
                dialog.setMessage("Are you sure you want to CANCEL all SELLS orders for " + this.contractName + "?");
                dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_no);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, this::onCancelSellsConfirmed);
                DialogManager.getInstance().sendShow(dialog);
                Logger.info("CANCEL_SELLS dialog is showing ", Thread.currentThread().getStackTrace());
                break;

            // Builds a reverse order from the open position for contractName, stamped with the
            // active account, and shows it for confirmation. This relies on a position existing
            // for the contract, because the result of findPositionByContract is used without a
            // check.
            case 49:
                Order reverseOrder = OrdersNPositionsManager.getInstance().getAccount().findPositionByContract(this.contractName).toOrder(ConversionMode.REVERSE);
                reverseOrder.setAccount(OrderEntryManager.getInstance().getActiveAccountId());
                String reverseMessage = OrderEntryManager.getInstance().getActiveAccountId() + "\n" + this.getResources().getString(R.string.id_oe_areyousureyouwanttoplace) + "\n" + reverseOrder.describe();
                dialog.setTitleResource(R.string.id_oe_reverse);
                dialog.setMessage(reverseMessage);
                dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_no);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, new ReverseConfirmListener(reverseOrder));
                DialogManager.getInstance().sendShow(dialog);
                Logger.info("OE_REVERSE dialog is showing ", Thread.currentThread().getStackTrace());
                break;

            // Same as the reverse case but converts the position with ConversionMode.OFFSET.
            case 50:
                Order offsetOrder = OrdersNPositionsManager.getInstance().getAccount().findPositionByContract(this.contractName).toOrder(ConversionMode.OFFSET);
                offsetOrder.setAccount(OrderEntryManager.getInstance().getActiveAccountId());
                String offsetMessage = OrderEntryManager.getInstance().getActiveAccountId() + "\n" + this.getResources().getString(R.string.id_oe_areyousureyouwanttoplace) + "\n" + offsetOrder.describe();
                dialog.setTitleResource(R.string.id_oe_offset);
                dialog.setMessage(offsetMessage);
                dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_no);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, new OffsetConfirmListener(offsetOrder));
                DialogManager.getInstance().sendShow(dialog);
                Logger.info("OE_OFFSET dialog is showing ", Thread.currentThread().getStackTrace());
                break;

            // An error notice with only an OK button, so it takes no further action.
            case 32:
                dialog.setTitleResource(R.string.id_text_error);
                dialog.setMessageResource(R.string.id_alarms_pleaseinsertavalidsymbol);
                dialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                DialogManager.getInstance().sendShow(dialog);
                Logger.info("INVALID_SYMBOL dialog is showing ", Thread.currentThread().getStackTrace());
                break;
        }
    }

    /**
     * Dismisses before cancelling so the dialog is gone whatever the cancel call does; the cancel
     * is scoped to contractName and tagged as coming from the price ladder screen.
     */
    public void onCancelBuysConfirmed(DialogInterface dialogInterface, int whichButton) {
        Logger.info("CANCEL_BUYS dialog is showing. The user was press 'YES' ", Thread.currentThread().getStackTrace());
        dialogInterface.dismiss();
        OrderActions.cancelAllBuys(ScreenAction.ACTION_SCREEN_PRICE_LADDER, this.contractName);
    }

    public void onCancelSellsConfirmed(DialogInterface dialogInterface, int whichButton) {
        Logger.info("CANCEL_SELLS dialog is showing. The user was press 'YES' ", Thread.currentThread().getStackTrace());
        dialogInterface.dismiss();
        OrderActions.cancelAllSells(ScreenAction.ACTION_SCREEN_PRICE_LADDER, this.contractName);
    }

    /**
     * Sets the text and then hides the soft keyboard, so the field stops editing after a symbol is
     * chosen. It needs the fragment to be attached, since it reads the activity's input method
     * service.
     */
    private void setContractText(EditText editText, String newText) {
        editText.setText(newText);
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Inflates with no parent; the layout's root layout parameters are therefore not applied from
     * a container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.price_ladder_layout, null);
    }

    /**
     * Binds views and listeners, sets button labels, and fills the header from any ladder already
     * in the manager. Order-entry rows, buy and sell buttons and the account switcher are shown
     * only when AppConfig reports ready. It then starts loading and requests the current contract
     * if the cache lacks it.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.setTitleRes(R.string.id_pl_priceladder);
        this.priceLadderList = view.findViewById(R.id.priceladder_list);
        this.contractEdit = view.findViewById(R.id.edt_contract_priceladder);
        this.switchAccountLayout = view.findViewById(R.id.switchOEAccLayout1);
        this.lastText = view.findViewById(R.id.txt_last);
        this.changeText = view.findViewById(R.id.txt_chg);
        this.highText = view.findViewById(R.id.txt_hi);
        this.lowText = view.findViewById(R.id.txt_low);
        this.oplText = view.findViewById(R.id.txt_opl);
        this.tplText = view.findViewById(R.id.txt_tpl);
        this.posText = view.findViewById(R.id.txt_pos);
        this.avgText = view.findViewById(R.id.txt_avg);
        this.sellButton = view.findViewById(R.id.sell_button);
        this.buyButton = view.findViewById(R.id.buy_button);
        this.doneButton = view.findViewById(R.id.done_button);
        ImageView searchButton = view.findViewById(R.id.searchSymbol);
        this.loadingProgress = view.findViewById(R.id.LoadingPriceLadderProgress);
        this.buyMarketButton = view.findViewById(R.id.buy_market_button);
        this.sellMarketButton = view.findViewById(R.id.sell_market_button);
        this.buyLimitButton = view.findViewById(R.id.buy_limit_button);
        this.sellLimitButton = view.findViewById(R.id.sell_limit_button);
        this.cancelBuysOrdersButton = view.findViewById(R.id.cancel_buys_orders_button);
        this.cancelSellOrdersButton = view.findViewById(R.id.cancel_sell_orders_button);
        PriceLadderButtonListener listener = new PriceLadderButtonListener(this);
        this.sellButton.setOnClickListener(listener);
        this.buyButton.setOnClickListener(listener);
        this.doneButton.setOnClickListener(listener);
        this.buyMarketButton.setOnClickListener(listener);
        this.buyLimitButton.setOnClickListener(listener);
        this.sellLimitButton.setOnClickListener(listener);
        this.sellMarketButton.setOnClickListener(listener);
        this.cancelBuysOrdersButton.setOnClickListener(listener);
        this.cancelSellOrdersButton.setOnClickListener(listener);
        this.getView().findViewById(R.id.flat_button).setOnClickListener(listener);
        this.getView().findViewById(R.id.reverse_button).setOnClickListener(listener);
        PriceLadderRowListener adapterListener = new PriceLadderRowListener(this);
        // Both listeners are set as fields on the list, which is cast to
        // PriceLadderDragNDropListView, so the layout must supply that list type or the cast
        // throws.
        PriceLadderDropListener dragListener = new PriceLadderDropListener(this);
        ((PriceLadderDragNDropListView) priceLadderList).dropListener = dragListener;
        ((PriceLadderDragNDropListView) priceLadderList).rowListener = adapterListener;
        PriceLadderEditorListener editorListener = new PriceLadderEditorListener(this);
        this.contractEdit.setEditorActionListener(editorListener);
        SymbolSearchClickListener searchListener = new SymbolSearchClickListener(this);
        searchButton.setOnClickListener(searchListener);
        // Each label's format argument is a newline, which puts the button text on two lines.
        this.buyMarketButton.setText(this.getString(R.string.id_pl_buymkt, "\n"));
        this.buyLimitButton.setText(this.getString(R.string.id_pl_buylmt, "\n"));
        this.cancelBuysOrdersButton.setText(this.getString(R.string.id_pl_cxlbuys, "\n"));
        this.sellMarketButton.setText(this.getString(R.string.id_pl_sellmkt, "\n"));
        this.sellLimitButton.setText(this.getString(R.string.id_pl_selllmt, "\n"));
        this.cancelSellOrdersButton.setText(this.getString(R.string.id_pl_cxlsells, "\n"));
        ((TextView)view.findViewById(R.id.flat_button)).setText(this.getString(R.string.id_pl_flatmkt, "\n"));
        ((TextView)view.findViewById(R.id.reverse_button)).setText(this.getString(R.string.id_pl_revmkt, "\n"));
        this.contractEdit.setText(this.contractName);
        this.updateHeader();
        boolean enableOEControls = AppConfig.getInstance().isReady();
        Logger.info("enableOEControls is enable: " + enableOEControls, Thread.currentThread().getStackTrace());
        // 0 and 8 are View.VISIBLE and View.GONE.
        int visibility = enableOEControls ? 0 : 8;
        this.getView().findViewById(R.id.opl_row).setVisibility(visibility);
        this.getView().findViewById(R.id.tpl_row).setVisibility(visibility);
        this.getView().findViewById(R.id.pos_row).setVisibility(visibility);
        this.buyButton.setVisibility(visibility);
        this.sellButton.setVisibility(visibility);
        this.getView().findViewById(R.id.switch_account_label).setVisibility(visibility);
        this.getView().findViewById(R.id.switch_account_button).setVisibility(visibility);
        this.switchAccountLayout.setAccountText(OrderEntryManager.getInstance().getActiveAccountLabel());
        this.priceLadderList.setVerticalScrollBarEnabled(false);
        // A new adapter is made on each view creation; it draws whatever ladder PriceLadderManager
        // holds.
        this.ladderAdapter = new PriceLadderAdapter();
        this.priceLadderList.setAdapter(this.ladderAdapter);
        // The gesture listener is attached only when order entry is ready, the same condition that
        // shows the trading controls.
        GestureDetector gestureDetector = new GestureDetector(new PriceLadderGestureListener(this));
        GestureTouchListener gestureListener = new GestureTouchListener(gestureDetector);
        if (AppConfig.getInstance().isReady()) {
            this.priceLadderList.setOnTouchListener(gestureListener);
        }

        // Loading is shown even when the contract is already cached; onResume turns it off again
        // if no contract is set.
        if (!ContractCache.getInstance().containsSymbol(this.contractName)) {
            ContractCache.getInstance().requestContract(this.contractName, this.quoteListener, false);
        }
        this.setLoading(true);
    }

    /**
     * Restores the details view: it hides the top trading buttons, shows the detail rows and the
     * buy and sell buttons, and hides Done. It is the reverse of showLoggedInButtons and
     * showLoggedOutButtons.
     */
    static void hideTradingButtons(PriceLadderFragment priceLadderFragment) {
        priceLadderFragment.getView().findViewById(R.id.top_buttons_layout).setVisibility(View.GONE);
        priceLadderFragment.getView().findViewById(R.id.top_details_layout).setVisibility(View.VISIBLE);
        priceLadderFragment.getView().findViewById(R.id.opl_row).setVisibility(View.VISIBLE);
        priceLadderFragment.getView().findViewById(R.id.tpl_row).setVisibility(View.VISIBLE);
        priceLadderFragment.getView().findViewById(R.id.pos_row).setVisibility(View.VISIBLE);
        priceLadderFragment.buyButton.setVisibility(View.VISIBLE);
        priceLadderFragment.sellButton.setVisibility(View.VISIBLE);
        priceLadderFragment.doneButton.setVisibility(View.GONE);
    }

    /**
     * Reverses the open position. The stored mode defaults to R.id.showOT; a mode of 0 or
     * R.id.previewOrder asks for confirmation in a dialog, and any other mode opens the order
     * ticket with side and contract locked.
     */
    static void reversePosition(PriceLadderFragment priceLadderFragment) {
        Bundle args = new Bundle();
        args.putBoolean("canEditSideAndContract", false);
        int lastMode = PrefsStore.getNamed("otOffsetReverseSettings").getInt("orderTicketOffsetReverseSettings", R.id.showOT);
        // Gated by OrderActions.isModifiable for the source quote's currency. When that fails, a
        // notice appears only if order entry is connected; otherwise the tap does nothing.
        if (OrderActions.isModifiable(PriceLadderManager.getInstance().getSource().getCurrency(), ScreenAction.ACTION_SCREEN_PRICE_LADDER)){
            if (lastMode == 0 || lastMode == R.id.previewOrder) {
                priceLadderFragment.showDialog(ErrorCode.OE_REVERSE);
            } else {
                priceLadderFragment.openScreenWithArgs(OrderTicketFragment.class, args);
            }
        } else if (OrderEntryManager.getInstance().isConnected()) {
            Logger.info("This is no position to offset ", Thread.currentThread().getStackTrace());
            Toast.makeText(priceLadderFragment.getActivity(), priceLadderFragment.getString(R.string.id_oe_thereisnopositiontorev), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * While a login is in progress it shows the logging-in dialog instead. Otherwise it swaps the
     * details for the top button bar and shows only the sell-market, sell-limit and cancel-sells
     * buttons, with Done.
     */
    static void showLoggedInButtons(PriceLadderFragment priceLadderFragment) {
        if (OrderEntryManager.getInstance().isConnecting()) {
            priceLadderFragment.showDialog(ErrorCode.OE_LOGGING_IN);
        } else {
            priceLadderFragment.getView().findViewById(R.id.top_buttons_layout).setVisibility(View.VISIBLE);
            priceLadderFragment.getView().findViewById(R.id.top_details_layout).setVisibility(View.GONE);
            priceLadderFragment.getView().findViewById(R.id.opl_row).setVisibility(View.GONE);
            priceLadderFragment.getView().findViewById(R.id.tpl_row).setVisibility(View.GONE);
            priceLadderFragment.getView().findViewById(R.id.pos_row).setVisibility(View.GONE);
            priceLadderFragment.buyButton.setVisibility(View.GONE);
            priceLadderFragment.sellButton.setVisibility(View.GONE);
            priceLadderFragment.doneButton.setVisibility(View.VISIBLE);
            priceLadderFragment.buyMarketButton.setVisibility(View.GONE);
            priceLadderFragment.sellMarketButton.setVisibility(View.VISIBLE);
            priceLadderFragment.buyLimitButton.setVisibility(View.GONE);
            priceLadderFragment.sellLimitButton.setVisibility(View.VISIBLE);
            priceLadderFragment.cancelBuysOrdersButton.setVisibility(View.GONE);
            priceLadderFragment.cancelSellOrdersButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Flips between LMT and STOP.
     */
    static void toggleOrderType(PriceLadderFragment priceLadderFragment) {
        if(priceLadderFragment.orderType.equals(OrderType.LMT)) {
            priceLadderFragment.orderType = OrderType.STOP;
        }
        else if(priceLadderFragment.orderType.equals(OrderType.STOP)) {
            priceLadderFragment.orderType = OrderType.LMT;
        }
    }

    /**
     * Mirrors showLoggedInButtons but shows the buy-market, buy-limit and cancel-buys buttons
     * instead of the sell ones.
     */
    static void showLoggedOutButtons(PriceLadderFragment priceLadderFragment) {
        if (OrderEntryManager.getInstance().isConnecting()) {
            priceLadderFragment.showDialog(ErrorCode.OE_LOGGING_IN);
        } else {
            priceLadderFragment.getView().findViewById(R.id.top_buttons_layout).setVisibility(View.VISIBLE);
            priceLadderFragment.getView().findViewById(R.id.top_details_layout).setVisibility(View.GONE);
            priceLadderFragment.getView().findViewById(R.id.opl_row).setVisibility(View.GONE);
            priceLadderFragment.getView().findViewById(R.id.tpl_row).setVisibility(View.GONE);
            priceLadderFragment.getView().findViewById(R.id.pos_row).setVisibility(View.GONE);
            priceLadderFragment.buyButton.setVisibility(View.GONE);
            priceLadderFragment.sellButton.setVisibility(View.GONE);
            priceLadderFragment.doneButton.setVisibility(View.VISIBLE);
            priceLadderFragment.buyMarketButton.setVisibility(View.VISIBLE);
            priceLadderFragment.sellMarketButton.setVisibility(View.GONE);
            priceLadderFragment.buyLimitButton.setVisibility(View.VISIBLE);
            priceLadderFragment.sellLimitButton.setVisibility(View.GONE);
            priceLadderFragment.cancelBuysOrdersButton.setVisibility(View.VISIBLE);
            priceLadderFragment.cancelSellOrdersButton.setVisibility(View.GONE);
        }
    }


    /**
     * Flattens the open position using the same stored mode rule as reversePosition, but confirms
     * through the offset dialog.
     */
    static void offsetPosition(PriceLadderFragment priceLadderFragment) {
        Bundle args = new Bundle();
        args.putBoolean("canEditSideAndContract", false);
        int lastMode = PrefsStore.getNamed("otOffsetReverseSettings").getInt("orderTicketOffsetReverseSettings", R.id.showOT);
        // Gated by OrderActions.isCancellable; with no match a notice appears only when connected.
        if (OrderActions.isCancellable(PriceLadderManager.getInstance().getSource().getCurrency(), ScreenAction.ACTION_SCREEN_PRICE_LADDER)){
            if (lastMode == 0 || lastMode == R.id.previewOrder) {
                priceLadderFragment.showDialog(ErrorCode.OE_OFFSET);
            } else {
                priceLadderFragment.openScreenWithArgs(OrderTicketFragment.class, args);
            }
        } else if (OrderEntryManager.getInstance().isConnected()) {
            Logger.info("This is no position to offset ", Thread.currentThread().getStackTrace());
            Toast.makeText(priceLadderFragment.getActivity(), priceLadderFragment.getString(R.string.id_oe_thereisnopositiontoflat), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefills an order from the source quote's currency and last price as a market order, then
     * opens the order ticket. The manager must hold a source quote, since getSource() is
     * dereferenced directly.
     */
    static void placeMarketSell(PriceLadderFragment priceLadderFragment) {
        OrderActions.placeBuyQuote(PriceLadderManager.getInstance().getSource().getCurrency(), PriceLadderManager.getInstance().getSource().getLast(), OrderType.MKT, ScreenAction.ACTION_SCREEN_PRICE_LADDER);
        priceLadderFragment.openScreen(OrderTicketFragment.class);
    }

    /**
     * Prefills a market order through placeSellQuote from the source quote's currency and last
     * price, then opens the ticket.
     */
    static void placeMarketOrder(PriceLadderFragment priceLadderFragment) {
        OrderActions.placeSellQuote(PriceLadderManager.getInstance().getSource().getCurrency(), PriceLadderManager.getInstance().getSource().getLast(), OrderType.MKT, ScreenAction.ACTION_SCREEN_PRICE_LADDER);
        priceLadderFragment.openScreen(OrderTicketFragment.class);
    }

    /**
     * Like placeMarketSell but with a limit order type.
     */
    static void placeLimitSell(PriceLadderFragment priceLadderFragment) {
        OrderActions.placeBuyQuote(PriceLadderManager.getInstance().getSource().getCurrency(), PriceLadderManager.getInstance().getSource().getLast(), OrderType.LMT, ScreenAction.ACTION_SCREEN_PRICE_LADDER);
        priceLadderFragment.openScreen(OrderTicketFragment.class);
    }

    /**
     * Like placeMarketOrder but with a limit order type.
     */
    static void placeLimitBuy(PriceLadderFragment priceLadderFragment) {
        OrderActions.placeSellQuote(PriceLadderManager.getInstance().getSource().getCurrency(), PriceLadderManager.getInstance().getSource().getLast(), OrderType.LMT, ScreenAction.ACTION_SCREEN_PRICE_LADDER);
        priceLadderFragment.openScreen(OrderTicketFragment.class);
    }

    /**
     * Blanks every header value, empties the shared manager and redraws the list. It needs
     * onViewCreated to have run, since it uses the text views and the adapter.
     */
    final void clearUi() {
        Logger.info("UI was cleared", Thread.currentThread().getStackTrace());
        this.lastText.setText("");
        this.changeText.setText("");
        this.highText.setText("");
        this.lowText.setText("");
        this.avgText.setText("");
        this.oplText.setText("");
        this.posText.setText("");
        this.tplText.setText("");
        // Set before the manager is cleared so the header is treated as new once data arrives for
        // the next contract.
        this.needsHeaderReset = true;
        PriceLadderManager.getInstance().clear();
        this.ladderAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the contract from the manager's source quote, if there is one, and puts a placeholder
     * ladder in place when the stored ladder belongs to another contract. It also registers for
     * account broadcasts and symbol search results.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SymbolSearchSession.getInstance().setListener(this);
        this.quoteListener = new PriceLadderEventHandler(this);
        this.stateListener = new PriceLadderStateListener(this);
        // The currency variable first holds the quote's currency, which becomes contractName, and
        // is then reused as the log message.
        Quote quote = PriceLadderManager.getInstance().getSource();
        String currency = "";
        if (quote != null) {
            currency = quote.getCurrency();
            this.contractName = currency;
            currency = "onCreate with contractName: " + this.contractName;
        } else {
            currency = "onCreate and pl quote is null ";
        }
        Logger.info(currency, Thread.currentThread().getStackTrace());
        PriceLadderData ladder = PriceLadderManager.getInstance().getLadder();
        this.accountSwitchReceiver = new AccountReceiver();
        this.accountSwitchReceiver.setListener(this);
        // One receiver is registered for four account actions; the single unregister in onDestroy
        // removes all of them.
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED"));
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED_FAILED"));
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.accountSwitchReceiver, new IntentFilter("ACTION_SHOW_OE_ACCOUNT_DIALOG"));
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).registerReceiver(this.accountSwitchReceiver, new IntentFilter("ACTION_OE_ACCOUNT_IS_SWITCHING"));
        // A missing or mismatched ladder is replaced by one for the quote's contract with an empty
        // header and an empty depth array. For example, with the source on "NQ" and a ladder for
        // "ES", an empty "NQ" ladder is installed.
        if (quote != null && (ladder == null || !ladder.getContract().equals(quote.getCurrency()))) {
            ladder = new PriceLadderData(quote.getCurrency());
            ladder.mergeHeader(new JSONObject());
            ladder.setDomJson(new JSONArray());
            PriceLadderManager.getInstance().setLadder(ladder);
        }
    }

    /**
     * Copies header values from the current ladder into the text views, doing nothing when there
     * is no ladder.
     */
    final void updateHeader() {
        PriceLadderData ladder = PriceLadderManager.getInstance().getLadder();
        if (ladder != null) {
            String log = "Update header values. The price ladder data is: " + ladder.toString();
            Logger.info(log, Thread.currentThread().getStackTrace());
            // Values are keyed by short codes and cast to String, so a non-String value would
            // throw here.
            HashMap header = ladder.getHeaderData();
            String last = (String)header.get("LS");
            // An empty string leaves the previous text in place. A missing key gives null, which
            // passes this check, and TextView shows null as empty text. For example,
            // {"LS":"101.5","CHG":""} shows 101.5 as last and keeps the old change text.
            if (!"".equals(last)) {
                this.lastText.setText(last);
            }

            String change = (String)header.get("CHG");
            if (!"".equals(change)) {
                this.changeText.setText(change);
            }

            String high = (String)header.get("HG");
            if (!"".equals(high)) {
                this.highText.setText(high);
            }

            String low = (String)header.get("LW");
            if (!"".equals(low)) {
                this.lowText.setText(low);
            }

            String pos = (String)header.get("POS");
            if (!"".equals(pos)) {
                this.posText.setText(pos);
            }

            String avg = (String)header.get("AVG");
            if (!"".equals(avg)) {
                this.avgText.setText(avg);
            }

            String opl = (String)header.get("OPL");
            if (!"".equals(opl)) {
                this.oplText.setText(opl);
            }

            String tpl = (String)header.get("TPL");
            if (!"".equals(tpl)) {
                this.tplText.setText(tpl);
            }
        }

    }

    /**
     * Sets resumed2 and refills the contract field. With no contract there is nothing to load, so
     * the loading indicator started in onViewCreated is turned off.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.resumed2 = true;
        this.contractEdit.setText(this.contractName);
        if (this.contractName.equals("")) {
            this.setLoading(false);
        }

        // The account label is blank while order entry is disconnected.
        this.switchAccountLayout.setAccountText(OrderEntryManager.getInstance().isConnected() ? OrderEntryManager.getInstance().getActiveAccountLabel() : "");
    }

    /**
     * Clears resumed2, forgets quoteRequest and passes null to the manager's addListener so
     * updates stop reaching this screen. loadQuote attaches a new listener on the next onStart or
     * onResumeHook.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.resumed2 = false;
        this.quoteRequest = null;
        PriceLadderManager.getInstance().addListener(null);
    }

    /**
     * Reloads only while the fragment is added and the app is visible.
     */
    @Override
    public void onResumeHook() {
        if (isAdded() && CVSApplication.getInstance().isAppVisible()) {
            this.loadQuote(this.contractName);
        }

    }

    /**
     * Always attaches a new PriceLadderUpdateListener and keeps it in quoteRequest. Only a
     * non-empty contract triggers the fixed request, the symbol, the selected depth index and
     * register() on the manager.
     */
    private void loadQuote(String contract) {
        PriceLadderManager.getInstance().addListener(this.quoteRequest = new PriceLadderUpdateListener(this, contract));
        if (!contract.equals("")) {
            NetworkRequestManager.getInstance().addRequest(new PriceLadderFixedRequest());
            PriceLadderManager.getInstance().setSymbol(contract);
            // The selected index is maxDepth, 17 on tablets or 10 otherwise.
            PriceLadderManager.getInstance().setSelectedIndex(PriceLadderFragment.maxDepth);
            PriceLadderManager.getInstance().register();
        }

    }

    /**
     * Detaches from symbol search and account broadcasts, then clears the loading state. This runs
     * before super.onDestroy, while getActivity is still used by the unregister call and by
     * setLoading.
     */
    @Override
    public void onDestroy() {
        Logger.info("onDestroy ", Thread.currentThread().getStackTrace());
        SymbolSearchSession.getInstance().removeListener(this);
        this.accountSwitchReceiver.clearListener();
        LocalBroadcastManager.getInstance(this.getActivity().getApplicationContext()).unregisterReceiver(this.accountSwitchReceiver);
        // Resets the title and hides the fragment's own progress bar so no loading state outlives
        // the screen.
        this.setLoading(false);
        super.onDestroy();
    }

    /**
     * The host activity must be a MainActivity. The activity-wide progress indicator is hidden on
     * every call; this fragment shows its own bar instead, and the title reads loading while the
     * flag is on.
     */
    final void setLoading(boolean newLoading) {
        MainActivity activity = (MainActivity)this.getActivity();
        activity.setProgressVisible(false);
        this.setTitleRes(newLoading ? R.string.id_loading : R.string.id_pl_priceladder);
        this.loadingProgress.setVisibility(newLoading ? View.VISIBLE : View.GONE);
        this.loading = newLoading;
    }

    /**
     * Applies whatever is typed in the contract field, with the empty and unchanged cases handled
     * by onContractChanged.
     */
    public void onContractSubmitted() {
        this.onContractChanged(this.contractEdit.getText().toString());
    }

    /**
     * Starts the live ladder for the current contract each time the fragment becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        this.loadQuote(this.contractName);
    }

    /**
     * Stops the shared data store from DataManagerHolder, which onStart's loadQuote depends on.
     */
    @Override
    public void onStop() {
        super.onStop();
        DataManagerHolder.getInstance().getStore().stop();
    }
}
