/*
 * Binds a minimal quote row: a ConstraintLayout holding three TextViews and two guidelines, filled
 * from an observable Quote and wired to a QuoteClickListener. setItem registers the quote so its
 * property events arrive through onFieldChange, and each event id sets its own bit in mDirtyFlags.
 * executeBindings re-reads only the getters whose bits are set and writes the results to the
 * matching views. Two IndexedClickListener callbacks carry source ids 1 and 2 into onItemClick: id
 * 1 goes to the presenter's onDetailsClick and id 2 calls the quote's toggleAlternate. The
 * presenter is read only at click time, so setting it never changes a view.
 */
package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import equotes.cme.android.R;

public class QuoteSummaryBindingImpl extends QmRowMinimalBinding implements ro.ralbenex.android.click.IndexedClickHandler {

    /**
     * Gives the two guidelines fixed slots 4 and 5 in the six-element array from mapBindings.
     * Slots 0 to 3 hold the root and the three TextViews.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.lastGuideline, 4);
        sViewsWithIds.put(R.id.netChangeGuideline, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Built once in the constructor with source ids 1 and 2, which match the cases in onItemClick;
     * the same objects are reused on every rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;

    public QuoteSummaryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private QuoteSummaryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, taken by the item that setItem registers.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing these tags removes the markers mapBindings used to find the views.
        this.lastTextView.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.netChangeTextView.setTag(null);
        this.highLowTextView.setTag(null);
        // Lets DataBindingUtil.getBinding return this instance for the root view.
        root.setTag(R.id.dataBinding, this);
        // Both callbacks are created before invalidateAll, so the first executeBindings already
        // has non-null listeners to attach.
        mCallback5 = new ro.ralbenex.android.click.IndexedClickListener(this, 1);
        mCallback6 = new ro.ralbenex.android.click.IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is the full-invalidation bit. It is part of every item mask and alone gates the
            // one-time text-size and net change listener setup.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers the new quote at slot 0 before storing it, then sets 0x1. Every item mask includes
     * that bit, so a new quote refreshes all texts and the clickable state.
     */
    @Override
    public void setItem(@Nullable ro.ralbenex.android.quote.Quote Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }
    /**
     * Bit 0x2 appears in no mask in executeBindings, so the rebind this requests writes nothing;
     * the presenter takes effect at the next click.
     */
    @Override
    public void setPresenter(@Nullable ro.ralbenex.android.quotes.rows.QuoteClickListener Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ro.ralbenex.android.quote.Quote) object, fieldId);
        }
        return false;
    }
    /**
     * Each event id maps to one bit: 0 (all properties) to 0x1 like a new quote, 29 to 0x4, 10 to
     * 0x8, 16 to 0x10 and 21 to 0x20. For example, an id-16 event sets 0x10, which only masks 0x7d
     * and 0x51 contain, so just the last text is re-read and set. Other ids return false and
     * trigger nothing.
     */
    private boolean onChangeItem(ro.ralbenex.android.quote.Quote Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 21) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and zeroed under the lock, so a change arriving during this pass
            // sets bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults are null and false, so a null item leaves every text null and makes
        // highLowTextView not clickable.
        java.lang.String itemCurrency = null;
        boolean isReady = false;
        java.lang.String itemDescript = null;
        java.lang.String itemDisplayPrice = null;
        java.lang.String itemDescriptEtcItemCurrency = null;
        ro.ralbenex.android.quote.Quote item = mItem;
        java.lang.String itemLast = null;

        // 0x7d covers full invalidation and every item bit but not 0x2, so a presenter change
        // skips all getters.
        if ((dirtyFlags & 0x7dL) != 0) {


            // 0x41: full invalidation or a new item; no property event refreshes isReady on its
            // own.
            if ((dirtyFlags & 0x41L) != 0) {
                    if (item != null) {
                        // read item.isReady()
                        isReady = item.isReady();
                    }
            }
            // 0x4d is 0x40 | 0x8 | 0x4 | 0x1, so events 10 and 29 both re-read currency and
            // description together.
            if ((dirtyFlags & 0x4dL) != 0) {
                    if (item != null) {
                        // read item.currency
                        itemCurrency = item.getCurrency();
                        // read item.description
                        itemDescript = item.getDescription();
                    }


                    // Runs even when item is null; Java string concatenation then turns a null
                    // currency into the text null followed by a space before it reaches
                    // Logger.concat.
                    itemDescriptEtcItemCurrency = ro.ralbenex.android.about.Logger.concat(itemCurrency + " ", itemDescript);
            }
            // 0x61 is 0x40 | 0x20 | 0x1: full invalidation, a new item, or an id-21 event.
            if ((dirtyFlags & 0x61L) != 0) {
                    if (item != null) {
                        // read item.displayPrice
                        itemDisplayPrice = item.getDisplayPrice();
                    }
            }
            // 0x51 is 0x40 | 0x10 | 0x1: full invalidation, a new item, or an id-16 event.
            if ((dirtyFlags & 0x51L) != 0) {
                    if (item != null) {
                        // read item.last
                        itemLast = item.getLast();
                    }
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.lastTextView, itemLast);
        }
        // Only full invalidation applies the preference-based text sizes (16 for two views, 14 for
        // highLowTextView) and the net change click listener, since none of these depend on the
        // item.
        if ((dirtyFlags & 0x40L) != 0) {

            app.ui.theme.CvsViewUtils.setTextSizeFromPrefs(this.lastTextView, 16);
            this.netChangeTextView.setOnClickListener(mCallback6);
            app.ui.theme.CvsViewUtils.setTextSizeFromPrefs(this.netChangeTextView, 16);
            app.ui.theme.CvsViewUtils.setTextSizeFromPrefs(this.highLowTextView, 14);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // Receives the displayPrice read under the same 0x61 mask, so an id-21 event updates
            // this badge alone.
            app.ui.theme.CvsViewUtils.bindNetChangeBadge(this.netChangeTextView, itemDisplayPrice);
        }
        if ((dirtyFlags & 0x4dL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.highLowTextView, itemDescriptEtcItemCurrency);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            // setOnClickListener makes a View clickable, so setClickable(isReady) must come after
            // it; in the other order a quote that is not ready would still accept taps.
            this.highLowTextView.setOnClickListener(mCallback5);
            this.highLowTextView.setClickable(isReady);
        }
    }

    @Override
    public final void onItemClick(int sourceId, android.view.View view) {

        // mItem and mPresenter are read at tap time, so the values current when the user taps are
        // used, not those of the last binding pass.
        switch (sourceId) {
            case 1: {
                ro.ralbenex.android.quote.Quote item = mItem;
                ro.ralbenex.android.quotes.rows.QuoteClickListener presenter = mPresenter;
                // Without a presenter the tap does nothing; the item is passed on even when it is
                // null.
                if (presenter != null) {
                    presenter.onDetailsClick(item);
                }
                break;
            }
            case 2: {
                ro.ralbenex.android.quote.Quote item = mItem;
                // For a null item the tap is ignored.
                if (item != null) {
                    item.toggleAlternate();
                }
                break;
            }
        }
    }
    /**
     * Starts as all ones; the constructor's invalidateAll then replaces this with 0x40.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
