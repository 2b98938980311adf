/*
 * Row holder whose six public text views the adapter fills right after creating it. The adapter
 * argument is not used.
 */
package ro.ralbenex.android.rfq;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

class RfqViewHolder extends RecyclerView.ViewHolder {

    public TextView contractNameView;
    public TextView quantityView;
    public TextView sideView;
    public TextView typeView;
    public TextView timeView;
    public TextView dateView;

    public RfqViewHolder(RfqAdapter adapter, View v) {
        super(v);
    }

}
