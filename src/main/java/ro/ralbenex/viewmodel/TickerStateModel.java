/*
 * Observable state for one ticker display: a visibility flag starting true, the current quote, and
 * a count starting at zero. Each is held in an ObservableField, so bindings update when a value is
 * set. The text colour is computed on each call from the current quote and the application's
 * resources.
 */
package ro.ralbenex.viewmodel;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.session.quotes.InfoTicker;

public final class TickerStateModel {

    private ObservableField<Boolean> visible;

    private ObservableField<InfoTicker> crawler;

    private ObservableField<Integer> count;

    public TickerStateModel(InfoTicker infoCrawler) {
        visible = new ObservableField<>(true);
        crawler = new ObservableField<>(infoCrawler);
        count = new ObservableField<>(0);
    }

    public final ObservableField<InfoTicker> getCrawler() {
        return crawler;
    }

    public final ObservableField<Integer> getCount() {
        return count;
    }

    // The ticker colour follows whether the current quote has grown.
    public final int getTickerColor() {
    	// A null quote falls to the else branch, so before any quote is set the colour is
    	// ticker_low.
    	if (crawler.get() != null && ((InfoTicker) crawler.get()).isGrown()) {
    	    return ResourcesCompat.getColor(
                    CVSApplication.getInstance().getResources(),
                    R.color.ticker_grown,
                    null);
        }
    	else {
            return ResourcesCompat.getColor(
                    CVSApplication.getInstance().getResources(),
                    R.color.ticker_low,
                    null);
        }
    }


    public final ObservableField<Boolean> getVisible() {
        return visible;
    }
}
