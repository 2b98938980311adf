/*
 * Process-wide singleton holding the price ladder's symbol, ladder data, selected index, order
 * side and source quote, which the ladder's adapter and listeners read. It creates one
 * DelegatingUpdateListener at construction. register hands that listener to the update request
 * from DataManagerHolder and starts the request. addListener changes which handler receives the
 * JSON without registering again.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.request.DataManagerHolder;
import ro.ralbenex.request.PriceLadderUpdatesRequest;
import ro.ralbenex.callbacks.ResponseHandler;

/** Holds the shared data for the PriceLadder view. */
public class PriceLadderManager {
	
	private static PriceLadderManager instance;
	
	private String symbol;
	private int	selectedIndex;
	private PriceLadderData ladder;
	private OrderSide side;	
	private DelegatingUpdateListener listener = null;
    private Quote source = null;
    
    /**
     * Leaves side and the delegate untouched; afterwards getLadder() and getSource() return null,
     * the selected index is -1 and the symbol is empty.
     */
    public void clear() {
    	Logger.log("Clear PriceLadder data.....", null, null);
    	ladder = null;
    	source = null;
    	selectedIndex = -1;
    	symbol = "";
    }

	public void register() {
		final PriceLadderUpdatesRequest requestForUpdates = DataManagerHolder.getInstance().getStore();
		requestForUpdates.setCallbacks(listener);
		requestForUpdates.start();
   }
	
	private PriceLadderManager() {
		// Made once per instance, so every register call passes the same listener object.
		listener = new DelegatingUpdateListener(this, null);
	}

	/**
	 * Created on first call; later calls return the same instance.
	 */
	public static PriceLadderManager getInstance() {
		if(instance == null) {
			instance = new PriceLadderManager();
		}
		return instance;
	}

	public String getSymbol() {
		return symbol;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	public PriceLadderData getLadder() {
		return ladder;
	}

	public OrderSide getSide() {
		return side;
	}

	public Quote getSource() {
		return source;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public void setLadder(PriceLadderData ladder) {
		this.ladder = ladder;
	}

	public void setSide(OrderSide side) {
		this.side = side;
	}

	public void setSource(Quote source) {
		this.source = source;
	}

	public void addListener(ResponseHandler updateListener) {
		listener.setDelegate(updateListener);
	}

}
