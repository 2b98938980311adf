package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import equotes.cme.android.R;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.util.tools.DialogManager;

/**
 * A tap on a ladder row opens the action dialog for its price: cancel or replace the row's orders
 * (buttons 1-3, only when it holds any) or place a buy or sell there (buttons 4-5).
 */
class PriceLadderGestureListener extends GestureDetector.SimpleOnGestureListener {

	final PriceLadderFragment owner;

	PriceLadderGestureListener(PriceLadderFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int position = owner.priceLadderList.pointToPosition((int) e.getX(), (int) e.getY());
		if (position == ListView.INVALID_POSITION || position >= owner.ladderAdapter.getCount())
			return false;
		if (!OrderEntryManager.getInstance().isConnected()) {
			owner.showDialog(ErrorCode.OE_NOT_CONNECTED);
			return true;
		}

		PriceLadderRow row = (PriceLadderRow) owner.ladderAdapter.getItem(position);
		owner.ladderSubscriber = row;
		owner.rows = row.getOrders(OrderSide.All);
		// Rows below the last price are bids and rows above it offers, so a limit order there is
		// a buy or a sell; the other side toggles the type to a stop.
		int last = -1;
		for (int i = 0; i < owner.ladderAdapter.getCount(); i++) {
			if (((PriceLadderRow) owner.ladderAdapter.getItem(i)).isLastPrice()) {
				last = i;
				break;
			}
		}
		owner.pendingContract = (last < 0 || position == last) ? "" : (position > last ? "buy" : "sell");
		owner.orderType = OrderType.LMT;

		BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.ORDERS_ACTION);
		dialog.setTitleResource(R.string.id_oc_selectanaction);
		dialog.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_cancel);
		View root = dialog.inflateView(R.layout.pl_select_an_action_dialog);
		PriceLadderButtonListener2 listener = new PriceLadderButtonListener2(owner);
		int orderButtons = owner.rows.isEmpty() ? View.GONE : View.VISIBLE;
		int[] ids = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};
		for (int i = 0; i < ids.length; i++) {
			View button = root.findViewById(ids[i]);
			button.setOnClickListener(listener);
			if (i < 3)
				button.setVisibility(orderButtons);
		}
		owner.messageDialog = dialog;
		DialogManager.getInstance().sendShow(dialog);
		return true;
	}
}
