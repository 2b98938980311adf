/*
 * Shows a reorderable list chosen by the "type" argument: the active page's quotes, all pages, or
 * only the active page's valid quotes. onViewCreated builds a DragListAdapter over that list,
 * attaches it to the RecyclerView and wires an ItemTouchHelper so that rows can be dragged. The
 * options menu opens add dialogs, whose results come back through AddItemCallback. It also toggles
 * edit mode, which is written into the arguments so that the menu rebuild and later view creation
 * read the same flag. Page-change listening by the settings singleton is registered in onResume
 * and removed in onPause.
 */
package ro.ralbenex.android.components.dragndrop;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.Objects;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.AddQuoteDialog;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.itemtouch.ItemTouchCallback;
import ro.ralbenex.android.components.itemtouch.Reorderable;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.quotes.QMPage;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.QMSettings;
import ro.ralbenex.util.tools.ItemSelectionListener;

public class DragNDropFragment extends OrderEntryFragment implements Reorderable, ItemSelectionListener {
    /**
     * Also refreshed from AddItemCallback after items are added.
     */
    DragListAdapter adapter;
    /**
     * Mirrors the "editMode" argument; true when that argument is absent.
     */
    private boolean editMode = true;
    private DividerItemDecoration divider;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Read from the arguments, or -1 when absent. AddItemCallback branches on the same values.
     */
    int type;

    /**
     * Page manager singleton: supplies the active page, receives page-change and refresh
     * notifications, and holds the listener list.
     */
    QMPageManager monitor;
    /**
     * Settings singleton, used here as the source of the full page list.
     */
    private QMSettings pageManager;
    /**
     * AddItemCallback clears it after adding a page. onPause reports its index when it is
     * non-null.
     */
    QMPage selectedPage;
    RecyclerView recyclerView;


    /**
     * Both menu paths, and any other item, end by returning true. After action_edit, control falls
     * through to the final return.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        QMPage pageToEdit;
        ErrorCode errorTypeToEdit;
        switch (item.getItemId()) {
            case R.id.action_add:
                // In quote mode the active page's row limit is checked first, so a full page shows
                // a message instead of the add dialog.
                if (type == 0) {
                    pageToEdit = QMPageManager.getInstance().getActivePage();
                    if (!pageToEdit.isWithinLimit()) {
                        Logger.debug("Maximum rows number reached, current page is: " + pageToEdit);
                        showDialog(ErrorCode.MAXIMUM_NR_OF_ROWS);
                        return true;
                    }
                }
                // Any type other than 0 opens the page dialog.
                if (type == 0) {
                    errorTypeToEdit = ErrorCode.ADD_NEW_QUOTE;
                } else {
                    errorTypeToEdit = ErrorCode.ADD_NEW_PAGE;
                }
                showDialog(errorTypeToEdit);
                recyclerView.clearFocus();
                return true;
            case R.id.action_edit:
                // The toggled flag goes into the arguments before invalidateOptionsMenu, because
                // onCreateOptionsMenu rereads it from there to set titles and visibility.
                editMode = !editMode;
                getArguments().putBoolean("editMode", editMode);
                Objects.requireNonNull(getActivity()).invalidateOptionsMenu();
                // Edit mode drops the divider. Leaving edit mode adds the divider, makes the list
                // clickable and closes the soft keyboard.
                if (editMode) {
                    recyclerView.removeItemDecoration(divider);
                } else {
                    recyclerView.clearFocus();
                    recyclerView.addItemDecoration(divider);
                    recyclerView.setClickable(true);
                    ((InputMethodManager) getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
                }
                adapter.setEditable(editMode);
        }
        return true;
    }


    /**
     * An unknown type returns before the adapter, divider, RecyclerView field and touch helper are
     * created. Later menu actions, drags and pause then find those fields null.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        ListMode listMode;
        ArrayList items;
        // A missing argument gives -1, which falls into the default branch and ends setup.
        this.type = getArguments().getInt("type", -1);
        this.editMode = getArguments().getBoolean("editMode", true);

        monitor = QMPageManager.getInstance();
        pageManager = QMSettings.getInstance();

        QMPage page;
        // 0: all quotes of the active page, 1: pages, 2: valid quotes of the active page
        switch (this.type) {
            case 0: {
                listMode = ListMode.QUOTES_ALL;
                page = monitor.getActivePage();
                Logger.logStack("editing quotes on page: " + page, Thread.currentThread().getStackTrace());
                items = page.getItems();
                setTitleText(page.getText());
                break;
            }
            case 1: {
                listMode = ListMode.PAGES;
                setTitleRes(R.string.id_qm_pages);
                items = pageManager.getAllPages();
                break;
            }
            case 2:
                listMode = ListMode.QUOTES_VALID;
                page = monitor.getActivePage();
                Logger.logStack("quick switch between quotes on page: " + page, Thread.currentThread().getStackTrace());
                items = page.getValidItems();
                setTitleText(page.getText());
                break;
            default:
                return;
        }
        // Orientation 1 is DividerItemDecoration.VERTICAL, drawing a line between stacked rows.
        this.divider = new DividerItemDecoration(getContext(), 1);

        this.adapter = new DragListAdapter(getActivity(), this, items, listMode, this.editMode);
        // Only the page list and the valid-quote list report row selection back, which leads to
        // onItemSelected.
        if (this.type == 1 || this.type == 2) {
            this.adapter.setSelectionListener(this);
        }

        this.recyclerView = (RecyclerView) view.findViewById(R.id.dragNDropRecycleView);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The divider shows only outside edit mode, matching the toggle in onOptionsItemSelected.
        if (!this.editMode) {
            this.recyclerView.addItemDecoration(this.divider);
            this.recyclerView.setClickable(true);
        } else {
            this.recyclerView.removeItemDecoration(this.divider);
        }

        // The helper must exist before startDrag is used, and it shares the adapter so drag moves
        // reach the list.
        ItemTouchCallback callback = new ItemTouchCallback(this.adapter);
        this.itemTouchHelper = new ItemTouchHelper(callback);
        this.itemTouchHelper.attachToRecyclerView(this.recyclerView);
    }

    /**
     * Forwards a drag request to the helper attached in onViewCreated, so it must not run before
     * that.
     */
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        this.itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * The two add codes each build an AddQuoteDialog, with mode 1 for pages and 0 for quotes,
     * whose entered value goes to a new AddItemCallback. The two message codes configure the
     * generic dialog created up front. Only the add and message cases listed here reach
     * registerForEvents.
     */
    protected void showDialog(ErrorCode errorCode) {
        BaseDialogFragment dialog = BaseDialogFragment.create(errorCode);
        switch (errorCode) {
            case ADD_NEW_PAGE:
                AddQuoteDialog quoteDialog = new AddQuoteDialog(errorCode);
                quoteDialog.setTitleResource(R.string.id_text_add_new_page_small_p);
                quoteDialog.setMode(1);
                quoteDialog.setSelectionListener(new AddItemCallback(this));
                quoteDialog.registerForEvents();
                Logger.logStack("ADD_NEW_PAGE dialog is showing", Thread.currentThread().getStackTrace());
                return;
            case ADD_NEW_QUOTE:
                AddQuoteDialog quoteDialog1 = new AddQuoteDialog(errorCode);
                quoteDialog1.setTitleResource(R.string.id_qm_addcontract);
                quoteDialog1.setMode(0);
                quoteDialog1.setSelectionListener(new AddItemCallback(this));
                quoteDialog1.registerForEvents();
                Logger.logStack("ADD_NEW_QUOTE dialog is showing", Thread.currentThread().getStackTrace());
                return;
            case NO_VALID_PAGE_NAME:
                dialog.setTitleResource(R.string.id_text_error);
                dialog.setMessageResource(R.string.id_qm_novalidpagenameset);
                dialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel);
                dialog.registerForEvents();
                Logger.logStack("NO_VALID_PAGE_NAME dialog is showing", Thread.currentThread().getStackTrace());
                return;
            case MAXIMUM_NR_OF_ROWS:
                dialog.setTitleResource(R.string.id_info);
                dialog.setMessageResource(R.string.id_qm_maximumnumberofrowsreached);
                dialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                dialog.registerForEvents();
                Logger.logStack("MAXIMUM_NR_OF_ROWS dialog is showing", Thread.currentThread().getStackTrace());
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug("onCreate");
    }

