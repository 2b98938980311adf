/*
 * Abstract binding for the compact quote row inflated from qm_row_compact. It exposes eight text
 * views to callers and holds four variables: the quote, a click listener, and optional flags for
 * bold text and for highlighting. Subclasses store these through the abstract setters before
 * refreshing the views. The guidelines passed to the constructor are not kept as fields.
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

public abstract class QmRowCompactBinding extends ViewDataBinding {
    public final TextView askTextView;
    public final TextView bidTextView;
    public final TextView changeTextView;
    /**
     * These boxed flags may be null; the implementation unboxes them with safeUnbox, which treats
     * null as false.
     */
    protected Boolean bold;
    protected Quote item;
    protected Boolean highlighted;
    protected QuoteClickListener presenter;
    public final TextView highTextView;
    public final TextView lowTextView;
    public final TextView netChangeTextView;
    public final TextView openTextView;
    public final TextView volumeTextView;

    public abstract void setPresenter(QuoteClickListener quoteClickListener);

    public abstract void setHighlighted(Boolean highlighted);

    public abstract void setItem(Quote quote);

    public abstract void setBold(Boolean bold);

    /**
     * Inflates the layout through the data binding base class. With attachToRoot false the row is
     * not added to root, which then only supplies layout parameters.
     */
    public static QmRowCompactBinding inflate(LayoutInflater inflater, ViewGroup root,
                                              boolean attachToRoot) {
        return (QmRowCompactBinding) inflateInternal(inflater, R.layout.qm_row_compact, root, attachToRoot, null);
    }

    protected QmRowCompactBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  TextView askTextView, Guideline bidAskGuideline, TextView bidTextView,
                                  Guideline highLowGuideline, TextView highTextView,
                                  TextView lowTextView, TextView netChangeTextView,
                                  Guideline netChangeGuideline, TextView changeTextView,
                                  TextView openTextView, TextView volumeTextView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.askTextView = askTextView;
        this.bidTextView = bidTextView;
        this.highTextView = highTextView;
        this.lowTextView = lowTextView;
        this.netChangeTextView = netChangeTextView;
        this.changeTextView = changeTextView;
        this.openTextView = openTextView;
        this.volumeTextView = volumeTextView;
    }

    /**
     * Returns the quote last passed to setItem, or null if none has been set.
     */
    public Quote getItem() {
        return item;
    }
}
