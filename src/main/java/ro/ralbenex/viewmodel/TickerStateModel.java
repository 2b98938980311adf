package ro.ralbenex.viewmodel;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.ObservableField;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.session.quotes.InfoTicker;

public final class TickerStateModel {

    private ObservableField visible;

    private ObservableField crawler;

    private ObservableField count;

    /**
     * Visible starts true and count starts at 0; the crawler may be null.
     */
    public TickerStateModel(InfoTicker infoCrawler) {
        visible = new ObservableField(true);
        crawler = new ObservableField(infoCrawler);
        count = new ObservableField(0);
    }

    public final ObservableField getCrawler() {
        return crawler;
    }

    public final ObservableField getCount() {
        return count;
    }

    // The ticker colour follows whether the current quote has grown.
    public final int getTickerColor() {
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


    public final ObservableField getVisible() {
        return visible;
    }
}
