package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import ro.ralbenex.android.about.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderticket.OrderSide;

/** A row in the ladder object */
public class PriceLadderRow {
	private String price;			// PR
	private String askSize;			// SA
	private String bidSize;			// SB
	private String lastPriceSize;	// SZ
	private final boolean isLastPrice; // IL
	/**
	 * Only the IDs are stored; the orders are looked up again through the account on every
	 * getOrders call.
	 */
	private final ArrayList<String> orderIds = new ArrayList<String>();	// container for orderIds, parsed from priceRow JSON
	private String buyDescription; 	// concatenation of order details to be displayed in the LEFT column
	private String sellDescription; 	// concatenation of order details to be displayed in the RIGHT column

	/** Builds a row from its JSON object.
	 * @param rowJson a JSONObject representing one PriceLadder row.*/
	public PriceLadderRow(JSONObject rowJson) {
		// optString gives "" for missing keys, so these fields start out non-null; the getters'
		// null checks only matter if a field is later set to null.
		this.price = rowJson.optString("PR");
		this.askSize = rowJson.optString("SA");
		this.bidSize = rowJson.optString("SB");
		this.lastPriceSize = rowJson.optString("SZ");
		// A missing IL counts as not the last price.
		this.isLastPrice = rowJson.optBoolean("IL", false);
		
		this.buyDescription = "";
		this.sellDescription = "";
		
		// get order price details if any available
		JSONArray ordersJson = rowJson.optJSONArray("OR");
		if (ordersJson!=null) { 
			for(int i=0;i < ordersJson.length(); i++) 
				orderIds.add(ordersJson.optString(i));  // addItem oID to the list of Orders of this row
			
			// Summaries are built once, when the row is created, so later changes to an order do
			// not show until the row is rebuilt.
			this.buyDescription = OrderEntryManager.getInstance().buildBuyOrderSummary(orderIds);
			this.sellDescription = OrderEntryManager.getInstance().buildSellOrderSummary(orderIds);
		}
	}// </PriceLadderRow()>
	
	public String getAskSize(){
		if (this.askSize==null)this.askSize = "";
		return this.askSize;
	}
	
	public String getBidSize(){
		if (this.bidSize==null)this.bidSize="";
		return this.bidSize;
	}
	
	public String getBuyDescription(){return buyDescription;}

	public String getLastPriceSize(){
		if(this.lastPriceSize==null)this.lastPriceSize="";
		return this.lastPriceSize;
		}
	public ArrayList<Order> getOrders(OrderSide filter) {
		ArrayList<Order> orders = new ArrayList<Order>();
		for (String oID:orderIds){
			// IDs that no longer resolve to an order are skipped in every branch.
			final Order o = OrdersNPositionsManager.getInstance().getAccount().findOrderById(oID);
			switch(filter) {
				case Buy:	
						if (o!= null && o.isBuy())
							orders.add(o);
						break;
				case Sell:	if (o!= null && o.isSell())
						orders.add(o);
					break;
				// NEUTRAL returns every order that resolves, whatever its side.
				case All:// the Order either doesnt fall in one of the categories or 'orders' should contain both
					if (o!= null)
						orders.add(o);
			}
		}
		return orders;
	}
	public String getPrice(){
		if(this.price==null)this.price="";
		return this.price;
	}
	
	public String getSellDescription(){return sellDescription;}

	/** 
	 * returns true if this row holds the last price
	 * */
	public boolean isLastPrice() {
		return isLastPrice;
	}

	@Override
	public String toString() {
		final StringBuilder sb = Logger.startBuilder("PriceLadderRow{price='");
		Logger.appendParts(sb, price, '\'', ", askSize='");
		Logger.appendParts(sb, askSize, '\'', ", bidSize='");
		Logger.appendParts(sb, bidSize, '\'', ", lastPriceSize='");
		Logger.appendParts(sb, lastPriceSize, '\'', ", isLastPrice=");
		sb.append(isLastPrice);
		sb.append(", ordersIds=");
		sb.append(orderIds);
		sb.append(", buyDescription='");
		Logger.appendParts(sb, buyDescription, '\'', ", sellDescription='");
		return sb.append(sellDescription).append('\'').append('}').toString();
	}
}
