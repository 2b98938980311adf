package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import ro.ralbenex.android.about.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import ro.ralbenex.android.components.CancelMode;
import ro.ralbenex.android.components.OrderReplaceDialog;
import ro.ralbenex.android.components.dragndrop.RowMoveListener;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.util.tools.DialogManager;

/** Called when a row was dropped. <br> */
class PriceLadderDropListener implements RowMoveListener {
	
	WeakReference<? extends PriceLadderFragment> owner_REF;
	final PriceLadderFragment	owner;
	
	PriceLadderDropListener (PriceLadderFragment o){
		owner_REF = new WeakReference<PriceLadderFragment>(o); 
		owner = owner_REF.get();
	}

	/**
	 * Offers a cancel/replace of the selected row's orders at the price of the row
	 * they were dropped on, if the row was moved to a valid position.
	 */
	@Override
	public void onRowMoved(int oldPosition, int newPosition) {
		if (oldPosition != newPosition) { // do nothing if no row movement
			// -1 and indexes past the end are ignored, so getItem is never called out of range.
			if (newPosition < owner.ladderAdapter.getCount() && newPosition != -1) {
				Object oO = owner.ladderAdapter.getItem(newPosition);
				if (oO!=null) {
					PriceLadderRow o = (PriceLadderRow) oO;
					
					OrderSide filter = PriceLadderManager.getInstance().getSide();
					// The orders come from the row selected when the drag ended, not from the row
					// it was dropped on; that target row only supplies the new price.
					ArrayList<Order> canFilterOrders = owner.accountSubscriber.getOrders(filter);// get orders based on the current side
					
					// With no orders on the current side, a move does nothing.
					if (canFilterOrders.size() > 0) {
						OrderReplaceDialog cxlReq = new OrderReplaceDialog (CancelMode.CancelAndReplaceOrder, PriceLadderManager.getInstance().getLadder().getContract(), 
								canFilterOrders, o.getPrice());
						DialogManager.getInstance().sendShow(cxlReq);
					}
				}else
					Logger.d("Error: Price ladder row item from position:"+newPosition+" is null! List contains: "+Arrays.toString(owner.ladderAdapter.getRowValues()));
				
			}
		}

		// Runs on every move, including a no-op one, so the next DOM update rebuilds the rows.
		owner.needsHeaderReset = true;
	}

}
