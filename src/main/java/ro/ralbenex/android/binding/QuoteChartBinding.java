/*
 * Declares the binding for a layout with a LinearLayout root and a MiniChartWebView, plus slots
 * for the fragment, show flag and quote. QuoteChartBindingImpl and QuoteChartAltBindingImpl push
 * these into the chart and into an included detail section. Subclasses store the three values
 * through the abstract setters, and getQuote exposes the last quote stored.
 */
package ro.ralbenex.android.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class QuoteChartBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout rootLayout;
    @NonNull
    public final ro.ralbenex.android.quotesMonitor.quoteDetail.chart.MiniChartWebView chartView;
    @Nullable
    protected ro.ralbenex.android.quotes.detail.QuoteDetailFragment mDetail;
    @Nullable
    protected java.lang.Boolean mShowFlag;
    @Nullable
    protected ro.ralbenex.android.quote.Quote mQuote;

    protected QuoteChartBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout rootLayout
        , ro.ralbenex.android.quotesMonitor.quoteDetail.chart.MiniChartWebView chartById
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        // The chart arrives under the parameter name chartById and is exposed as chartView.
        this.chartView = chartById;
    }
    public abstract void setDetail(@Nullable ro.ralbenex.android.quotes.detail.QuoteDetailFragment Detail);
    public abstract void setShowFlag(@Nullable java.lang.Boolean ShowFlag);
    public abstract void setQuote(@Nullable ro.ralbenex.android.quote.Quote Quote);
    /**
     * Returns the stored quote without starting a rebind. It is null until setQuote has been
     * called, or after it has been called with null.
     */
    @Nullable
    public ro.ralbenex.android.quote.Quote getQuote() {
        return mQuote;
    }
}
