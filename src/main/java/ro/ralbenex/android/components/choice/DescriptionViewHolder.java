/*
 * Holds a search result row's CheckedTextView, which the adapter assigns after construction.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

class DescriptionViewHolder extends RecyclerView.ViewHolder {

    public CheckedTextView descriptionText;

    public DescriptionViewHolder(DescriptionAdapter adapter, View view) {
        super(view);
        // The row is inflated without a parent and so has no layout params; these make it full
        // width and as tall as its content.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
