/*
 * Drop-down adapter over TabItems. The list given at construction backs the count and the items,
 * not ArrayAdapter's own storage. One selected position is drawn with the selected icon and the
 * active text colour, and setSelectedPosition moves that highlight and refreshes the views.
 */
package ro.ralbenex.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.fragment.item.TabItem;

class DropDownAdapter extends ArrayAdapter<Object> {

    private static final int INACTIVE_COLOR = Color.rgb(170, 170, 170);

    private static final int ACTIVE_COLOR = Color.rgb(0, 121, 194);

    /**
     * The caller's list reference is stored, so later changes to it show up on the next getView
     * but need notifyDataSetChanged to redraw.
     */
    private final ArrayList<TabItem> items;

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition;

    public DropDownAdapter(Context context, ArrayList<TabItem> items) {
        super(context, R.layout.action_bar_drop_down_item, R.id.text_view);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the stable id.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    public TabItem getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean active = (position == this.selectedPosition);

        View v = convertView;
        if	(v == null) {

            v = LayoutInflater.from(getContext())
                .inflate(R.layout.action_bar_drop_down_item, parent, false);
        }

        // The holder is cached in the view's tag, so recycled views skip the findViewById lookups.
        TabViewHolder h = (TabViewHolder) v.getTag();
        if	(h == null) {

            h = new TabViewHolder(null);

            h.icon = v.findViewById(R.id.icon_tab);
            h.text = v.findViewById(R.id.text_view);

            v.setTag(h);
        }

        TabItem item = this.items.get(position);

        // The active row gets selectedIconRes and ACTIVE_COLOR, and every other row gets iconRes
        // and INACTIVE_COLOR. For example, with selectedPosition 2, only row 2 takes the active
        // colour.
        h.icon.setImageResource(active ? item.selectedIconRes : item.iconRes);
        h.text.setText(item.label);

        h.text.setTextColor(active ? ACTIVE_COLOR : INACTIVE_COLOR);

        return v;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }
}
