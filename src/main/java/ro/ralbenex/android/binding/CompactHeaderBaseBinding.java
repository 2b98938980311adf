/*
 * Base binding that holds a title and a value TextView, both passed in by the subclass, plus a
 * TickerStateModel field that subclass setViewModel implementations fill.
 */
package ro.ralbenex.android.binding;

import android.view.View;
import android.widget.TextView;

import ro.ralbenex.viewmodel.TickerStateModel;

/**
 * for headers
 */
public abstract class CompactHeaderBaseBinding extends androidx.databinding.ViewDataBinding {

    /**
     * Null until a subclass assigns it.
     */
    protected TickerStateModel mViewModel;
    public final TextView titleView;
    public final TextView valueView;

    protected CompactHeaderBaseBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView, TextView valueView) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.valueView = valueView;
    }

    public abstract void setViewModel(TickerStateModel viewModel);

}