    @Override
    public void onDismiss() {
    }

    /**
     * Per-type settings run first, and the edit-mode block runs last. Its add-item visibility
     * therefore overrides the per-type one: the add item is shown in edit mode and hidden
     * otherwise. The edit item's title reads Done in edit mode and Edit otherwise.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.drag_n_drop_list_view_menu, menu);
        if (this.type == 0) {
            menu.findItem(R.id.action_add).setIcon(R.drawable.ic_action_add_quote);
            menu.findItem(R.id.action_edit).setVisible(false);
        } else if (this.type == 1) {
            menu.findItem(R.id.action_add).setIcon(R.drawable.ic_action_add_page);
            menu.findItem(R.id.action_edit).setVisible(true);
        } else if (this.type == 2) {
            menu.findItem(R.id.action_add).setVisible(false);
            menu.findItem(R.id.action_edit).setVisible(false);
        }
        // The flag is reread here because onOptionsItemSelected writes the toggled value into the
        // arguments before asking for this rebuild.
        this.editMode = getArguments().getBoolean("editMode", true);
        if (this.editMode) {
            menu.findItem(R.id.action_add).setVisible(true);
            menu.findItem(R.id.action_edit).setTitle(R.string.id_done);
            return;
        }
        menu.findItem(R.id.action_add).setVisible(false);
        menu.findItem(R.id.action_edit).setTitle(R.string.id_text_edit);
    }

    /**
     * Retains the fragment instance across configuration changes. The layout is inflated with no
     * parent, so its root's layout parameters are not applied at this point.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        return inflater.inflate(R.layout.dragndroplistview, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("onDestroy");
    }

    /**
     * Always allows leaving. For the page list it first asks the page manager to refresh.
     */
    @Override
    public boolean canGoBack() {
        String instrumentTypeName = "quotes";

        if (this.type == 1) {
            this.monitor.notifyRefresh();
            instrumentTypeName = "pages";
        }

        Logger.debug(Logger.concat("Return to quotes monitor after finish edit ", instrumentTypeName));
        return true;
    }

    /**
     * For the page list, tells the page manager which page was chosen by its index in the full
     * list. indexOf gives -1 if that page is no longer there.
     */
    @Override
    public void onPause() {
        if (this.type == 1 && this.selectedPage != null) {
            int selectedPageIndex = this.pageManager.getAllPages().indexOf(this.selectedPage);
            this.monitor.setPageChanged(selectedPageIndex);
        }
        // Unregistering here pairs with the registration in onResume.
        this.monitor.removeListener(QMSettings.getInstance());
        super.onPause();
    }

    /**
     * The position is not used; any selection just calls showFragment with this fragment.
     */
    @Override
    public void onItemSelected(int position) {
        showFragment(this);
    }

    /**
     * Registers before super.onResume, mirroring the removal in onPause, so the settings singleton
     * is added at most once per visible period.
     */
    @Override
    public void onResume() {
        this.monitor.addListener(QMSettings.getInstance());
        super.onResume();
    }
}
