/*
 * Lists the orders of the cancel or replace dialog, each wrapped as a selectable order, in rows
 * inflated from pl_cxlr_view. The dialog's cancelMode picks how each row is filled: the order
 * alone for a cancel or a market replace, or the old order next to a copy at the dialog's price
 * for a fixed-price replace. Row checkboxes write into the wrapped items, which getSelectedOrders
 * reads back.
 */
package ro.ralbenex.android.components;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Vector;

import ro.ralbenex.android.order.Order;

/**
 * Adapter for the selectable orders shown in the PL cancel replace dialog
 * 
 */
class CancelOrderAdapter extends RecyclerView.Adapter {
	/**
	 * Holds SelectableOrder wrappers in the order of the list given to the constructor.
	 */
	ArrayList items;
	/**
	 * Dialog read for cancelMode, price and context; it is the object taken from the weak
	 * reference at construction.
	 */
	OrderReplaceDialog activity;
	WeakReference activityRef;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Binding the item first lets the row's checkbox update this order's selection.
		SelectableOrder item = (SelectableOrder) items.get(position);
		((OrderViewHolder) holder).bindItem(item);
		switch (activity.cancelMode) {
		case CancelOrder:
			cancelOnly(holder, item);
			break;
		case CancelAndReplaceOrder:
			replaceFixedPrice(holder, item);
			break;
		case CancelAndReplaceAtMkt:
			replaceAtMkt(holder, item);
			break;
		}
	}

	// every order starts as a selected item
	public CancelOrderAdapter(OrderReplaceDialog activity, ArrayList itemlist) {
		this.activity = (OrderReplaceDialog) (activityRef = new WeakReference(activity)).get();
		items = new ArrayList(1);
		for (int i = 0; i < itemlist.size(); i++) {
			// Each element must be an Order, or the cast throws.
			items.add(new SelectableOrder((Order) itemlist.get(i)));
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int p2) {
		// Inflating with no parent drops the root layout params, so full width and wrapped height
		// are set here.
		View convertView = LayoutInflater.from(activity.getContext()).inflate(
				R.layout.pl_cxlr_view, null);
		convertView.setLayoutParams(new RecyclerView.LayoutParams(
				RecyclerView.LayoutParams.MATCH_PARENT,
				RecyclerView.LayoutParams.WRAP_CONTENT));
		OrderViewHolder holder = new OrderViewHolder(this, convertView);
		return holder;
	}

	// shows only the order to cancel
	public void cancelOnly(RecyclerView.ViewHolder holder, SelectableOrder item) {
		holder.itemView.findViewById(R.id.linearLayout2)
				.setVisibility(View.GONE);
		holder.itemView.findViewById(R.id.order_info_img)
				.setVisibility(View.GONE);

		Order oldOrder = item.order;
		TextView oldOrderTxt = (TextView) holder.itemView.findViewById(R.id.old_order_txt);
		// For an order with id 42 this reads "#42 " followed by the order's own text.
		oldOrderTxt.setText(new StringBuilder().append("#")
				    .append( oldOrder.getOrderId()).append(" ")
		    .append(oldOrder.toString()).toString());
	}

	// shows only the order to replace at market
	public void replaceAtMkt(RecyclerView.ViewHolder holder, SelectableOrder item) {
		holder.itemView.findViewById(R.id.linearLayout2)
				.setVisibility(View.GONE);
		holder.itemView.findViewById(R.id.order_info_img)
				.setVisibility(View.GONE);

		Order oldOrder = item.order;
		TextView oldOrderTxt = (TextView) holder.itemView.findViewById(R.id.old_order_txt);
		oldOrderTxt.setText(new StringBuilder().append("#")
		    .append(oldOrder.getOrderId()).append(" ")
		    .append(oldOrder.toString()).toString());
	}

	// shows the old order and a copy of it at the new price
	public void replaceFixedPrice(RecyclerView.ViewHolder holder, SelectableOrder item) {
		Order oldOrder = item.order;
		// The copy at the dialog's price is rebuilt on every bind, so a rebind after a price
		// change shows the new price.
		Order newOrder = oldOrder.clone();
		newOrder.setPrice(activity.price);

		// showing new and old order
		TextView oldOrderTxt = (TextView) holder.itemView.findViewById(R.id.old_order_txt);
		TextView newOrderTxt = (TextView) holder.itemView.findViewById(R.id.new_order_txt);

		oldOrderTxt.setText(new StringBuilder().append("#")
		    .append(oldOrder.getOrderId()).append(" ").append(oldOrder.toString())
		    .toString());
		newOrderTxt.setText(newOrder.toString());

		// The info image acts on this repriced copy, not on the original.
		holder.itemView.findViewById(R.id.order_info_img)
				.setOnClickListener(new OrderInfoClickListener(this, newOrder));
	}

	public Vector getSelectedOrders() {
		Vector selected = new Vector(1);

		// Selected orders come back in list order; the vector is empty when none is selected.
		for (SelectableOrder item : (ArrayList<SelectableOrder>) items) {

			if (item.getSelected()) {
				selected.add(item.order);
			}
		}

		return selected;
	}
}
