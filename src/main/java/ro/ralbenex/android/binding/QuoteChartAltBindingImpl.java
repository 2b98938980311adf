/*
 * Binds a quote chart view consisting of a root LinearLayout, a MiniChartWebView and an included
 * quote_detail_common section whose binding lives in mboundView2. Setters record the fragment,
 * show flag or quote, mark one bit in mDirtyFlags and request a rebind. The quote is registered as
 * observable so its events mark bits through onFieldChange. executeBindings swaps the bits out
 * under the lock, passes each changed value to the include and sets the chart's contract from the
 * quote's currency. It then executes the include's pending bindings before returning.
 */
package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import equotes.cme.android.R;

public class QuoteChartAltBindingImpl extends QuoteChartBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    static {
        // Three slots, with an include of quote_detail_common inside slot 0, the root, whose
        // binding occupies slot 2. That is the slot the constructor casts to
        // QuoteDetailCommonBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0
            , new java.lang.String[] {"quote_detail_common"}
            , new int[] {2}
            , new int[] {R.layout.quote_detail_common});
    }
    @NonNull
    private final ro.ralbenex.android.binding.QuoteDetailCommonBinding mboundView2;

    public QuoteChartAltBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns three entries: the root LinearLayout, the MiniChartWebView, then the
        // included binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, null));
    }
    private QuoteChartAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used by setQuote to observe the quote.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (ro.ralbenex.android.quotesMonitor.quoteDetail.chart.MiniChartWebView) bindings[1]
            );
        // Removes the tag that mapBindings relied on to locate the view.
        this.rootLayout.setTag(null);
        this.mboundView2 = (ro.ralbenex.android.binding.QuoteDetailCommonBinding) bindings[2];
        // Makes this binding the container of the include, so rebind requests from the include go
        // through here.
        setContainedBinding(this.mboundView2);
        this.chartView.setTag(null);
        // DataBindingUtil.getBinding uses this tag to return this binding for the root view.
        root.setTag(R.id.dataBinding, this);
        // Construction ends with all work pending, so the first pass fills every view.
        invalidateAll();
    }

    /**
     * 0x10 appears in every executeBindings mask, so this single bit forces all targets to be
     * rewritten. The include is invalidated as well so its views refresh too.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x10L;
        }
        mboundView2.invalidateAll();
        requestRebind();
    }

    /**
     * True while any own bit is set or while the include reports pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 appears only in mask 0x12, so a new fragment is forwarded without touching the quote
     * or the chart.
     */
    @Override
    public void setDetail(@Nullable ro.ralbenex.android.quotes.detail.QuoteDetailFragment Detail) {
        this.mDetail = Detail;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setShowFlag(@Nullable java.lang.Boolean ShowFlag) {
        this.mShowFlag = ShowFlag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        super.requestRebind();
    }
    /**
     * Registration happens before the field is written, so events from the old quote stop arriving
     * at slot 0. Bit 0x1 marks a replaced quote.
     */
    @Override
    public void setQuote(@Nullable ro.ralbenex.android.quote.Quote Quote) {
        updateRegistration(0, Quote);
        this.mQuote = Quote;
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
                return onChangeQuote((ro.ralbenex.android.quote.Quote) object, fieldId);
        }
        return false;
    }
    /**
     * Id 0, the all-properties signal of data binding, counts as a new quote and sets 0x1. Id 29
     * sets 0x8, which reaches only the 0x19 branches, meaning the chart is updated but
     * setQuoteItem is not called. Other ids return false.
     */
    private boolean onChangeQuote(ro.ralbenex.android.quote.Quote Quote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reading and resetting the bits together under the lock keeps a concurrent setter's bit
        // for the following pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ro.ralbenex.android.quote.Quote quote = mQuote;
        java.lang.String quoteCurrency = null;
        ro.ralbenex.android.quotes.detail.QuoteDetailFragment detail = mDetail;
        java.lang.Boolean showFlag = mShowFlag;

        // Mask 0x19 = 0x10 | 0x8 | 0x1. If the quote is null the currency stays null and
        // setContract receives null.
        if ((dirtyFlags & 0x19L) != 0) {



                if (quote != null) {
                    // read quote.currency
                    quoteCurrency = quote.getCurrency();
                }
        }
        // Mask 0x12 = 0x10 | 0x2: full invalidation or a newly set fragment.
        if ((dirtyFlags & 0x12L) != 0) {

            this.mboundView2.setDetail(detail);
        }
        // Mask 0x14 = 0x10 | 0x4; the Boolean is passed on as is, including null.
        if ((dirtyFlags & 0x14L) != 0) {

            this.mboundView2.setShowFlag(showFlag);
        }
        // Mask 0x11 = 0x10 | 0x1. An id-29 event alone (flags 0x8) fails this test, so the include
        // keeps its current quote.
        if ((dirtyFlags & 0x11L) != 0) {

            this.mboundView2.setQuoteItem(quote);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.chartView.setContract(quoteCurrency);
        }
        // Executes the include's pending bindings immediately, after all values have been passed
        // to it.
        executeBindingsOn(mboundView2);
    }
    /**
     * Initially all ones, but the constructor's invalidateAll overwrites it with 0x10. Later only
     * 0x1, 0x2, 0x4, 0x8 and 0x10 are set.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
