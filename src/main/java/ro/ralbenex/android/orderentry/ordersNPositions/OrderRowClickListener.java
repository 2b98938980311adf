/*
 * Handles clicks on an expandable list of order rows. Group clicks are consumed, so only the
 * expand/collapse image button opens or closes a group. That button toggles the group whose
 * position is stored in its tag, then refreshes the adapter. The two order-number buttons flip
 * their row through flipRow and toggle the row's status between normal and flipped. Long clicks
 * show a toast and are consumed.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.BaseRow;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.RowStatus;

class OrderRowClickListener implements ExpandableListView.OnGroupClickListener, View.OnClickListener,
		AdapterView.OnItemLongClickListener {
	WeakReference adapterRef;
	final OrderPositionsAdapter adapter;
	final OrderPositionsAdapter owner;

	public OrderRowClickListener(OrderPositionsAdapter ownera, 
			OrderPositionsAdapter adapter) {
		owner=ownera;
		this.adapterRef = new WeakReference(adapter);
		this.adapter = (OrderPositionsAdapter) this.adapterRef.get();
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return true;
	}

	@Override
	public void onClick(View v) {
		int groupPosition;
		switch (v.getId()) {
		case R.id.expandColapseImageButton:
			// A missing or non-numeric tag throws, is logged, and the click is ignored.
			try {
				groupPosition = Integer.parseInt((String) v.getTag());
			} catch (Exception ex) {
				Logger.logException(ex, null);
				return;
			}
			if (this.adapter.host.getOrdersList().isGroupExpanded(groupPosition))
				this.adapter.host.getOrdersList().collapseGroup(groupPosition);
			else {
				this.adapter.host.getOrdersList().expandGroup(groupPosition);
			}
			adapter.notifyDataSetChanged();
			return;
		case R.id.order_number_button:
			final BaseRow opr = (BaseRow) v.getTag(R.string.opRowData);
			// While notifyEnabled is false, taps are dropped and the row's status stays as it was.
			if(!adapter.notifyEnabled )
				return;
			RowStatus stat = opr.getStatus();
			// A normal row flips the view three parents above the button, and a flipped row flips
			// the view one level higher.
			ViewParent grandParent = v.getParent().getParent().getParent();
			if (stat != RowStatus.StatusNormal)
			{
				owner.flipRow((View)grandParent.getParent(), opr);
			}
			else
			{
				owner.flipRow((View)grandParent, opr);
			}
			// The status is toggled only after flipRow, so flipRow always receives the row with
			// its status from before the tap.
			opr.setStatus(opr.getStatus() != RowStatus.StatusNormal ? 
					RowStatus.StatusNormal : RowStatus.StatusFlipped);
			return;
		case R.id.fill_order_number_button:
			final BaseRow fopr = (BaseRow) v.getTag(R.string.opRowData);
			if(!adapter.notifyEnabled )
				return;
			RowStatus fstat = fopr.getStatus();
			ViewParent gparent = v.getParent().getParent().getParent();
			// The view is chosen here the same way as for the order number button.
			if (fstat != RowStatus.StatusNormal)
			{
				owner.flipRow((View)gparent.getParent(), fopr);
			}
			else
			{
				owner.flipRow((View)gparent, fopr);
			}
			fopr.setStatus(fopr.getStatus() != RowStatus.StatusNormal ? 
					RowStatus.StatusNormal : RowStatus.StatusFlipped);
			return;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Toast.makeText(parent.getContext(), "Long click pressed (OPListAdapter)",
				Toast.LENGTH_LONG).show();
		return true;

	}
}
