/*
 * Holds the views of one list row, looked up once by id so the adapter can bind rows without
 * searching the view tree again. It covers an editable variant with a text field, drag and search
 * icons and a delete button, and a selectable variant with a name text and check mark, each with
 * its own container layout. As a touch-state listener it tints the row while the touch helper
 * marks it selected. When the row is cleared, it resets the background.
 */
package ro.ralbenex.android.components.dragndrop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.itemtouch.TouchStateListener;

public class RowViewHolder extends RecyclerView.ViewHolder implements TouchStateListener {
    final Button deleteButton;
    final EditText editText;
    final LinearLayout editableLayout;
    final ImageView dragIcon;
    final ImageView searchIcon;
    final ImageView icon;
    final TextView itemNameText;

    final ImageView checkMarkImage;
    final LinearLayout selectableLayout;

    /**
     * findViewById returns null for any id the inflated row lacks, so the adapter must only use
     * fields present in the layout it inflated.
     */
    RowViewHolder(DragListAdapter dragListAdapter, View view) {
        super(view);
        this.editText = (EditText) view.findViewById(R.id.editText);
        this.dragIcon = (ImageView) view.findViewById(R.id.dragIcon);
        this.deleteButton = (Button) view.findViewById(R.id.deleteBtn);
        this.searchIcon = (ImageView) view.findViewById(R.id.searchSymbol);
        this.icon = (ImageView) view.findViewById(R.id.icon);

        this.editableLayout = (LinearLayout) view.findViewById(R.id.EditableLayout);

        this.itemNameText = (TextView) view.findViewById(R.id.ItemNameTextView);
        this.checkMarkImage = (ImageView) view.findViewById(R.id.CheckMarkImage);
        this.selectableLayout = (LinearLayout) view.findViewById(R.id.SelectableLayout);
    }

    @Override
    public void onSelected() {
        // The colour is resolved through the currently visible activity, so a visible activity
        // must exist when a row is selected.
        itemView.setBackgroundColor(ContextCompat.getColor(CVSApplication.getVisibleActivity().getApplicationContext(), R.color.gray_light));
    }

    @Override
    public void onCleared() {
        // Colour 0 is fully transparent, replacing the highlight with no visible background.
        itemView.setBackgroundColor(0);
    }
}
