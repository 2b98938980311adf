/*
 * Search filter: performFiltering keeps indicators whose name or description contains the query,
 * ignoring case, taken from the source adapter's current list. publishResults then swaps them into
 * the owner adapter and redraws it. The query "ave" keeps "Moving Average". Owner and source are
 * the same adapter, so a filter narrows whatever is shown now.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.widget.Filter;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 *  the Filter used for searching indicators
 *
 */
class IndicatorFilter extends Filter {
    final AllIndicatorsAdapter owner;
    WeakReference sourceRef;
    final AllIndicatorsAdapter source;

    public IndicatorFilter(AllIndicatorsAdapter owner,
                           AllIndicatorsAdapter source) {
        super();
        this.owner = owner;
        sourceRef = new WeakReference<>(source);
        // Source is read from the weak reference once and kept in a final field.
        this.source = (AllIndicatorsAdapter)sourceRef.get();
    }

    protected FilterResults performFiltering(CharSequence prefix) {

        FilterResults results = new FilterResults();

        Vector indicators = new Vector<>();

        for (Indicator i : (Vector<Indicator>) source.indicators) {

            // An empty query is contained in every string, so it keeps every indicator.
            if (i.getName().toLowerCase()
                    .contains(prefix.toString().toLowerCase())
                    || i.getDescription().toLowerCase()
                    .contains(prefix.toString().toLowerCase()))
                indicators.add(i);
        }

        results.count = indicators.size();
        results.values = indicators;

        return results;
    }

    protected void publishResults(CharSequence prefix, FilterResults results) {

        // Runs on the UI thread; the matches replace the adapter's vector, then the list is
        // redrawn.
        owner.setIndicators((Vector) results.values);

        owner.notifyDataSetChanged();
    }
}
