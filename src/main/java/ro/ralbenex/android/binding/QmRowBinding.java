/*
 * Abstract binding for a quote row inflated from the qm_row layout. It holds the row's container
 * and text views as public final fields, along with a click listener, the Quote being shown and
 * boxed Boolean flags. Subclasses implement the setters that carry these values into the views.
 * Callers obtain an instance through inflate and then call the setters; getRowModel returns
 * whatever Quote is held in mRowModel.
 */
package ro.ralbenex.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import equotes.cme.android.R;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.rows.QuoteClickListener;

public abstract class QmRowBinding extends androidx.databinding.ViewDataBinding {

    protected QuoteClickListener mViewModel;
    protected Quote mRowModel;
    /**
     * Boxed rather than primitive, so each flag can also be null, which is its value until
     * something assigns it.
     */
    protected Boolean mHasChange;
    protected Boolean mHasVolume;
    protected Boolean mHasHigh;
    protected Boolean mHasLow;
    protected Boolean mHasBid;
    public final LinearLayout RowContainer;
    public final TextView askPrice;
    public final TextView bidPrice;
    public final TextView displayPrice;
    public final LinearLayout extraData;
    public final TextView high;
    public final TextView low;
    public final TextView name;
    public final TextView spread;
    public final TextView symbol;
    public final TextView trail;
    public final TextView typeIndicator;
    public final TextView volume;

    /**
     * Inflates R.layout.qm_row through ViewDataBinding.inflateInternal with a null binding
     * component and casts the result, so the layout must produce a QmRowBinding subclass or the
     * cast throws ClassCastException.
     */
    public static QmRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        androidx.databinding.DataBindingComponent defaultComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return (QmRowBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.qm_row, root, attachToRoot, null);
    }

    /**
     * Runs the ViewDataBinding constructor first, then stores each passed view into a public final
     * field so callers can reach it directly.
     */
    protected QmRowBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout row_container
            , TextView name
            , TextView symbol
            , TextView change
            , LinearLayout details_container
            , TextView last
            , TextView bid
            , Guideline guideline
            , TextView ask
            , TextView high
            , TextView low
            , TextView open
            , TextView volume
            , TextView spread
     ) {
        super(bindingComponent, root, localFieldCount);
        this.RowContainer = row_container;
        this.askPrice = name;
        this.bidPrice = symbol;
        this.displayPrice = change;
        this.extraData = details_container;
        this.high = last;
        this.low = bid;
        this.name = ask;
        this.spread = high;
        this.symbol = low;
        this.trail = open;
        this.typeIndicator = volume;
        this.volume = spread;
    }

    /**
     * Returns mRowModel as is, which is null if nothing has assigned it yet.
     */
    public Quote getRowModel() {
        return mRowModel;
    }

    public abstract void setViewModel(QuoteClickListener viewModel);
    public abstract void setHasChange(Boolean hasChange);
    public abstract void setRowModel(Quote rowModel);
    public abstract void setHasVolume(Boolean hasVolume);
    public abstract void setHasHigh(Boolean hasHigh);
    public abstract void setHasLow(Boolean hasLow);

    public abstract void setHasSpread(Boolean hasSpread);
}
