package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.content.DialogInterface;

import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.order.Order;

/** Places the reverse order of the ladder's position once the user confirms it. */
class ReverseConfirmListener implements DialogInterface.OnClickListener {

	private final Order order;

	ReverseConfirmListener(Order order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		OrdersNPositionsManager.getInstance().placeReverseOrder(order);
	}
}
