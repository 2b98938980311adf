/*
 * Handles the five buttons of the price ladder order dialog. Each click first dismisses the owning
 * fragment's message dialog. It then either shows a cancel or cancel/replace dialog for the
 * fragment's rows, using the ladder contract from PriceLadderManager, or prepares a buy or sell
 * quote at the subscriber's price and opens the order ticket screen. All other state comes from
 * the owning PriceLadderFragment: its rows, pending side, order type and contract name.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import android.view.View;
import android.view.View.OnClickListener;

import ro.ralbenex.android.about.Logger;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.components.CancelMode;
import ro.ralbenex.android.components.OrderReplaceDialog;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.util.tools.DialogManager;

/** Handles the buttons of the price ladder cancel/replace dialog.<br> */
public class PriceLadderButtonListener2 implements OnClickListener {
	
	WeakReference<? extends PriceLadderFragment> owner_REF;
	final PriceLadderFragment	owner;
	
	PriceLadderButtonListener2 (PriceLadderFragment o){
		owner_REF = new WeakReference<PriceLadderFragment>(o); 
		// get() runs right after the reference is built and returns o, so owner refers to the
		// fragment for as long as this listener lives.
		owner = owner_REF.get();
	}
	
	@Override
	public void onClick(View v) {
		final OrderType limit = OrderType.LMT;
		final ScreenAction ladder = ScreenAction.ACTION_SCREEN_PRICE_LADDER;
		// Dismissing first ensures the message dialog is closed before any new dialog or screen is
		// shown.
		DialogManager.getInstance().sendDismiss(owner.messageDialog);
		
		OrderReplaceDialog orderReplaceDialog;
		switch (v.getId()) {
		case R.id.button1: // Cancel Order
			// getLadder() must be non-null here; it returns null after PriceLadderManager.clear()
			// and before a ladder is set.
			OrderReplaceDialog reqB = OrderReplaceDialog.newInstance(CancelMode.CancelOrder, PriceLadderManager.getInstance().getLadder().getContract(), owner.rows);
			DialogManager.getInstance().sendShow(reqB);
			Logger.logWithStackTrace("Cancel Order was pressed from PriceLadderCXLRDialog", Thread.currentThread().getStackTrace());
			break;
		case R.id.button2:// Cancel/Replace Order
			// Only this mode passes the subscriber's current price, which the dialog receives as
			// the replacement price.
			orderReplaceDialog = new OrderReplaceDialog(CancelMode.CancelAndReplaceOrder, PriceLadderManager.getInstance().getLadder().getContract(), owner.rows, owner.ladderSubscriber.getPrice());
			DialogManager.getInstance().sendShow(orderReplaceDialog);
			Logger.logWithStackTrace("Cancel/Replace Order was pressed from PriceLadderCXLRDialog", Thread.currentThread().getStackTrace());
			
			break;
		case R.id.button3:// Cancel/Replace at Mkt
			// Passes no price, matching the at-market mode.
			orderReplaceDialog = OrderReplaceDialog.newInstance(CancelMode.CancelAndReplaceAtMkt, PriceLadderManager.getInstance().getLadder().getContract(), owner.rows);
			DialogManager.getInstance().sendShow(orderReplaceDialog);
			Logger.logWithStackTrace("Cancel/Replace Order at Market was pressed from PriceLadderCXLRDialog", Thread.currentThread().getStackTrace());
			break;
		case R.id.button4: // Place Buy Order
			Logger.d("Place Buy Order was pressed from PriceLadderCXLRDialog");
			// If pendingContract is "buy", the fragment's order type is used as is. If it is
			// "sell", toggleOrderType runs on the fragment first and the toggled type is used. Any
			// other value falls back to a limit order.
			if(owner.pendingContract.equals("buy"))
				OrderActions.placeBuyQuote(owner.contractName, owner.ladderSubscriber.getPrice(), owner.orderType, ladder);
			else
				if (owner.pendingContract.equals("sell")){
					PriceLadderFragment.toggleOrderType(owner);
					OrderActions.placeBuyQuote(owner.contractName, owner.ladderSubscriber.getPrice(), owner.orderType, ladder);
				} else
					OrderActions.placeBuyQuote(owner.contractName, owner.ladderSubscriber.getPrice(), limit, ladder); 
			// The order ticket opens after all three branches.
			owner.openScreen(OrderTicketFragment.class);
			break;
		case R.id.button5: // Place Sell Order
			Logger.d("Place Sell Order was pressed from PriceLadderCXLRDialog");
			// Mirror of the buy case. A "sell" pending side keeps the order type, "buy" toggles it
			// first, and anything else uses a limit order.
			if(owner.pendingContract.equals("sell"))
				OrderActions.placeSellQuote(owner.contractName, owner.ladderSubscriber.getPrice(), owner.orderType, ladder);
			else
				if (owner.pendingContract.equals("buy")){
					PriceLadderFragment.toggleOrderType(owner);
					OrderActions.placeSellQuote(owner.contractName, owner.ladderSubscriber.getPrice(), owner.orderType, ladder);
				} else
					OrderActions.placeSellQuote(owner.contractName, owner.ladderSubscriber.getPrice(), limit, ladder); 
			owner.openScreen(OrderTicketFragment.class);
			break;
		}
	}
	

}
