/*
 * Hosts the quotes monitor: a view pager of quote pages with a page navigation strip, an options
 * menu, and dialogs for adding rows and pages. onCreate registers local broadcast receivers for
 * settings loaded and pages changed, ensures a first page exists and may show a one-time how-to
 * dialog. onViewCreated installs a QuotePagerAdapter, onResume adds the page, contract and pager
 * listeners, and onPause removes them. The two broadcasts later rebuild the adapter or jump to the
 * newest page, with position and labels taken from the QMPageManager and QMSettings singletons.
 */
package ro.ralbenex.android.quotes;

import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import equotes.cme.android.R;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.AddQuoteDialog;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSViewPager;
import ro.ralbenex.android.components.PageNavigationView;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.receivers.PagesChangedListener;
import ro.ralbenex.receivers.SettingsLoadedListener;
import ro.ralbenex.ui.ticker.TickerManager;

/**
 * Fragment showing the quotes monitor pages.
 */
public class QuotesMonitorFragment extends OrderEntryFragment  implements SettingsLoadedListener,
        PagesChangedListener {

    /**
     * Static, so it outlives fragment instances: it is true at class load and after onRetry, and
     * the first onCreate that runs sets it to false whether or not the how-to dialog shows.
     */
    private static boolean initDialogPending = true;
    /**
     * Static and replaced in each onCreate, so onPause, onResume and onDismiss act on the instance
     * made by the latest fragment.
     */
    private static ro.ralbenex.android.quotes.QuoteRefreshListener settingsListener;

    /**
     * Recreated by every showDialog call, so it always carries the most recent dialog code.
     */
    private BaseDialogFragment errorDialog;
    /**
     * Shared by the pager adapter and by the dialogs whose buttons are wired with setButton.
     */
    private QuoteActionDialogListener dialogClickListener;
    /**
     * Registered in onCreate and unregistered in onDestroy, so both receivers still deliver
     * broadcasts while the fragment is paused or has no view.
     */
    private ro.ralbenex.receivers.BaseListenerReceiver settingsLoadedListener;
    private ro.ralbenex.receivers.BaseListenerReceiver pagesChangedListener;

    /*package */ ro.ralbenex.android.components.CVSViewPager viewPager;
    private ro.ralbenex.android.quotes.PagerListener pageChangeListener;
    ro.ralbenex.android.components.PageNavigationView navigationView;

    ro.ralbenex.android.components.AddQuoteDialog currentDialog;
    ro.ralbenex.android.components.BaseDialogFragment secondaryDialog;

    /**
     * The contract is only written to the log; the alarm editor opens with the fixed "reqID"
     * argument and nothing that identifies the contract.
     */
    static void openAlarms(QuotesMonitorFragment qmFragment, ro.ralbenex.android.quote.Quote contract) {
        Logger.trace("Enter Alarms with contract:"+ contract, Thread.currentThread().getStackTrace());
        Bundle args  = new Bundle();
        args.putString("reqID", "27");
        qmFragment.openScreenWithArgs(ro.ralbenex.android.alarms.edit.AddEditAlarmFragment.class, args);
    }

    /*package */ final void showCurrentPage() {
        // 1. get current page
        ro.ralbenex.android.quotes.QMPage currentPage = ro.ralbenex.android.quotes.QMPageManager.getInstance().getActivePage();

        // With no active page nothing changes, and the title and side labels keep their previous
        // text.
        if (currentPage != null) {
            //Show current page label
            setTitleText(currentPage.getText());

            // 2. get current position
            int position = QMSettings.getInstance().getAllPages().indexOf(currentPage);

            // get prev page name
            String prevPageName = (position > 0) ? ro.ralbenex.android.quotes.QMPageManager.getInstance().getPage(position - 1).getText() : "";
            // The index comes from QMSettings but the labels come from QMPageManager, so both must
            // list pages in the same order. With three pages, index 0 gives an empty previous
            // label and page 1's label as next; index 2 gives page 1's label and an empty next.
            String nextPageName = (position < ro.ralbenex.android.quotes.QMPageManager.getInstance().getPageCount() - 1) ? ro.ralbenex.android.quotes.QMPageManager.getInstance().getPage(position + 1).getText() : "";

            showLabeledText(prevPageName, nextPageName);
        }
    }

    static RecyclerView getCurrentRecyclerView(QuotesMonitorFragment qmFragment) {
        // Uses QMPageManager's position, not the pager's current item; it returns null when the
        // pager has no adapter.
        return qmFragment.getPageView(ro.ralbenex.android.quotes.QMPageManager.getInstance().getPosition());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.trace("onCreate", Thread.currentThread().getStackTrace());

        setHasOptionsMenu(true);

        // Registered on the app's LocalBroadcastManager, so only in-process broadcasts with these
        // exact action strings reach the two listeners.
        settingsLoadedListener = new ro.ralbenex.receivers.SettingsLoadedReceiver();
        settingsLoadedListener.setListener(this);
        CVSApplication ctx = CVSApplication.getInstance();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ctx).
                registerReceiver(settingsLoadedListener,
                        new IntentFilter("QUOTES_MONITOR_SETTINGS_LOADED_ACTION"));
        pagesChangedListener = new ro.ralbenex.receivers.PagesChangedReceiver();
        pagesChangedListener.setListener(this);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(ctx).registerReceiver(pagesChangedListener, new IntentFilter("QUOTES_MONITOR_PAGES_CHANGED_ACTION"));

        dialogClickListener = new QuoteActionDialogListener(this, this);
        errorDialog = new BaseDialogFragment();

        // These listener objects are created once here and reused by every onResume and onPause
        // pair.
        settingsListener = new ro.ralbenex.android.quotes.QuoteRefreshListener(this);
        pageChangeListener = new ro.ralbenex.android.quotes.PagerListener(this);

        QMPage p = QMSettings.getInstance().getPage(0);
        // With no pages stored, a page named "Page 1" is added, so p is non-null for the checks
        // below.
        if (p == null) {
            Logger.trace("Error. QMSettings is empty inside init in QuotesMonitorActivity.", Thread.currentThread().getStackTrace());
            //add empty page and continue.
            p = new QMPage("Page 1");
            QMSettings.getInstance().addPage(p);
        }
        // show the how-to dialog once while at most one quote exists
        if (initDialogPending) {
            ArrayList<QMPage> pages = QMSettings.getInstance().getAllPages();
            // Counts items across all pages. With two pages holding 1 and 0 items, count is 1, so
            // the dialog still shows if page 0 has no active item.
            int count = 0;
            for (int i = 0; i < pages.size(); i++) {
                count += pages.get(i).countItems();
            }
            if (count <= 1) {
                if (!p.hasActiveItem()) {
                    final ErrorCode errorCode = ErrorCode.HOW_TO_ADD_NEW_QUOTE;
                    showDialog(errorCode);
                    initDialogPending = false;
                    return;
                }
            }
        }
        // Reached when the dialog was not shown; either way the flag ends false, so the check runs
        // only on the first onCreate of the process or the first one after onRetry.
        if (!initDialogPending) {
            return;
        }
        initDialogPending = false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.tableCell) {
            Logger.event("Open Quotes Monitor Settings from qm options menu", null, null);
            final Class<? extends ro.ralbenex.android.BaseFragment> qmSettings = QuoteSettingsFragment.class;
            openScreen(qmSettings);
            return true;
        } else if (id == R.id.addRow) {
            final QMPage currentPage = QMPageManager.getInstance().getActivePage();
            // The row limit is checked first, so a full page gets the MAXIMUM_NR_OF_ROWS dialog
            // instead of the add dialog.
            if (!currentPage.isWithinLimit()) {
                Logger.d("Maximum rows number reached. Current page is: " + currentPage);
                showDialog(ErrorCode.MAXIMUM_NR_OF_ROWS);
                return true;
            }
            Logger.d("add new quote row dialog called from qm menu");

            showDialog(ErrorCode.ADD_NEW_QUOTE);
            return true;
        } else if (id == R.id.addPage) {
            Logger.d("add new page dialog called from qm menu");
            showDialog(ErrorCode.ADD_NEW_PAGE);
            return true;
        } else if (id == R.id.pagesMenuItm) {
            // 1 means edit Pages
            Logger.trace("edit pages called from qm menu", Thread.currentThread().getStackTrace());
            Bundle params = new Bundle();
            params.putInt("type", 1);
            params.putBoolean("editMode", true);
            openScreenWithArgs(ro.ralbenex.android.components.dragndrop.DragNDropFragment.class, params);
            return true;
        } else if (id == R.id.editMenuItm) {
            // 0 means edit Quotes
            Logger.trace("edit quotes called from qm menu", Thread.currentThread().getStackTrace());
            Bundle params = new Bundle();
            params.putInt("type", 0);
            params.putBoolean("editMode", true);
            openScreenWithArgs(ro.ralbenex.android.components.dragndrop.DragNDropFragment.class, params);
            return true;
        } else if (id == R.id.alarmsList) {
            QuoteDetailManager.getInstance().setSelectedQuote(null);
            Logger.trace("All Alarms quotes called from qm menu", Thread.currentThread().getStackTrace());
            Bundle params = new Bundle();
            params.putBoolean("showAllAlarms", true);
            openScreenWithArgs(ro.ralbenex.android.alarms.edit.AlarmListFragment.class, params);
            return true;
        }
        // Unhandled ids return false, so the menu event passes on to the normal handling.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the same three listeners onResume adds, so page manager, contract manager and
        // pager events are not delivered while paused.
        QMPageManager.getInstance().removeListener(QMSettings.getInstance());
        ActiveContractsManager.getInstance().removeListener(settingsListener);
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        QMPageManager.getInstance().addListener(QMSettings.getInstance());
        QMPageManager.getInstance().onPageChanged();
        mainActivity.updateTicker(TickerManager.getState());

        viewPager.addOnPageChangeListener(pageChangeListener);
        ActiveContractsManager.getInstance().addListener(settingsListener);
        // The adapter is notified before the current item is set, so the position is applied to
        // the refreshed page list.
        viewPager.getAdapter().notifyDataSetChanged();

        // With an empty adapter the pager position and labels are left untouched, which avoids
        // setCurrentItem on zero pages.
        if (viewPager.getAdapter().getCount() > 0) {
            final int pos = QMPageManager.getInstance().getPosition();
            viewPager.setCurrentItem(pos, true);
            showCurrentPage();
        }
    }

    final RecyclerView getPageView(final int position) {
        if (viewPager.getAdapter() != null) {
            // Returns the view that QuotePagerAdapter cached for that position; the adapter must
            // be a QuotePagerAdapter or the cast throws.
            return (RecyclerView) ((QuotePagerAdapter) viewPager.getAdapter()).getCachedView(position);
        }
        return null;
    }

    final void showDialog(final ErrorCode dialogCode) {
        // Every branch assigns a dialog before registerForEvents. The default branch registers
        // errorDialog as created, with no title, message or buttons set here.
        BaseDialogFragment dialog = null;
        // a fresh error dialog carrying its code, which the button listener (onCurrencyClick) reads
        errorDialog = BaseDialogFragment.create(dialogCode);
        switch (dialogCode) {
            case ADD_NEW_QUOTE:
                Logger.trace("ADD_NEW_QUOTE Dialog is showing", Thread.currentThread().getStackTrace());
                // Adding quotes and adding pages share AddQuoteDialog: mode 0 with
                // OPERATION_ADD_NEW_ROW adds rows, and mode 1 with OPERATION_ADD_NEW_PAGE adds
                // pages.
                currentDialog = new AddQuoteDialog(dialogCode);
                currentDialog.setTitleResource(R.string.id_qm_add_contracts);
                currentDialog.setMode(0);
                currentDialog.setSelectionListener(
                        new PageOperationListener(this, PageOperation.OPERATION_ADD_NEW_ROW));

                dialog = currentDialog;
                break;

            case HOW_TO_ADD_NEW_QUOTE:
                Logger.d("HOW_TO_ADD_NEW_QUOTE Dialog is showing");

                errorDialog.setTitleResource(R.string.id_info);
                errorDialog.setMessageResource(R.string.id_qm_howtoaddnewcontract);
                // putButtonLabel only labels the button and attaches no listener here, unlike the
                // setButton branches that route clicks to dialogClickListener.
                errorDialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                dialog = errorDialog;
                break;
            case NO_VALID_PAGE_NAME:
                Logger.d("NO_VALID_PAGE_NAME Dialog is showing");
                // condition doesn't respect an
                // requirement.
                errorDialog.setTitleResource(R.string.id_text_error);
                errorDialog.setMessageResource(R.string.id_qm_novalidpagenameset);
                // Both the OK and Cancel buttons route to the same dialogClickListener.
                errorDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        R.string.id_text_ok,
                        dialogClickListener);
                errorDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        R.string.id_text_cancel,
                        dialogClickListener);
                dialog = errorDialog;
                break;
            case ADD_NEW_PAGE:
                Logger.trace("ADD_NEW_PAGE Dialog is showing", Thread.currentThread().getStackTrace());
                currentDialog = new AddQuoteDialog(dialogCode);
                currentDialog.setTitleResource(R.string.id_text_add_new_page_small_p);
                currentDialog.setMode(1);
                currentDialog.setSelectionListener(
                        new PageOperationListener(this, PageOperation.OPERATION_ADD_NEW_PAGE));
                dialog = currentDialog;
                break;
            case MAXIMUM_NR_OF_ROWS:
                Logger.d("MAXIMUM_NR_OF_ROWS Dialog is showing");

                errorDialog.setTitleResource(R.string.id_info);
                errorDialog.setMessageResource(R.string.id_qm_maximumnumberofrowsreached);
                errorDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        R.string.id_text_ok,
                        dialogClickListener);
                dialog = errorDialog;
                break;
            case FAV_QUOTE_EXISTENT:
                Logger.d("FAV_QUOTE_EXISTENT Dialog is showing");

                errorDialog.setTitleResource(R.string.id_info);
                errorDialog.setMessageResource(R.string.id_this_quote_is_already_added_to_favorite_quotes);
                errorDialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                dialog = errorDialog;
                break;
            case TOO_MANY_FAV_QUOTES:
                Logger.d("TOO_MANY_FAV_QUOTES Dialog is showing");

                errorDialog.setTitleResource(R.string.id_info);
                errorDialog.setMessageResource(R.string.id_you_cannot_add_more_quotes);
                errorDialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                dialog = errorDialog;
                break;
            default:
                dialog = errorDialog;
                break;
        }
        dialog.registerForEvents();
    }

    @Override
    public void onSettingsLoaded() {
        // Broadcasts can arrive before onViewCreated or after the view is gone; in either case
        // this returns without touching the pager.
        if (viewPager == null || getView() == null) {
            return;
        }
        if (viewPager.getAdapter() != null) {
            // Detaching first makes the pager drop the old adapter's pages before the new adapter
            // is set.
            viewPager.setAdapter(null);
        }
        // Built with the visible activity as its context, whereas onViewCreated uses
        // requireContext().
        final QuotePagerAdapter adapter = new QuotePagerAdapter(CVSApplication.getVisibleActivity(), dialogClickListener);
        viewPager.setAdapter(adapter);

        // The navigation strip is reset from QMPageManager so it matches the rebuilt adapter.
        navigationView.setPageCount(QMPageManager.getInstance().getPageCount());
        navigationView.showPage(QMPageManager.getInstance().getPosition());

        mainActivity.updateTicker(TickerManager.getState());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setToolbarVisible(true);

    }

    @Override
    public void onDismiss() {
        // Listener re-added only while the fragment is resumed and the app is
        // visible; otherwise onResume adds it.
        if (isResumed() &&
                CVSApplication.getInstance().isAppVisible()) {
            ActiveContractsManager.getInstance().addListener(settingsListener);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // Items from qm_menu carry the ids that onOptionsItemSelected dispatches on.
        inflater.inflate(R.menu.qm_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // Inflated with no parent; the container argument is not used.
        return inflater.inflate(R.layout.navigation_layout, null);
    }

    @Override
    public void onPagesChanged() {
        if (viewPager == null || getView() == null) {
            return;
        }
        viewPager.getAdapter().notifyDataSetChanged();
        // Always moves to the last page, index countPages() - 1, and tells the navigation strip a
        // row was added for that page; with four pages this is index 3.
        viewPager.setCurrentItem(QMSettings.getInstance().countPages() - 1);
        navigationView.onRowAdded(QMPageManager.getInstance().getPage(QMSettings.getInstance().countPages() - 1));
        navigationView.showPage(QMSettings.getInstance().countPages() - 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These are the only places in this class where the two receivers from onCreate are
        // removed.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CVSApplication.getInstance()).unregisterReceiver(settingsLoadedListener);
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(CVSApplication.getInstance()).unregisterReceiver(pagesChangedListener);
        Logger.d("onDestroy");
        hideNavigationBack();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Dropping the adapter and re-arming initDialogPending lets the next onCreate run the
        // how-to check again.
        viewPager.setAdapter(null);
        initDialogPending = true;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The toolbar action button opens DragNDropFragment on pages (type 1) with editMode false,
        // for switching between pages.
        setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.trace("Quick switch through pages called from Quick Action button in toolbar", Thread.currentThread().getStackTrace());
                Bundle params = new Bundle();
                params.putInt("type", 1);
                params.putBoolean("editMode", false);
                openScreenWithArgs(ro.ralbenex.android.components.dragndrop.DragNDropFragment.class, params);
            }
        }, true);
    }

    @Override
    public void onStop() {
        super.onStop();

        hideNavigationBack();
    }

    @Override
    public void onViewCreated(View v, Bundle args) {

        viewPager = (CVSViewPager) v.findViewById(R.id.viewPager);
        // Sets the adapter of the view pager
        QuotePagerAdapter adapter = new QuotePagerAdapter(
                 requireContext(), dialogClickListener);

        // Set the pager with an adapter
        if (viewPager.getAdapter() != null) {
            viewPager.setAdapter(null);
        }

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        navigationView = (PageNavigationView) v.findViewById(R.id.navigationView);

        // Shows QMPageManager's page count and position, the same values onSettingsLoaded
        // reapplies after rebuilding the adapter.
        navigationView.setPageCount(QMPageManager.getInstance().getPageCount());
        navigationView.showPage(QMPageManager.getInstance().getPosition());
    }

}
