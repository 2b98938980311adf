/*
 * Builds the order rows off the UI thread and then hands them to the adapter. The background step
 * reads the orders from OrdersNPositionsManager and runs them through FilterManager. If the
 * manager has no orders, the result is null. onPostExecute then passes the result to the adapter's
 * setRows on the UI thread.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;
import java.util.Vector;

import ro.ralbenex.android.orderEntry.ordersNPositions.filters.FilterManager;

class LoadOrdersTask extends AsyncTask<Void, Void, Vector> {
	WeakReference ownerRef;
	final OrderPositionsAdapter owner;
	private Vector orders;

	public LoadOrdersTask(OrderPositionsAdapter ownera) {
		this.ownerRef = new WeakReference(ownera);
		this.owner = (OrderPositionsAdapter) this.ownerRef.get();
	}

	@Override
	protected Vector doInBackground(Void[] params) {
		if (OrdersNPositionsManager.getInstance().getOrders() != null) {
			this.orders = new Vector(OrdersNPositionsManager.getInstance()
					.getOrders());
			// The flag passed is true only when FilterManager reports no hidden filters, and
			// search text then narrows the list further.
			this.orders = FilterManager.getInstance().getVisibleItems(!FilterManager.getInstance().hasHiddenFilters());
			if(FilterManager.getInstance().hasSearchText())
				this.orders = FilterManager.getInstance().filterItems(this.orders);
		} else {
			this.orders = null;
		}
		return orders;
	}

	@Override
	protected void onPostExecute(Vector result) {
		owner.setRows(orders);
	}
}
