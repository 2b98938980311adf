/*
 * Shows order-entry account information in a fragment whose layout and view model depend on the
 * configured provider. onCreateView picks one of four data bindings and stores the chosen view
 * model in viewModel, which later lifecycle and event callbacks use, so onCreateView must run
 * before them. Account and currency broadcasts arrive through two receivers registered in onCreate
 * and removed in onDestroy. Each callback either moves the screen between a loading state
 * (progress shown) and a help state (progress hidden), refreshes the account switch layout, or
 * shows and dismisses dialogs through DialogManager. onResume reads the order manager's connection
 * state to choose between a logging-in dialog, the loading state and a not-connected prompt.
 */
package ro.ralbenex.android.orderEntry.accountInformation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import equotes.cme.android.R;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function2;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CurrencyDialogFragment;
import ro.ralbenex.android.components.SwitchOEAccountDialog;
import ro.ralbenex.android.components.SwitchOEAccountLayout;
import ro.ralbenex.android.about.Currency2;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.binding.AccountInfoBinding;
import ro.ralbenex.android.binding.AccountInfoBinding2;
import ro.ralbenex.android.binding.AccountInfoCqgBinding;
import ro.ralbenex.android.binding.AccountInfoOakBinding;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.receivers.AccountListener;
import ro.ralbenex.receivers.AccountReceiver;
import ro.ralbenex.receivers.CurrencyListener;
import ro.ralbenex.receivers.CurrencyReceiver;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.DialogManager;

public class AccountInfoFragment extends OrderEntryFragment implements AccountListener, CurrencyListener {

    /**
     * Holds the view model onCreateView bound: an AccountInfoOakViewModel for the Oak provider,
     * otherwise the shared AccountInfoViewModel. It is null until onCreateView runs, yet onPause,
     * onResume, onViewCreated, onLoggedIn and onLoggedOut dereference it.
     */
    private AccountInfoViewModel viewModel;
    /**
     * Both receivers are created and registered in onCreate and unregistered in onDestroy, so
     * events can arrive while no view exists; that is why every callback null-checks what
     * findCachedView returns.
     */
    private AccountReceiver mSwitchAccountBroadcast;
    private CurrencyReceiver mChangeCurrencyBroadcast;
    /**
     * Raw map from boxed view id to the view found under the current root view.
     */
    private HashMap viewCache;
    /**
     * Each lazy is resolved only by getValue, and in this class that happens only in the
     * onCreateView branch for the active provider, so the unused view model is never built here.
     */
    private final Lazy oakViewModelLazy;
    private final Lazy viewModelLazy;
    private final Lazy accountSwitcherLazy;
    private final Lazy currencyDialogLazy;
    /**
     * Runs when Yes is pressed in the not-connected dialog from onResume; created once in the
     * constructor and reused on every resume.
     */
    private final Function2 yesClickListener;

    // Static helpers used by the listener classes of this package
    public static final void callShowHelpScreen(AccountInfoFragment fragment) {
        fragment.showHelpScreen();
    }

    public static final void startActivityWithClass(AccountInfoFragment fragment, Class cls, Bundle bundle) {
        fragment.openScreenWithArgs(cls, bundle);
    }

    public static final void callShowLoadingScreen(AccountInfoFragment fragment) {
        fragment.showLoadingScreen();
    }

    // Looks up a view of the fragment's root by id and caches it
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        // A stored null counts as a miss, so an id that was not found before is looked up again on
        // the next call.
        View view = (View) viewCache.get(id);
        if (view != null)
            return view;

        // getView is null before onCreateView returns and after the view is destroyed; then
        // nothing is cached and null comes back to the caller.
        View findViewById = getView();

        if (findViewById != null) {
            view = findViewById.findViewById(id);
            viewCache.put(id, view);
            return view;

        } else {
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here ties it to one view hierarchy, so a recreated view gets fresh
        // lookups instead of views from the destroyed one.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public AccountInfoFragment() {
        FragmentOwnerSupplier ownerSupplier = new FragmentOwnerSupplier(0, this);
        // Each lazy builds a ViewModelProvider on first use from the store returned by a
        // ViewModelStoreSupplier and the fragment's default factory; the two supplier pairs get
        // index 0 for the Oak view model and 1 for the shared one. Lazy caches its result, so the
        // two getValue calls in the Oak branch of onCreateView yield one instance.
        oakViewModelLazy = LazyKt.lazy(() -> new ViewModelProvider((ViewModelStore) new ViewModelStoreSupplier(0, ownerSupplier).invoke(), getDefaultViewModelProviderFactory()).get(AccountInfoOakViewModel.class));
        FragmentOwnerSupplier ownerSupplier1 = new FragmentOwnerSupplier(1, this);
        viewModelLazy = LazyKt.lazy(() -> new ViewModelProvider((ViewModelStore) new ViewModelStoreSupplier(1, ownerSupplier1).invoke(), getDefaultViewModelProviderFactory()).get(AccountInfoViewModel.class));
        // The account switch dialog and the currency dialog come from provider singletons and are
        // built only when onAccountDialog, onLoggedOut or onOptionsItemSelected first asks for
        // them.
        accountSwitcherLazy = LazyKt.lazy(SettingsProvider.INSTANCE);
        currencyDialogLazy = LazyKt.lazy(AccountInfoProvider.INSTANCE);
        yesClickListener = new ReturnToPreviousHandler(this);
    }

