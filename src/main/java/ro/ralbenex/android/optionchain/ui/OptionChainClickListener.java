/*
 * Handles taps, double taps and radio-button checks on the options chain screen, writing the
 * user's choices into the owning fragment. A double tap on a row reads strike, bid and ask text
 * from either the put or the call half into the fragment and shows a dialog. That dialog's buttons
 * come back through onClick, which turns the stored values into an order action or an RFQ request
 * and opens the next screen. onTouch feeds touch events to the fragment's gesture detector.
 * Checking a radio button in the horizontal strip selects the matching chain entry and reloads its
 * pages.
 */
package ro.ralbenex.android.optionchain.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;
import java.util.StringTokenizer;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotes.options.rfq.RfqFragment;
import ro.ralbenex.android.quote.request.RfqManager;
import ro.ralbenex.android.quote.request.RfqRequest;
import ro.ralbenex.android.quote.strategy.LegSide;
import ro.ralbenex.android.quote.strategy.StrategyManager;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.util.tools.DialogManager;

class OptionChainClickListener extends GestureDetector.SimpleOnGestureListener implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * The constructor fills both fields from the same fragment; the methods here read only owner.
	 */
	WeakReference ownerRef;
	final OptionsChainFragment owner;

	@Override
	public void onCheckedChanged(CompoundButton checkedView,
			boolean isChecked) {
		// A RadioGroup also calls in for the button that lost its check, with isChecked false, and
		// that call is ignored.
		if (isChecked) {
			// The button tag must hold the id of a loaded entry, matched ignoring case, because
			// details is dereferenced below.
			QuoteDetails details = OptionChainManager.getInstance()
					.findEntry(checkedView.getTag().toString());
			owner.presenter.setSelectedEntry(details);
			Logger.logMessage(
					"Notify clear resources in "
							+ getClass().getName(),null,null);
			owner.presenter.clearResources();
			// The entry's comment count becomes the page position before the pages are reloaded.
			owner.presenter.setPosition(details.getCommentCount());
			owner.reloadPages();

			RadioGroup radioGroup = (RadioGroup) checkedView.getParent();
			HorizontalScrollView parent = ((HorizontalScrollView) radioGroup
					.getParent());

			// Finds the right edge of the checked button so the strip can scroll it into view at
			// the right side. Example: three 100-pixel buttons with the third checked give 3 × 103
			// = 309; in a 200-pixel viewport the strip scrolls to 109.
			int width = 0;
			for (int i = 0; i <= radioGroup.indexOfChild((View) checkedView); i++) {
				width += radioGroup.getChildAt(i).getWidth() + 3;// + 3 pentru
																	// marja
			}
			parent.scrollTo(width - parent.getWidth(), 0);

		}
	}

	@Override
	public void onClick(View clickedView) {
		// Every order action below is tagged with the options chain screen as its source.
		ScreenAction value = ScreenAction.ACTION_SCREEN_OPTIONS_CHAIN;
		switch (clickedView.getId()) {
			case R.id.bidImageView:
				OrderActions.cancelQuote(QuoteDetailManager.getInstance().getCurrentQuote(), value);
				Logger.logMessage("Enter Order Ticket(Bid-Sell) with contract:" + QuoteDetailManager.getInstance().getCurrentQuote(),null,null);
				owner.openScreen(OrderTicketFragment.class);
				break;
			case R.id.askImageView:
				OrderActions.rejectQuote(QuoteDetailManager.getInstance().getCurrentQuote(), value);
				Logger.logMessage("Enter Order Ticket(Ask-Buy) with contract:" + QuoteDetailManager.getInstance().getCurrentQuote(),null,null);
				owner.openScreen(OrderTicketFragment.class);
				break;
			case R.id.rfqButton:
				// The put flag comes from the half of the row that was double tapped, stored in
				// dialogType.
				RfqManager.getInstance().setRequest(new RfqRequest(QuoteDetailManager.getInstance().getCurrentQuote().getCurrency(), owner.strikeValue, owner.dialogType == ErrorCode.OPTIONS_CHAIN_PUT));
				DialogManager.getInstance().dismissById(owner.dialogType.getCode());
				owner.openScreen(RfqFragment.class);
				// Returns before skipFetch is set, unlike the order buttons.
				return;
			case R.id.oe_btn_1:
				// Buying uses the ask stored from the double-tapped row and selling uses the bid;
				// the quick variants take no price.
				OrderActions.placeBuyOption(QuoteDetailManager.getInstance().getCurrentQuote().getCurrency(), 
						owner.strikeValue, 
						owner.askValue, 
						owner.dialogType == ErrorCode.OPTIONS_CHAIN_PUT, 
						value);
				DialogManager.getInstance().dismissById(owner.dialogType.getCode());
				owner.openScreen(OrderTicketFragment.class);
				break;
			case R.id.oe_btn_2:
				OrderActions.placeSellOption(QuoteDetailManager.getInstance().getCurrentQuote().getCurrency(), 
						owner.strikeValue, 
						owner.bidValue, 
						owner.dialogType == ErrorCode.OPTIONS_CHAIN_PUT, 
						value);
				DialogManager.getInstance().dismissById(owner.dialogType.getCode());
				owner.openScreen(OrderTicketFragment.class);
				break;
			case R.id.oe_btn_3:
				OrderActions.placeBuyOptionQuick(QuoteDetailManager.getInstance().getCurrentQuote().getCurrency(), 
						owner.strikeValue, 
						owner.dialogType == ErrorCode.OPTIONS_CHAIN_PUT, 
						value);
				DialogManager.getInstance().dismissById(owner.dialogType.getCode());
				owner.openScreen(OrderTicketFragment.class);
				break;
			case R.id.oe_btn_4:
				OrderActions.placeSellOptionQuick(QuoteDetailManager.getInstance().getCurrentQuote().getCurrency(),
						owner.strikeValue, 
						owner.dialogType == ErrorCode.OPTIONS_CHAIN_PUT, 
						value);
				DialogManager.getInstance().dismissById(owner.dialogType.getCode());
				owner.openScreen(OrderTicketFragment.class);
				break;
			case R.id.plus_button_add_strategy:
				// Adds a buy leg with an empty symbol and quantity 1, so the new leg is the
				// adapter's last item; quote requests are switched off on the fragment.
				StrategyManager.getInstance().addLeg(LegSide.buy, "", 1);
				OptionsChainFragment.setRequestQuoteEnabled(owner, false);
				owner.strategyNameView.setText("-");
				owner.recyclerView.scrollToPosition(
						owner.strategyAdapter.getItemCount() - 1);
				owner.recyclerView.getAdapter().notifyItemInserted(
						owner.strategyAdapter.getItemCount() - 1);
				return;
			default:
				return;
		}
		// Reached only by the cases that break: the bid, the ask and the four order buttons. The
		// RFQ, add-leg and unknown ids return first.
		owner.skipFetch = true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {

		// Returning false before the app config is ready leaves the double tap unhandled.
		if (!AppConfig.getInstance().isReady())
			return false;

		ListView listView = owner.getListView();
		if (listView != null) {
			// pointToPosition gives an adapter position, and subtracting the first visible
			// position turns it into a child index. A tap outside any row gives INVALID_POSITION
			// (-1), so the index is negative, getChildAt returns null and the tap is consumed
			// without action.
			int index = listView.pointToPosition((int) e.getX(), (int) e.getY())
					- listView.getFirstVisiblePosition();

			View row = listView.getChildAt(index);
			if (row == null)
				return true;

			TextView tempView = null;
			TextView tempView1 = null;
			TextView tempView2 = null;
			TextView tempView3 = (TextView) row
					.findViewById(R.id.strikeTxtView);

			//daca apas pe pintele din dreapta, adica putul 
			if (e.getX() > listView.getWidth() / 2) {
				tempView = (TextView) row.findViewById(R.id.lastPutTxtView);
				tempView1 = (TextView) row.findViewById(R.id.bidPutTxtView);
				tempView2 = (TextView) row.findViewById(R.id.askPutTxtView);
				owner.dialogType = ErrorCode.OPTIONS_CHAIN_PUT;
			} else {//daca apas pe pintele din stanga, adica call-ul
				tempView = (TextView) row.findViewById(R.id.lastCallTxtView);
				tempView1 = (TextView) row.findViewById(R.id.bidCallTxtView);
				tempView2 = (TextView) row.findViewById(R.id.askCallTxtView);
				owner.dialogType = ErrorCode.OPTIONS_CHAIN_CALLS;
			}

			// Only the first whitespace-separated token of each cell is kept. When the bid cell is
			// blank, the first token of the last-price cell is used instead. When both are empty,
			// bidValue keeps what the previous double tap stored. Example: a bid cell reading
			// "1.25 10" stores "1.25".
			StringTokenizer tokenizer = new StringTokenizer(tempView1.getText()
					.toString());

			if (tokenizer.hasMoreTokens()) {
				owner.bidValue = tokenizer.nextToken();
			} else if (!tempView.getText().toString().equals("")) {
				owner.bidValue = new StringTokenizer(tempView.getText()
						.toString()).nextToken();
			}

			// The ask uses the same fallback to the last-price cell.
			if (new StringTokenizer(tempView2.getText().toString())
					.hasMoreTokens()) {
				owner.askValue = new StringTokenizer(tempView2.getText()
						.toString()).nextToken();
			} else if (!tempView.getText().toString().equals("")) {
				owner.askValue = new StringTokenizer(tempView.getText()
						.toString()).nextToken();
			}

			// An empty strike cell makes nextToken throw NoSuchElementException; it is logged and
			// the previous strikeValue stays.
			try {
				owner.strikeValue = new StringTokenizer(tempView3.getText()
						.toString()).nextToken();
			} catch (java.lang.Exception ex) {
				Logger.logException(ex,null);
			}
			// dialogType was set above for the tapped half, so the dialog and the later onClick
			// agree on put or call.
			owner.showDialog(owner.dialogType);

		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public OptionChainClickListener(OptionsChainFragment owner) {
		// The fragment is read back from the weak reference at once, so owner stays a strong
		// reference for this listener's lifetime.
		this.ownerRef = new WeakReference(owner);
		this.owner = (OptionsChainFragment) ownerRef.get();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Returns false so the touched view still handles the event after the detector has seen
		// it.
		owner.gestureDetector.onTouchEvent(motionEvent);
		return false;
	}

}
