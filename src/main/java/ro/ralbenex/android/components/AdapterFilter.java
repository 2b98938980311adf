package ro.ralbenex.android.components;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * An {@link android.widget.Filter} used to implement the filtering for a FilterableAdapter
 */
public class AdapterFilter extends Filter {

    final FilterableAdapter adapter;

    /**
     * Create new filter
     *
     * @param adapter the adapter to filter
     */
    public AdapterFilter(FilterableAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    /**
     * Runs on the filter's worker thread, so writes to the shared lists go through adapter.lock.
     */
    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        // Initiate our results object
        FilterResults results = new FilterResults();

        // Keep a copy of the original items before filtering
        if (adapter.originalItems == null) {
            synchronized (adapter.lock) {
                adapter.originalItems = new ArrayList<Object>(adapter.items);
            }
        }

        // No prefix to filter by, so send back the original items
        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.lock) {
                ArrayList<Object> list = new ArrayList<Object>(adapter.originalItems);
                results.values = list;
                results.count = list.size();
            }
        } else {
            // Something was entered see if we can filter our results out
            String prefixString = prefix.toString().toLowerCase();

            // Local to here so we're not changing actual array
            ArrayList<Object> values = adapter.originalItems;
            int count = values.size();

            final ArrayList<Object> newValues = new ArrayList<Object>(count);

            // Compare lower case strings
            for (int i = 0; i < count; i++) {
                Object value = values.get(i);
                String valueText = value.toString().toLowerCase();
                if (valueText.contains(prefixString)) {
                    newValues.add(value);
                }
            }

            // Set and return
            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The filtered list replaces items, so getCount and getItem now see only the matches.
        adapter.items = (List) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        }
        else {
            // With no matches, views are told the data is invalid rather than changed.
            adapter.notifyDataSetInvalidated();
        }
    }
}
