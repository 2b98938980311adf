/*
 * Lists indicators by name and description from a vector that IndicatorFilter replaces with search
 * results. The filter reads this adapter's own current vector as its source, so callers restore
 * the full list before each new filter, as IndicatorSearchListener does. Rows reuse convertView.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.Vector;

public class AllIndicatorsAdapter extends BaseAdapter implements Filterable {

    /**
     * Package-visible so IndicatorFilter can read it as the search source.
     */
    Vector indicators;
    /**
     * This adapter is both the source searched and the owner that receives the results.
     */
    private IndicatorFilter filter = new IndicatorFilter(this,
            this);

    private Context context;

    protected AllIndicatorsAdapter(Vector indicators,
                                   Context context) {
        this.indicators = indicators;
        this.context = context;
    }

    /**
     * Indexes the list as currently shown, so after filtering position 0 is the first match.
     */
    protected Indicator getIndicator(int position)
    {
        return (Indicator)indicators.get(position);
    }

    /**
     * Changes indicators after a filtering
     * @param i the new set of indicators
     */
    protected void setIndicators(Vector i)
    {
        // Only swaps the reference; the caller must call notifyDataSetChanged, as
        // IndicatorFilter.publishResults does.
        indicators = i;
    }

    @Override
    public int getCount() {

        return indicators.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    @Override
    public Object getItem(int position) {

        return indicators.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Positions serve as ids and change whenever the filtered list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Indicator indicator = (Indicator) indicators.get(position);

        View v = convertView;
        // A reused row is safe because both text fields are overwritten below.
        if (v == null)
            v = inflater.inflate(R.layout.all_indicators_list_row, null);

        ((TextView) v.findViewById(R.id.indicator_name)).setText(indicator
                .getName());

        ((TextView) v.findViewById(R.id.indicator_description))
                .setText(indicator.getDescription());

        return v;
    }

}
