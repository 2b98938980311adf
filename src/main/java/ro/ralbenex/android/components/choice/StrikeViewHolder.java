/*
 * Holds one strike row. The constructor gives the row full parent width and wrapped height, and
 * the adapter assigns descriptionText afterwards.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

class StrikeViewHolder extends RecyclerView.ViewHolder {
    public CheckedTextView descriptionText;

    public StrikeViewHolder(StrikeAdapter adapter, View view) {
        super(view);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    }
}
