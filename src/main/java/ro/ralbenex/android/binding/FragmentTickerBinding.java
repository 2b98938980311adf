/*
 * Declares the abstract binding for the ticker fragment layout: it exposes the input, icon, scroll
 * view and switch, and holds a ToggleViewModel and a Refreshable listener that subclasses receive
 * through the two abstract setters. inflate builds the layout through
 * ViewDataBinding.inflateInternal and casts it to this type.
 */
package ro.ralbenex.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import equotes.cme.android.R;

import ro.ralbenex.ui.ticker.Refreshable;
import ro.ralbenex.ui.ticker.ToggleViewModel;

public abstract class FragmentTickerBinding extends ViewDataBinding {
    public final EditText tickerInput;
    public final ImageView tickerIcon;
    public final ScrollView tickerScrollView;
    public final Switch tickerSwitch;
    protected ToggleViewModel tickerViewModel;
    protected Refreshable tickerListener;

    /**
     * Passes the parent and attach flag straight through: with attachToParent false the root takes
     * layout params from viewGroup but is not added to it; with true it is added.
     */
    public static FragmentTickerBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachToParent) {
        androidx.databinding.DataBindingComponent defaultComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return (FragmentTickerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_info_ticker, viewGroup, attachToParent, null);
    }

    /**
     * Only four of the passed views become fields; the constraint layout, both relative layouts
     * and the text view fill their positions but are not stored.
     */
    protected FragmentTickerBinding(Object bindingComponent, View root, int localFieldCount, EditText tickerInput, ImageView tickerIcon, ConstraintLayout constraintLayout, RelativeLayout relativeLayout1, RelativeLayout relativeLayout2, ScrollView tickerScrollView, Switch tickerSwitch, TextView textView) {
        super(bindingComponent, root, localFieldCount);
        this.tickerInput = tickerInput;
        this.tickerIcon = tickerIcon;
        this.tickerScrollView = tickerScrollView;
        this.tickerSwitch = tickerSwitch;
    }

    public abstract void setTickerViewModel(ToggleViewModel viewModel);



    public abstract void setTickerListener(Refreshable listener);

    /**
     * Returns the tickerViewModel field, which is null until a subclass assigns it.
     */
    public ToggleViewModel getTickerViewModel() {
        return this.tickerViewModel;
    }

}
