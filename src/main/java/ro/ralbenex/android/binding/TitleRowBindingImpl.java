/*
 * Keeps a TextView showing the title of an observable quote. setQuoteItem registers the quote and
 * sets a dirty bit, and the quote's own events set bits through onChangeQuoteItem. executeBindings
 * reads getTitle and writes it to the view whenever any bit is set.
 */
package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import equotes.cme.android.R;

public class TitleRowBindingImpl extends TitleRowBinding {

    public TitleRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A one-slot array: the root itself is the title TextView at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private TitleRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[0]
            );
        // Clears the tag mapBindings used to find the view; the next call then tags the root with
        // this binding.
        this.titleText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x4 marks full invalidation; together with 0x1 (new quote) and 0x2 (id-37 event) it
            // makes up mask 0x7.
            mDirtyFlags = 0x4L;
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

    @Override
    public void setQuoteItem(@Nullable ro.ralbenex.android.quote.Quote QuoteItem) {
        // Registering before storing stops events from the previous quote at slot 0; bit 0x1 then
        // marks the new one.
        updateRegistration(0, QuoteItem);
        this.mQuoteItem = QuoteItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeQuoteItem((ro.ralbenex.android.quote.Quote) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0 counts as a new quote and id 37 sets 0x2. Both lead to the same title re-read, since
     * mask 0x7 covers all three bits; other ids return false.
     */
    private boolean onChangeQuoteItem(ro.ralbenex.android.quote.Quote QuoteItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the bits under the lock, so a change during this pass is kept for the
        // next.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String quoteItemTitle = null;
        ro.ralbenex.android.quote.Quote quoteItem = mQuoteItem;

        // Any set bit re-reads the title. With a null quote, quoteItemTitle stays null and that
        // null is written to the view.
        if ((dirtyFlags & 0x7L) != 0) {



                if (quoteItem != null) {
                    // read quoteItem.title
                    quoteItemTitle = quoteItem.getTitle();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, quoteItemTitle);
        }
    }
    /**
     * Starts as all ones; the constructor's invalidateAll replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
