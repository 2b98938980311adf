package ro.ralbenex.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import equotes.cme.android.R;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QuoteList;

/**
 * Abstract binding for a quote row. The Has* flags are nullable Booleans that implementations use
 * to decide which optional values appear.
 */
public abstract class QmRowBinding extends androidx.databinding.y {

    protected QuoteList.QuoteClickListener mViewModel;
    protected Quote mRowModel;
    protected Boolean mHasChange;
    protected Boolean mHasVolume;
    protected Boolean mHasHigh;
    protected Boolean mHasLow;
    protected Boolean mHasOpen;
    public final LinearLayout rowContainer;
    public final TextView nameView;
    public final TextView symbolView;
    public final TextView changeView;
    public final LinearLayout detailsContainer;
    public final TextView lastView;
    public final TextView bidView;
    public final TextView askView;
    public final TextView highView;
    public final TextView lowView;
    public final TextView openView;
    public final TextView volumeView;
    public final TextView spreadView;

    public static QmRowBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This value is not used; null is passed as the binding component.
        int defaultComponent = androidx.databinding.g.b;
        return (QmRowBinding) androidx.databinding.y.u(inflater, R.layout.qm_row, root, attachToRoot, null);
    }

    /**
     * The guideline is accepted so the argument order follows the layout, but it is not stored.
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
        this.rowContainer = row_container;
        this.nameView = name;
        this.symbolView = symbol;
        this.changeView = change;
        this.detailsContainer = details_container;
        this.lastView = last;
        this.bidView = bid;
        this.askView = ask;
        this.highView = high;
        this.lowView = low;
        this.openView = open;
        this.volumeView = volume;
        this.spreadView = spread;
    }

    public Quote getRowModel() {
        return mRowModel;
    }

    public abstract void setViewModel(QuoteList.QuoteClickListener viewModel);
    public abstract void setHasChange(Boolean hasChange);
    public abstract void setRowModel(Quote rowModel);
    public abstract void setHasVolume(Boolean hasVolume);
    public abstract void setHasHigh(Boolean hasHigh);
    public abstract void setHasLow(Boolean hasLow);

    public abstract void setHasOpen(Boolean hasOpen);
}
