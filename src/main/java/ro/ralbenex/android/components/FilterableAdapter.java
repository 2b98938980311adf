package ro.ralbenex.android.components;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter with duplicate-free add and insert and a substring filter, able to highlight one
 * row.
 */
public class FilterableAdapter extends BaseAdapter implements Filterable {

    private int itemLayout;
    private int dropDownLayout; //Drop down layout
    private LayoutInflater inflater;
    private Context context;
    protected int textViewId = 0;

    /**
     * These are the rows currently shown, the filtered view once a filter has run.
     */
    List items;

    /**
     * We need a copy of the original items before we filter it so we have something to restore
     * it to
     */
    ArrayList originalItems;

    /**
     * Guards originalItems between the UI thread and the filter thread.
     */
    final Object lock = new Object();
    private AdapterFilter filter;

    /**
     * Notify the layout on the screen than underlying data has changed
     */
    private boolean notifyOnChange = true;

    /** When an Adapter view has focus we can highlight an item by passing its position through this variable
     */
    protected int highlightedPosition = -1;
    private int highlightColor = FilterableAdapter.whiteColor;

    private static final int whiteColor = Color.rgb(255,255,255);

    /**
     * Construct a new FilterableAdapter
     *
     * @param context The context the adapter is running in
     * @param itemLayout The layout for each item in the list
     * @param urnTextViewId The id of the text value displayed for each item, or 0 if the whole layout is the TextView
     */
    public FilterableAdapter(Context context, int itemLayout, int urnTextViewId) {
        init(context, itemLayout, urnTextViewId, new ArrayList());
    }

    /**
     * Construct a new FilterableAdapter
     *
     * @param context The context the adapter is running in
     * @param itemLayout The layout for each item in the list
     * @param textViewId The id of the text value displayed for each item, or 0 if the whole layout is the TextView
     * @param objects The dataset used by this adapter
     */
    public FilterableAdapter(Context context, int itemLayout, int textViewId, List objects) {
        init(context, itemLayout, textViewId, objects);
    }

    private void init(Context context, int itemLayout, int textViewId, List objects) {
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The drop-down rows use the same layout as the normal rows.
        dropDownLayout = itemLayout;
        this.itemLayout = itemLayout;

        items = objects;
        this.textViewId = textViewId;
    }


    /**
     * Inserts the specified object at the specified index in the array.
     *
     * @param object The object to insert into the array.
     * @param index The index at which the object must be inserted.
     */
    public void insert(int index, Object object) {

        // Once filtering has started, edits go to the unfiltered copy, and the shown list changes
        // only on the next filter pass.
        if (originalItems != null) {
            synchronized (lock) {
                // Search for this item in our list
                if (!originalItems.contains(object)) {

                    // Append if the index is past the end, otherwise insert at it
                    if (index >= originalItems.size()) {
                        originalItems.add(object);
                    }
                    else {
                        originalItems.add(index, object);
                    }
                }
                if (notifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        }
        else {
            // Search for this item in our list
            if (!items.contains(object)) {

                // Append if the index is past the end, otherwise insert at it
                if (index >= items.size()) {
                    items.add(object);
                }
                else {
                    items.add(index, object);
                }
            }
            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Adds the specified object at the end of the array.
     *
     * @param object The object to add at the end of the array.
     */
    public void add( Object object) {
        if (originalItems != null) {
            synchronized (lock) {
                // Check if the item is already there
                if (!originalItems.contains(object)) {
                    originalItems.add(object);
                }

                if (notifyOnChange) {
                    notifyDataSetChanged();
                }
            }
        }
        else {
            // Check if the item is already there
            if (!items.contains(object)) {
                items.add(object);
            }

            if (notifyOnChange) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public int getCount() {
        return items.size();
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, dropDownLayout);
    }

    public Filter getFilter() {
        if (filter == null) {
            filter = new AdapterFilter(this);
        }

        return filter;
    }

    /**
     * {@inheritDoc}
     */
    public Object getItem(int position) {
        // An out-of-range position returns null, and createView then leaves that row's text as it
        // was.
        if (items.size() > position && position >= 0) {
            return items.get(position);
        }
        else {
            return null;
        }
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, convertView, parent, itemLayout);
    }

    protected View createView(int position, View convertView, ViewGroup parent, int resource) {
        View view;

        // If we weren't given a view, inflate one
        if (convertView == null) {
            view = inflater.inflate(resource, parent, false);
        }
        else {
            view = convertView;
        }


        TextView text;
        try {
            // If no custom field is assigned, assume the whole resource is a TextView
            if (textViewId == 0) {
                text = (TextView) view;
            } else {
                // Otherwise, find the TextView field within the layout
                text = (TextView) view.findViewById(textViewId);
            }
        } catch (ClassCastException ex) {
            Log.e("ArrayAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", ex);
        }

        Object item = getItem(position);
        if (item != null) {
            if (item instanceof CharSequence) {
                text.setText((CharSequence) item);
            } else {
                text.setText(item.toString());
            }
        }

        // Set on every bind, because recycled views would otherwise carry an old highlight over.
        view.setBackgroundColor(highlightedPosition == position ? highlightColor : 0);
        return view;
    }


    public Context getContext() {
        return context;
    }


    /**
     * Remove the item from the list
     * @param item
     */
    public void remove(Object item) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.remove( item );
            }
        }
        else {
            items.remove( item );
        }

        if (notifyOnChange) {
            notifyDataSetChanged();
        }
    }


    /**
     * Does not notify the views, so the caller must call notifyDataSetChanged. It also drops the
     * unfiltered copy, so the next filter starts from the new list.
     */
    public void replaceItems(List items) {
        this.items = items;
        originalItems = null;
    }

    /**
     * {@inheritDoc}
     */
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Any change notification turns automatic notification back on.
        notifyOnChange = true;
    }

}
