/*
 * Binds a list of editable items (quotes or pages) to rows whose look and click behavior depend on
 * the list mode (QUOTES_ALL, QUOTES_VALID or PAGES) and on the editable flag. Selection is kept in
 * a SparseBooleanArray keyed by adapter position. Row clicks push it to the QMPageManager or
 * QuoteDetailManager singletons and then to an optional ItemSelectionListener. Drag, delete and
 * rename actions change the same list object the caller passed in, and each change is followed by
 * a RecyclerView notify call. The adapter registers itself as the SymbolSearchSession listener:
 * showSymbolSearch records lastSelectedPosition before navigating, so a later deliver call renames
 * that row.
 */
package ro.ralbenex.android.components.dragndrop;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.itemtouch.ItemMover;
import ro.ralbenex.android.components.itemtouch.Reorderable;
import ro.ralbenex.android.components.symbolsearch.SymbolCallback;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchSession;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QMPage;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.request.QuoteRequestManager;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.ColorUtils;
import ro.ralbenex.util.tools.ItemSelectionListener;

/**
 * Adapter for the drag and drop list.
 */
public final class DragListAdapter extends RecyclerView.Adapter<RowViewHolder> implements ItemMover, SymbolCallback {

    /**
     * Adapter position of the row last focused for editing or sent to symbol search; deliver reads
     * it to pick the item to rename. It is 0 until a row sets it, and getAdapterPosition can store
     * -1, which deliver's range check rejects.
     */
    private int lastSelectedPosition;

    /** The items. */
    List items;
    /** The checked items. */
    private SparseBooleanArray checkedItems;
    /** The context. */
    private Context context;
    /** The callbacks. */
    private Reorderable callbacks;
    /**
     * Selects the binding branch in onBindViewHolder; setEditable and setMultiSelect change state
     * only in PAGES or QUOTES_VALID mode.
     */
    ListMode listMode;
    /**
     * True shows each row's editableLayout and hides selectableLayout; false does the reverse.
     */
    private boolean editable;
    /**
     * Only the PAGES click branch reads this: true toggles the clicked position, false replaces
     * the selection with it.
     */
    private boolean multiSelect;
    /**
     * Inserted into the DELETE_ROW confirmation message built in showErrorDialog.
     */
    String pageName;
    int initialPosition;
    /**
     * Called with the clicked position after a QUOTES_VALID or PAGES click is handled; null means
     * no callback.
     */
    private ItemSelectionListener selectionListener = null;

