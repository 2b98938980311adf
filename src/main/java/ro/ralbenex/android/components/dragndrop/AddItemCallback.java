/*
 * Takes the value typed into an add dialog and applies it to the owning fragment's list, depending
 * on the fragment's type. Type 0 adds one or more comma-separated quotes to every selected page
 * that is still within its limit. Type 1 creates a page with the given name, then selects it and
 * switches to it. Any other type returns at once, without the final RecyclerView refresh that the
 * first two types trigger.
 */
package ro.ralbenex.android.components.dragndrop;

import ro.ralbenex.android.about.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import ro.ralbenex.android.components.FlagsCallback;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QMPage;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.QMSettings;

class AddItemCallback implements FlagsCallback {
    final DragNDropFragment fragment;
    WeakReference activityRef;

    /**
     * The fragment is read back from the weak reference at once and kept in the final field, so
     * this callback holds the fragment strongly for as long as it lives.
     */
    AddItemCallback(DragNDropFragment dragNDropFragment) {
        this.activityRef = new WeakReference(dragNDropFragment);
        this.fragment = (DragNDropFragment) this.activityRef.get();
    }

    @Override
    public void onValueSet(String symbol, boolean add, boolean primary) {
        int i = this.fragment.type;
        if (i != 0) {
            if (i == 1) {
                if (symbol.equals("")) {
                    Logger.debug("No valid page name. The page name is empty");
                    this.fragment.showDialog(ErrorCode.NO_VALID_PAGE_NAME);
                } else {
                    QMPage pageToAdd = new QMPage(symbol);
                    this.fragment.selectedPage = null;
                    this.fragment.monitor.notifyItemSelected(pageToAdd);
                    // The new page is taken to be the last one, so its index is the count minus
                    // one. For example, 4 pages after the add gives index 3, which becomes both
                    // the changed page and the selected row.
                    int pageNumber = QMSettings.getInstance().countPages() - 1;
                    this.fragment.monitor.setPageChanged(pageNumber);
                    this.fragment.adapter.selectItem(pageNumber);
                }
            } else {
                return;
            }
        } else {
            ArrayList selectedPages = QMPageManager.getInstance().getSelectedPages();
            for (int j = 0; j < selectedPages.size(); j++) {
                QMPage selectedPage = (QMPage) selectedPages.get(j);
                // Pages at their limit are skipped silently, and the symbol is still added to the
                // other selected pages.
                if (selectedPage.isWithinLimit()) {
                    if (symbol.contains(",")) {
                        // The split does not trim, so "A, B" yields "A" and " B". Each part
                        // becomes its own Quote with the same add flag.
                        List arrayQuotes = Arrays.asList(symbol.split(","));
                        // Inserted at the top one by one, the list is added reversed so "A,B" stays A, B.
                        if (primary) Collections.reverse(arrayQuotes);
                        Iterator it = arrayQuotes.iterator();
                        while (it.hasNext()) {
                            selectedPage.addItemAndRegister(new Quote((String) it.next(), add), primary);
                        }
                    } else {
                        selectedPage.addItemAndRegister(new Quote(symbol, add), primary);
                    }
                }
            }
            this.fragment.adapter.notifyDataSetChanged();
        }
        this.fragment.recyclerView.invalidate();
        this.fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }
}
