/*
 * Shows a list of string maps as rows of one layout and can hand out a filter over them. getView
 * copies each map value into the text view at the same index in to. getCount, getItem and getView
 * read data on every call, so a changed or replaced list shows up after notifyDataSetChanged.
 */
package ro.ralbenex.android.about;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Binds list rows made of string maps to a row layout, field from[i] into the text view to[i],
 * and filters them with an {@link ArrayFilter}.
 */
class FilterableAdapter extends BaseAdapter implements Filterable {

    List<Map<String, String>> data;
    ArrayList<Map<String, String>> unfilteredData;
    final String[] from;
    final int[] to;
    private final int resource;
    private final boolean filterable;
    private final LayoutInflater inflater;

    FilterableAdapter(Context context, List data, int resource, String[] from, int[] to, boolean filterable) {
        this.data = data;
        this.resource = resource;
        this.from = from;
        this.to = to;
        this.filterable = filterable;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the list has none to recycle.
        View row = convertView != null ? convertView : inflater.inflate(resource, parent, false);
        Map<String, String> item = data.get(position);
        // from needs at least as many entries as to. Example: from {"name"} and to {text1}, with
        // item {"name"="Foo"}, set text1 to "Foo".
        for (int i = 0; i < to.length; i++) {
            TextView field = row.findViewById(to[i]);
            // A row layout without one of the to ids is skipped rather than failing, and a missing
            // key shows as "".
            if (field != null) {
                Object value = item.get(from[i]);
                field.setText(value == null ? "" : value.toString());
            }
        }
        return row;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new ArrayFilter over this adapter; with filtering off, callers get
        // null.
        return filterable ? new ArrayFilter(this, null) : null;
    }
}