    /**
     * Instantiates a new drag adapter.
     *
     * @param context           the context
     * @param callbacks         the callbacks
     * @param mapItemDataModels the list of items
     * @param listMode          allows us to change the context
     */
    public DragListAdapter(Context context, Reorderable callbacks, List mapItemDataModels, ListMode listMode, boolean editable) {
        this.context = context;
        items = mapItemDataModels;
        // Keys are adapter positions and values mark rows that show the check mark.
        checkedItems = new SparseBooleanArray();
        this.callbacks = callbacks;
        this.listMode = listMode;
        this.editable = editable;
        this.multiSelect = false; // For pages we have a multi selection

        // Lets the symbol search hand a chosen name back to deliver.
        SymbolSearchSession.getInstance().setListener(this);

        if (this.listMode == ListMode.PAGES)
        {
            // Pre-checks the page QMPageManager reports as current and sends that selection
            // straight back, so the manager and the check marks agree from the start.
            checkedItems.put(QMPageManager.getInstance().getPosition(), true);
            QMPageManager.getInstance().selectPages(checkedItems);
        }
        else if (this.listMode == ListMode.QUOTES_VALID) {
            QMPage currentPage = QMPageManager.getInstance().getActivePage();
            List l = currentPage.getValidItems();
            Quote currentSelected = QuoteDetailManager.getInstance().getCurrentQuote();
            // The current quote is looked up in the active page's valid items; indexOf returns -1
            // when it is not there, and then no row starts checked.
            int index = l.indexOf(currentSelected);
            if (index >= 0)
                checkedItems.put(index, true);
        }
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dragitem, parent, false);
        return new RowViewHolder(this, v);
    }

    /**
     * Moves focus to editableLayout before hiding the soft keyboard for v's window. When the
     * layout accepts focus, the row's EditText loses it and the focus listener set in
     * onBindViewHolder commits the typed name.
     */
    final void hideKeyboard(LinearLayout editableLayout, View v) {
        editableLayout.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Hands the holder to the fragment to begin a drag, which requires callbacks to be a
     * DragNDropFragment. Returning false leaves the touch event unconsumed.
     */
    public boolean onDragHandleTouched(RowViewHolder rowViewHolder, View v, MotionEvent e) {
        ((DragNDropFragment) callbacks).startDrag(rowViewHolder);
        hideKeyboard(rowViewHolder.editableLayout, v);
        return false;
    }

    public void showSymbolSearch(RowViewHolder rowViewHolder, View v) {
        hideKeyboard(rowViewHolder.editableLayout, v);
        // Stored before navigating, so deliver can later rename this row.
        this.lastSelectedPosition = rowViewHolder.getAdapterPosition();
        // Another adapter (the add-quote dialog's) may have taken the session since construction.
        SymbolSearchSession.getInstance().setListener(this);
        Class<?> classObject = SymbolSearchFragment.class;
        // Chooses which symbol search fragment to open from the SymbolSearchNew feature flag.
        if (FeatureRegistry.getInstance().isFeatureEnabled(Feature.SymbolSearchNew)) {
            classObject = ro.ralbenex.android.components.choice.SymbolSearchFragment.class;
        }
        ((MainActivity) context).navigateTo(classObject, R.id.content_frame, null, true);
    }

    public void onTypeIconClick(EditableItem item, RowViewHolder rowViewHolder, View v) {
        Quote quote = (Quote) item;
        hideKeyboard(rowViewHolder.editableLayout, v);
        Drawable d;
        // Toggles the item between its two modes and swaps the row icon to match. Only the switch
        // into title mode unregisters the quote's contract id from QuoteRequestManager; switching
        // back does not register it again here.
        if (quote.isTitleMode()) {
            Logger.log("User pressed on icon(title/quote) from row and now is a QUOTE", null, null);
            quote.setQuotesMode(false);
            d = ColorUtils.getDrawable(context, R.drawable.quote_icon);
            rowViewHolder.icon.setImageDrawable(d);
        } else {
            Logger.log("User pressed on icon(title/quote) from row and now is a TITLE", null, null);
            quote.setQuotesMode(true);
            d = ColorUtils.getDrawable(context, R.drawable.title_icon);
            rowViewHolder.icon.setImageDrawable(d);
            String[] unregister = {quote.getContractId()};
            Logger.log("Do unregister for ids: " + Arrays.toString(unregister), null, null);
           QuoteRequestManager.getInstance().unregisterQuotes(unregister);
        }
    }

    @Override
    public void onBindViewHolder(final RowViewHolder holder, final int position) {

        final EditableItem item = (EditableItem) items.get(position);
        // Set on every bind because holders are recycled and may still show the other layout.
        if (editable) {
            holder.editableLayout.setVisibility(View.VISIBLE);
            holder.selectableLayout.setVisibility(View.GONE);
        } else {
            holder.editableLayout.setVisibility(View.GONE);
            holder.selectableLayout.setVisibility(View.VISIBLE);
        }
        switch (listMode) {
            case QUOTES_ALL:
                Quote quote = (Quote) item;
                // Title rows edit and show the title as plain text, while symbol rows edit the
                // currency with capitals.
                if (quote.isTitleMode()) {
                    holder.editText.setText(quote.getTitle());
                    holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    holder.itemNameText.setText(quote.getTitle());
                } else {
                    holder.editText.setText(quote.getCurrency());
                    holder.editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    holder.itemNameText.setText(quote.getCurrency());
                }
                break;
            case QUOTES_VALID:
                final Quote quote1 = (Quote) item;
                if (quote1.isTitleMode()) {
                    holder.editText.setText(quote1.getTitle());
                    holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    holder.itemNameText.setText(quote1.getTitle());
                } else {
                    holder.editText.setText(quote1.getCurrency());
                    holder.editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    // The currency and description are joined with no separator, so "EUR" and
                    // "Euro" display as "EUREuro".
                    holder.itemNameText.setText(quote1.getCurrency() + quote1.getDescription());
                }

                // The check mark is set on every bind so a recycled row does not keep a stale
                // mark.
                if (checkedItems.get(position, false)) {
                    holder.checkMarkImage.setVisibility(View.VISIBLE);
                } else {
                    holder.checkMarkImage.setVisibility(View.GONE);
                }

                // The click handler uses the position captured at bind time. A QUOTES_VALID click
                // keeps a single selection and opens the chart details for that quote. A PAGES
                // click either toggles the row or makes it the only one and moves QMPageManager to
                // it. Any other mode returns before the selection listener is called.
                holder.selectableLayout.setOnClickListener(v -> {
                    switch (listMode) {
                        case QUOTES_VALID:
                            // Single select
                            checkedItems.clear();
                            checkedItems.put(position, true);
                            QuoteDetailManager.getInstance().setCurrentQuote((Quote)items.get(position));
                            ChartSettings.getInstance().setShowDetails(true); // Open the details
                            break;
                        case PAGES:
                            if (multiSelect) {
                                checkedItems.put(position, !(checkedItems.get(position)));
                                notifyDataSetChanged();
                                QMPageManager.getInstance().selectPages(checkedItems);
                                break;
                            } else {
                                checkedItems.clear();
                                checkedItems.put(position, true);
                                // Change the current page
                                QMPageManager.getInstance().setPosition(position);
                                notifyDataSetChanged();
                                break;
                            }
                        default:
                            return;
                    }
                    if (selectionListener != null) {
                        selectionListener.onItemSelected(position);
                    }
                });
                break;
            // Page rows show and edit the page text.
            case PAGES:
                holder.editText.setText(item.getText());
                holder.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.itemNameText.setText(item.getText());

                if (checkedItems.get(position, false)) {
                    holder.checkMarkImage.setVisibility(View.VISIBLE);
                    // Checked pages show their name in red_light, and unchecked pages in
                    // blue_universal, using the visible activity's resources.
                    holder.itemNameText.setTextColor(CVSApplication.getVisibleActivity().getResources().getColor(R.color.red_light));
                } else {
                    holder.checkMarkImage.setVisibility(View.GONE);
                    holder.itemNameText.setTextColor(CVSApplication.getVisibleActivity().getResources().getColor(R.color.blue_universal));
                }

                // Same click logic as the QUOTES_VALID branch, so switching on listMode here gives
                // PAGES rows the page behavior.
                holder.selectableLayout.setOnClickListener(v -> {
                    switch (listMode) {
                        case QUOTES_VALID:
                            // Single select
                            checkedItems.clear();
                            checkedItems.put(position, true);
                            QuoteDetailManager.getInstance().setCurrentQuote((Quote)items.get(position));
                            ChartSettings.getInstance().setShowDetails(true); // Open the details
                            break;
                        case PAGES:
                            if (multiSelect) {
                                checkedItems.put(position, !(checkedItems.get(position)));
                                notifyDataSetChanged();
                                QMPageManager.getInstance().selectPages(checkedItems);
                                break;
                            } else {
                                checkedItems.clear();
                                checkedItems.put(position, true);
                                // Change the current page
                                QMPageManager.getInstance().setPosition(position);
                                notifyDataSetChanged();
                                break;
                            }
                        default:
                            return;
                    }
                    if (selectionListener != null) {
                        selectionListener.onItemSelected(position);
                    }
                });
                break;
            default:
                break;
        }

        // The editor-action listener is tied to the item bound now and is replaced on the next
        // bind.
        holder.editText.setOnEditorActionListener(new NameEditListener(this, item));
        holder.editText.setOnFocusChangeListener((view, b) -> {
            // Read when the event fires, not at bind time, so a holder with no position (-1) or a
            // position past the end of a shrunk list is skipped.
            int pos = holder.getAdapterPosition();
            lastSelectedPosition = pos;
            if ((pos >= 0) && (pos < items.size())) {
                // The name is committed only when focus leaves the field.
                if (!b) {
                    EditText eText = (EditText) view;
                    String s = eText.getText().toString().trim();
                    String sUpperCase = s.toUpperCase();

                    // A page name is compared exactly. An unchanged name does nothing; a name
                    // QMPageManager reports as taken shows an error dialog and restores the old
                    // text.
                    if (item instanceof QMPage) {
                        if (s.equals(item.getText())) {
                            return;
                        }

                        if (!QMPageManager.getInstance().isNameUnique(s)) {
                            // Display error info
                            showErrorDialog(ErrorCode.NO_VALID_PAGE_NAME);
                            eText.setText(item.getText());
                            return;
                        } else {
                            item.setText(s);
                        }

                    } else {
                        // Non-page names are compared ignoring case, so changing "eur" to "EUR"
                        // counts as no change and returns early.
                        if (item.getText().toUpperCase().equals(sUpperCase.toUpperCase())) {
                            return;
                        }

                        // Symbols of quotes not in title mode are kept in upper case
                        if ((item instanceof Quote)) {
                            Quote quote = (Quote) item;
                            if (!quote.isTitleMode()) {
                                s = sUpperCase;
                            }
                        }

                        // A title-mode quote stores the new text as both title and currency; other
                        // items go through setText.
                        if (item instanceof Quote) {
                            Quote quote = (Quote) item;
                            if (quote.isTitleMode()) {
                                quote.setTitle(s);
                                quote.setCurrency(s);
                            } else {
                                item.setText(s);
                            }
                        } else {
                            item.setText(s);
                        }
                    }
                    // Rewrites the field with the stored value, so " abc " typed on a symbol row
                    // shows as "ABC".
                    holder.editText.setText(item.getText());
                }
            }
        });

        // The drag and delete listeners are rebuilt with this holder on every bind.
        holder.dragIcon.setOnTouchListener(new TouchListener(this, holder));
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder));

        // The symbol search icon is shown only in the two quote modes.
        if ((listMode == ListMode.QUOTES_ALL) || (listMode == ListMode.QUOTES_VALID)) {
            holder.searchIcon.setVisibility(View.VISIBLE);
        } else {
            holder.searchIcon.setVisibility(View.GONE);
        }
        holder.searchIcon.setOnClickListener((view) -> showSymbolSearch(holder, view));

        // Quote rows get a title or quote icon that toggles the mode when tapped; other items hide
        // the icon.
        if (holder.icon != null) {
            if (item instanceof Quote) {
                Drawable d;
                if (((Quote) item).isTitleMode()) {
                    d = ColorUtils.getDrawable(context, R.drawable.title_icon);
                    holder.icon.setImageDrawable(d);
                } else {
                    d = ColorUtils.getDrawable(context, R.drawable.quote_icon);
                    holder.icon.setImageDrawable(d);
                }
                holder.icon.setOnClickListener((view) -> onTypeIconClick(item, holder, view));
            } else {
                holder.icon.setVisibility(View.GONE);
            }
        }
        }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Removes from the list passed to the constructor, so the caller's list changes too.
     */
    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Swaps rather than shifts, which equals a move only for neighbours. swap(0,2) on [A,B,C]
     * gives [C,B,A]. Always reports success.
     */
    public boolean moveItem(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Ignored in QUOTES_ALL, where editable keeps its constructor value; otherwise every row is
     * rebound to switch layouts.
     */
    public void setEditable(boolean editable) {
        if (listMode == ListMode.PAGES || listMode == ListMode.QUOTES_VALID) {
            this.editable = editable;
            notifyDataSetChanged();
        }
    }

    /**
     * Ignored in QUOTES_ALL; otherwise rows are rebound so click handling reads the new value.
     */
    public void setMultiSelect(boolean multiSelect) {
        if (listMode == ListMode.PAGES || listMode == ListMode.QUOTES_VALID) {
            this.multiSelect = multiSelect;
            notifyDataSetChanged();
        }
    }

    /* Shows the info dialog for the given error code */
    protected void showErrorDialog(ErrorCode ret) {
        // Each known code sets the title, message and buttons.
        BaseDialogFragment alertDialog = BaseDialogFragment.newInstance(ret);

        // Codes not listed here return before registerForEvents, so no dialog is set up for them.
        switch (ret) {
            case NO_VALID_PAGE_NAME:
                alertDialog.setTitleResource(R.string.id_info);
                alertDialog.setMessageResource(R.string.id_qm_page_exists);
                alertDialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                break;
            case DELETE_ROW:
                alertDialog.setTitleResource(R.string.id_info);
                // The confirmation message includes pageName.
                alertDialog.setMessage(context.getString(R.string.id_qm_areyousureyouwanttodelete, pageName));
                // OK runs ConfirmDeleteListener with this adapter; Cancel only closes the dialog.
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok, new ConfirmDeleteListener(this));
                alertDialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel);
                break;
            case ROW_CANNOT_BE_DELETED:
                alertDialog.setTitleResource(R.string.id_info);
                alertDialog.setMessageResource(R.string.id_qm_notallowedtodeleteallpages);
                alertDialog.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                break;
            default:
                return;
        }
        alertDialog.registerForEvents();
    }

    /**
     * With single select, checked {1} followed by selectItem(3) gives {3}; with multi-select it
     * gives {1,3}. Unlike a row click, this does not notify QMPageManager or the selection
     * listener.
     */
    public void selectItem(int position) {
        if (!multiSelect) {
            checkedItems.clear();
        }
        checkedItems.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Renames nothing in PAGES mode, or when lastSelectedPosition is -1 or past the end of a
     * shrunk list.
     */
    @Override
    public void deliver(String name) {
        // Renames the quote at lastSelectedPosition in this list (all or only the valid quotes).
        if (listMode != ListMode.PAGES && lastSelectedPosition >= 0 && lastSelectedPosition < items.size()) {
            ((EditableItem) items.get(lastSelectedPosition)).setText(name);
        }
    }

    /**
     * Passing null stops the click callbacks.
     */
    public void setSelectionListener(ItemSelectionListener l) {
        this.selectionListener = l;
    }
}
