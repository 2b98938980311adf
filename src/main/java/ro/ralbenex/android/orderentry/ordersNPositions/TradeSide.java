package ro.ralbenex.android.orderEntry.ordersNPositions;

/**
 * Side enabled for placing an order.
 */
public enum TradeSide {
	/**
	 * NONE means neither side may be used to place an order.
	 */
	BUY_ONLY, SELL_ONLY, BUY_AND_SELL, NONE;
}
