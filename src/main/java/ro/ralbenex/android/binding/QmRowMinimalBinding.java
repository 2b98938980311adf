/*
 * Abstract binding for the minimal quote row inflated from qm_row_minimal, exposing the last, net
 * change and high/low text views. Subclasses store the quote and the click listener through the
 * two abstract setters. The two guidelines passed to the constructor are not kept as fields.
 */
package ro.ralbenex.android.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import equotes.cme.android.R;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.rows.QuoteClickListener;

public abstract class QmRowMinimalBinding extends ViewDataBinding {
    public final TextView lastTextView;
    public final TextView netChangeTextView;
    public final TextView highLowTextView;
    protected QuoteClickListener mPresenter;
    protected Quote mItem;

    public abstract void setPresenter(QuoteClickListener quoteClickListener);

    public abstract void setItem(Quote quote);

    /**
     * Inflates through the data binding base class and casts the result. With attachToRoot false,
     * root only supplies layout parameters.
     */
    public static QmRowMinimalBinding inflate(LayoutInflater inflater, ViewGroup root,
                                              boolean attachToRoot) {
        return (QmRowMinimalBinding) inflateInternal(inflater, R.layout.qm_row_minimal, root, attachToRoot, null);
    }

    protected QmRowMinimalBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  Guideline leftGuideline, TextView lastTextView, TextView netChangeTextView,
                                  Guideline rightGuideline, TextView highLowTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lastTextView = lastTextView;
        this.netChangeTextView = netChangeTextView;
        this.highLowTextView = highLowTextView;
    }
}
