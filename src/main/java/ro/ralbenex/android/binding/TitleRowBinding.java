/*
 * Declares the view holder for the qm_title_row layout: one title TextView and a nullable quote
 * slot that a subclass fills through setQuoteItem. The static inflate builds the binding from a
 * LayoutInflater with a parent and an attach flag chosen by the caller.
 */
package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import equotes.cme.android.R;

public abstract class TitleRowBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleText;
    @Nullable
    protected ro.ralbenex.android.quote.Quote mQuoteItem;

    protected TitleRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
    }
    public abstract void setQuoteItem(@Nullable ro.ralbenex.android.quote.Quote QuoteItem);


    /**
     * root and attachToRoot go straight to the inflater. With true the row is added to root; with
     * false root, if non-null, only supplies layout params. No DataBindingComponent is given to
     * the binding.
     */
    @NonNull
    public static TitleRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // the default component is read, but no component is passed to the inflater
        androidx.databinding.DataBindingComponent defaultComponent = androidx.databinding.DataBindingUtil.getDefaultComponent();
        return (TitleRowBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.qm_title_row, root, attachToRoot, null);
    }
}
