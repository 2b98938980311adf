/*
 * Holds a drop-down row's icon and text views so the adapter can reuse them.
 */
package ro.ralbenex.ui;

import android.widget.ImageView;
import android.widget.TextView;

class TabViewHolder {

    public ImageView icon;

    public TextView text;

    TabViewHolder(DrawerToggle toggle) {}

    private TabViewHolder() {}
}
