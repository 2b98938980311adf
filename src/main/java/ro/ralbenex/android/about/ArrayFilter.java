/*
 * Filters a FilterableAdapter's rows, each a map of strings, keeping rows where any word of a
 * chosen field starts with the typed prefix, ignoring case. The first pass copies adapter.data
 * into adapter.unfilteredData, and every later pass searches that copy, so data can be replaced by
 * results without losing rows. publishResults swaps in the result and notifies the adapter.
 */
package ro.ralbenex.android.about;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class ArrayFilter extends Filter {

    /**
     * Shared state: the filter reads the adapter's from, to and unfilteredData fields and writes
     * its data field.
     */
    final FilterableAdapter adapter;

    /**
     * Creates a new filter for the specified adapter.
     */
    ArrayFilter(FilterableAdapter adapter, ArrayFilterMarker marker) {
        // The marker argument is not stored.
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // Snapshot taken once, so an empty prefix later brings back the full list, not the last
        // filtered one.
        if (adapter.unfilteredData == null) {
            adapter.unfilteredData = new ArrayList<>(adapter.data);
        }

        // Null or empty prefix returns the unfiltered list itself, not a copy.
        if (prefix == null || prefix.length() == 0) {
            ArrayList<Map<String, String>> list = adapter.unfilteredData;
            results.values = list;
            results.count = list.size();
        } else {
            String prefixString = prefix.toString().toLowerCase();

            ArrayList<Map<String, String>> values = adapter.unfilteredData;

            int count = values.size();
            ArrayList<Map<String, String>> newValues = new ArrayList<>(count);

            for (int i = 0; i < count; i++) {
                Map<String, String> value = values.get(i);
                Map<String, String> item = value;
                if (item != null) {
                    fields:
                    for (int j = 0, k = adapter.to.length; j < k; j++) {
                        String spoken = item.get(adapter.from[j]);
                        String[] words = spoken.split(" ");
                        for (String word : words) {
                            if (word.toLowerCase().startsWith(prefixString)) {
                                // The break leaves the field loop, so an item is added once
                                // however many of its fields match.
                                newValues.add(item);
                                break fields;
                            }
                        }
                    }
                }
            }

            results.values = newValues;
            results.count = newValues.size();
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        //noinspection unchecked
        adapter.data = (List<Map<String, String>>) results.values;

        // Zero matches invalidate the data set instead of reporting a change.
        if (results.count > 0) {
            adapter.notifyDataSetChanged();

        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
