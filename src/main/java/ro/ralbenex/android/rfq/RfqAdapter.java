/*
 * Shows a list of RFQ items as rows in a RecyclerView. The list reference passed in is kept as it
 * is, so clearItems empties the caller's list as well. The owning fragment passes the list it gets
 * from the RFQ manager. Each row holder caches its six text views when it is created, so binding a
 * row only sets text.
 */
package ro.ralbenex.android.rfq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.util.ArrayList;

public class RfqAdapter extends RecyclerView.Adapter {
    private ArrayList rfqItems;
    private Context context;

    public RfqAdapter(Context context, ArrayList rfqItems) {
        this.context = context;
        this.rfqItems = rfqItems;
    }

    public int getItemCount() {
        return this.rfqItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's own root params, so full-width,
        // wrap-height params are set below.
        View view = LayoutInflater.from(context).inflate(R.layout.show_rfq_row, null);

        RfqViewHolder holder = new RfqViewHolder(this, view);
        holder.contractNameView = (TextView) view.findViewById(R.id.rfq_contract_name_textView);
        holder.quantityView = (TextView) view.findViewById(R.id.quantity_value_textView);
        holder.sideView = (TextView) view.findViewById(R.id.side_value_textView);
        holder.typeView = (TextView) view.findViewById(R.id.type_value_textView);
        holder.dateView = (TextView) view.findViewById(R.id.date_value_textView);
        holder.timeView = (TextView) view.findViewById(R.id.time_value_textView);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RfqItem itemAtPosition = (RfqItem) this.rfqItems.get(position);
        RfqViewHolder rfqViewHolder = (RfqViewHolder) holder;
        rfqViewHolder.contractNameView.setText(itemAtPosition.getContract());
        // A quantity of zero or less is shown blank. For example, "0" gives an empty cell and "5"
        // shows 5.
        rfqViewHolder.quantityView.setText(Integer.parseInt(itemAtPosition.getQuantity()) > 0 ? itemAtPosition.getQuantity() : "");
        rfqViewHolder.sideView.setText(itemAtPosition.getSide());
        rfqViewHolder.typeView.setText(itemAtPosition.getType());
        rfqViewHolder.dateView.setText(itemAtPosition.getDate());
        rfqViewHolder.timeView.setText(itemAtPosition.getTime());
    }

    /**
     * Empties the shared backing list. The caller must then call notifyDataSetChanged, as
     * refreshAdapter does.
     */
    public void clearItems() {
        rfqItems.clear();
    }

}