    /**
     * Help state: hides the activity's progress and sets the help title; used once a switch or
     * currency change finishes or fails. getActivity is null while detached, so only the progress
     * step is skipped then and the title is still set.
     */
    private final void showHelpScreen() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.hideProgress();
        }
        setTitleRes(R.string.id_help_oe_account_info);
    }

    /**
     * Loading state, the counterpart of showHelpScreen: shows progress and the loading title while
     * a switch or currency change is in flight, or on resume when already connected.
     */
    private final void showLoadingScreen() {
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.showProgress();
        }
        setTitleRes(R.string.id_loading);
    }

    /**
     * Non-cancelable progress dialog keyed by ErrorCode.OE_LOGGING_IN; onLoggedIn and
     * onStateChanged dismiss it by that same code, so show and dismiss must keep using the same
     * one.
     */
    private final void showLoggingInDialog() {
        BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.OE_LOGGING_IN);
        dialog.setCancelable(false);
        dialog.setProgress(true);
        dialog.setMessageResource(R.string.id_oe_logginginwait);
        DialogManager.getInstance().sendShow(dialog);
    }

    private final AccountInfoViewModel getViewModel() {
        return (AccountInfoViewModel) viewModelLazy.getValue();
    }

    private final SwitchOEAccountDialog getAccountSwitcher() {
        return (SwitchOEAccountDialog) accountSwitcherLazy.getValue();
    }

    @Override
    public void onAccountSwitching() {
        Logger.log("AccountInfo: oeAccountIsSwitching", null, null);
        showLoadingScreen();
    }

    @Override
    public void onCurrencyChanged(Currency2 currency, boolean fromServer) {
        Logger.log("AccountInfo: onCurrencyChanged: " + currency + " and isServerResponse: " + fromServer, null, null);
        showHelpScreen();
    }

    @Override
    public void onLoggedOut() {
        Logger.log("AccountInfo: loggedOutFromOE", null, null);
        SwitchOEAccountLayout layout = (SwitchOEAccountLayout) findCachedView(R.id.switchOEAccountLayout);
        if (layout != null) {
            layout.refreshView();
        }

        // isShowing is checked first so dismissSafely runs only for a dialog that is up; calling
        // getAccountSwitcher here also builds the dialog if it did not exist yet.
        if (getAccountSwitcher().isShowing()) {
            getAccountSwitcher().dismissSafely();
        }

        // Empties the shown values once the session ends; this needs viewModel and so relies on
        // onCreateView having run.
        viewModel.clearFields();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The code 111 matches the request code used for the refresh screen in
        // onOptionsItemSelected. Margins are refreshed only when that screen finishes
        // successfully, so a cancelled refresh does nothing.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Logger.log("AccountInfo: onActivityResult refresh margins", null, null);
            OrderRequestDispatcher dispatcher = OrderRequestDispatcher.getInstance();
            dispatcher.getQuoteStore().refreshMargins(true);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        Logger.log("onCreate - AccountInfo", null, null);
        setHasOptionsMenu(true);

        mSwitchAccountBroadcast = new AccountReceiver();
        mSwitchAccountBroadcast.setListener(this);
        mChangeCurrencyBroadcast = new CurrencyReceiver();
        mChangeCurrencyBroadcast.setListener(this);
        // The application context's instance is used here, and onDestroy fetches the same instance
        // to unregister.
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(CVSApplication.getInstance());

        // Each receiver is registered four times, once per action filter; a single
        // unregisterReceiver call in onDestroy removes all of that receiver's registrations.
        localBroadcastManager.registerReceiver(mSwitchAccountBroadcast, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED"));
        localBroadcastManager.registerReceiver(mSwitchAccountBroadcast, new IntentFilter("ACTION_OE_ACCOUNT_SWITCHED_FAILED"));
        localBroadcastManager.registerReceiver(mSwitchAccountBroadcast, new IntentFilter("ACTION_SHOW_OE_ACCOUNT_DIALOG"));
        localBroadcastManager.registerReceiver(mSwitchAccountBroadcast, new IntentFilter("ACTION_OE_ACCOUNT_IS_SWITCHING"));
        localBroadcastManager.registerReceiver(mChangeCurrencyBroadcast, new IntentFilter("ACTION_CURRENCY_CHANGED"));
        localBroadcastManager.registerReceiver(mChangeCurrencyBroadcast, new IntentFilter("ACTION_CURRENCY_CHANGING_FAILED"));
        localBroadcastManager.registerReceiver(mChangeCurrencyBroadcast, new IntentFilter("ACTION_SHOW_CURRENCY_CHANGE_DIALOG"));
        localBroadcastManager.registerReceiver(mChangeCurrencyBroadcast, new IntentFilter("ACTION_CURRENCY_CHANGING"));
    }

    @Override
    public void onDismiss() {
        Logger.log("AccountInfo: applicationReconnected", null, null);
        OrderEntryManager oeManager = this.orderManager;
        // Shows the logging-in dialog only while a connection attempt is still under way;
        // connected or disconnected states leave the screen unchanged.
        if (oeManager.isConnecting()) {
            showLoggingInDialog();
        }
    }

    @Override
    public void onCurrencyChanging() {
        Logger.log("AccountInfo: currencyIsChanging", null, null);
        showLoadingScreen();
    }

    @Override
    public void onCurrencyChangeDialog() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        AppConfig config = AppConfig.getInstance();
        View root;

        // Checks run in the order CQG, Ran, Oak, and the default binding covers any other
        // provider, so only the first true check applies. The four bindings name their view model
        // setter differently, and each gets the view lifecycle owner so its LiveData bindings stop
        // when the view is destroyed.
        if (config.isCqgProvider()) {
            viewModel = getViewModel();
            AccountInfoCqgBinding accountInfoBinding = AccountInfoCqgBinding.inflate(inflater);
            accountInfoBinding.setAccountInfo(viewModel);
            accountInfoBinding.setLifecycleOwner(getViewLifecycleOwner());
            root = accountInfoBinding.getRoot();

        } else if (config.isRanProvider()) {
            viewModel = getViewModel();
            AccountInfoBinding2 accountInfoBinding = AccountInfoBinding2.inflate(inflater);
            accountInfoBinding.setViewModel(viewModel);
            accountInfoBinding.setLifecycleOwner(getViewLifecycleOwner());
            root = accountInfoBinding.getRoot();

        } else if (config.isOakProvider()) {
            // Oak uses its own subclass of AccountInfoViewModel, which is why it fits the same
            // viewModel field as the other branches.
            viewModel = (AccountInfoOakViewModel) oakViewModelLazy.getValue();
            AccountInfoOakBinding accountInfoBinding = AccountInfoOakBinding.inflate(inflater);
            accountInfoBinding.setViewModel((AccountInfoOakViewModel) oakViewModelLazy.getValue());
            accountInfoBinding.setLifecycleOwner(getViewLifecycleOwner());
            root = accountInfoBinding.getRoot();

        } else {
            viewModel = getViewModel();
            AccountInfoBinding accountInfoBinding = AccountInfoBinding.inflate(inflater);
            accountInfoBinding.setAccountInfoHandler(viewModel);
            accountInfoBinding.setLifecycleOwner(getViewLifecycleOwner());
            root = accountInfoBinding.getRoot();
        }
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Listeners are cleared before the receivers are unregistered, dropping the receivers'
        // references to this fragment.
        mSwitchAccountBroadcast.clearListener();
        mChangeCurrencyBroadcast.clearListener();
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(CVSApplication.getInstance());

        localBroadcastManager.unregisterReceiver(mSwitchAccountBroadcast);
        localBroadcastManager.unregisterReceiver(mChangeCurrencyBroadcast);
        // Logs the call stack that led to onDestroy.
        Thread thread = Thread.currentThread();
        Logger.logStackTrace("onDestroy", thread.getStackTrace());
    }

    @Override
    public void onStateChanged(ServerError e) {
        Logger.log("AccountInfo: failLoginToOE", null, null);
        // A failed login only closes the logging-in dialog; the loading or help state is left as
        // it was.
        DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
    }

    @Override
    public void onLoggedIn() {
        Logger.log("AccountInfo: loggedInToOE", null, null);
        DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
        SwitchOEAccountLayout layout = (SwitchOEAccountLayout) findCachedView(R.id.switchOEAccountLayout);
        if (layout != null) {
            layout.refreshView();
        }
        // After the dialog closes and the switch layout shows the new session, the view model
        // decides in refreshIfActive whether to refresh.
        viewModel.refreshIfActive();
    }

    @Override
    public void onAccountSwitchFailed() {
        Logger.log("AccountInfo: onOEAccountSwitchFailed", null, null);
        SwitchOEAccountLayout layout = (SwitchOEAccountLayout) findCachedView(R.id.switchOEAccountLayout);
        if (layout != null) {
            // Re-enables the switch button that onAccountDialog disabled, so another switch can be
            // tried.
            layout.setButtonEnabled(true);
        }
        showHelpScreen();
    }

    @Override
    public void onAccountDialog() {
        // isAdded guards showDialog, which needs the fragment manager of an attached fragment; a
        // broadcast that arrives while detached is ignored.
        if (isAdded()) {
            Logger.log("AccountInfo: showSwitchOEAccountDialog", null, null);
            SwitchOEAccountLayout layout = (SwitchOEAccountLayout) findCachedView(R.id.switchOEAccountLayout);
            if (layout != null) {
                // The button stays disabled until onAccountSwitched or onAccountSwitchFailed
                // enables it again.
                layout.setButtonEnabled(false);
            }
            getAccountSwitcher().showDialog(getFragmentManager());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Items other than currency and refresh return false so other handlers can process them.
        // The currency item only registers the lazily built CurrencyDialogFragment for events. The
        // refresh item starts the refresh screen for a result handled in onActivityResult.
        if (itemId != R.id.currencyMenuItem) {
            if (itemId != R.id.refreshMenuItem) {
                return false;
            }
            Logger.log("AccountInfo: refreshMenuItem clicked", null, null);
            startActivityForResult(new Intent(CVSApplication.getInstance(), AccountInformationRefreshScreenActivity.class), 111);
            return true;
        }
        Logger.log("AccountInfo: currencyMenuItem clicked", null, null);
        ((CurrencyDialogFragment) currencyDialogLazy.getValue()).registerForEvents();
        return true;
    }

    @Override
    public void onAccountSwitched(String accountName, boolean fromServer) {
        Logger.log("AccountInfo: onOEAccountSwitched: " + accountName, null, null);
        SwitchOEAccountLayout layout = (SwitchOEAccountLayout) findCachedView(R.id.switchOEAccountLayout);
        if (layout != null) {
            layout.setAccountText(accountName);
        }
        // This second lookup of the same id is a cache hit in findCachedView, so it returns the
        // same layout, or null.
        SwitchOEAccountLayout layout2 = (SwitchOEAccountLayout) findCachedView(R.id.switchOEAccountLayout);
        if (layout2 != null) {
            layout2.setButtonEnabled(true);
        }
        showHelpScreen();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.account_info_menu, menu);

        MenuItem refreshMenuItem = menu.findItem(R.id.refreshMenuItem);
        AppConfig release = AppConfig.getInstance();
        // The refresh item is inflated for every provider but is visible only for Ran, so
        // onOptionsItemSelected can receive it only there.
        refreshMenuItem.setVisible(release.isRanProvider());
    }

    @Override
    public void onPause() {
        super.onPause();

        // Each pause asks the view model to request account information.
        viewModel.requestAccountInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The connection state picks one of three paths, and only the disconnected path clears the
        // fields and shows the not-connected dialog.
        OrderEntryManager oeManager = this.orderManager;
        if (oeManager.isConnecting()) {
            showLoggingInDialog();
        } else if (oeManager.isConnected()) {
            showLoadingScreen();
        } else {
            showHelpScreen();
            viewModel.clearFields();

            BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.OE_NOT_CONNECTED);
            dialog.setTitleResource(R.string.id_info);
            dialog.setMessageResource(R.string.id_oe_youarenotconnectedtooe);
            // -2 and -1 are DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE: No gets a label
            // and no listener, while Yes runs yesClickListener.
            dialog.putButtonLabel(-2, R.string.id_text_no);
            Function2 yesClickListener = this.yesClickListener;
            Object listener = yesClickListener;
            // The Function2 is wrapped in a DialogClickAdapter to fit
            // DialogInterface.OnClickListener; when the field is null, null is passed and Yes gets
            // no listener.
            dialog.setButton(-1, R.string.id_text_yes,
                    (DialogInterface.OnClickListener) (listener != null ? new DialogClickAdapter(yesClickListener) : listener));
            DialogManager.getInstance().sendShow(dialog);
        }

        // Runs after the state-specific UI in all three connection states.
        viewModel.subscribeAndRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Observing with the view lifecycle owner removes the VisibilityObserver when the view is
        // destroyed, and each new view adds a fresh one.
        viewModel.getLoading().observe(this.getViewLifecycleOwner(), new VisibilityObserver(this));
    }

    @Override
    public void onCurrencyChangingFailed() {
        Logger.log("AccountInfo: onCurrencyChangingFailed", null, null);
        showHelpScreen();
    }

}
