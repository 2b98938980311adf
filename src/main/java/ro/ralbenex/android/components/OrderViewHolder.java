/*
 * Row holder that writes its checkbox's checked state into whichever selectable order was last
 * bound to it.
 */
package ro.ralbenex.android.components;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

class OrderViewHolder extends RecyclerView.ViewHolder {
    private SelectableOrder item;

    /**
     * bindItem must run before the checkbox changes, since item is null until then.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.setSelected(isChecked);
    }

    public void bindItem(SelectableOrder item) {
        this.item = item;
    }

    private android.widget.CheckBox checkBox;

    public OrderViewHolder(CancelOrderAdapter CancelOrderAdapter, View itemView) {
        super(itemView);
        checkBox = (CheckBox) itemView.findViewById(R.id.selected_ckb);
        // Registered once per holder; rebinding only swaps the target item.
        checkBox.setOnCheckedChangeListener(this::onCheckedChanged);
    }
}
