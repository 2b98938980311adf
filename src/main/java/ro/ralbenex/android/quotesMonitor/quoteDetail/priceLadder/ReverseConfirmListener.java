package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.content.DialogInterface;

import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.order.Order;

/** Places the reverse order of the ladder's position once the user confirms it (the ladder asked already). */
class ReverseConfirmListener implements DialogInterface.OnClickListener {

	private final Order order;

	ReverseConfirmListener(Order order) {
		this.order = order;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		OrderActions.modifyOrder(order, ScreenAction.ACTION_SCREEN_PRICE_LADDER);
	}
}
