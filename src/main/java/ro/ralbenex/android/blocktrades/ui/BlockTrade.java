/*
 * Immutable value, parsed once from one trade JSON object, that exposes three fields and a
 * one-line summary.
 */
package ro.ralbenex.android.blocktrades.ui;

import org.json.JSONObject;

/**
 * One block trade as the server sends it in a "BL" entry: EX exchange, SY contract, QT quantity,
 * PR price and TM time.
 */
public class BlockTrade {
	private final String exchange;
	private final String symbol;
	private final int quantity;
	private final String price;
	private final String time;

	/**
	 * For a missing key, optString gives "" and optInt gives 0, so a partial entry still builds.
	 * The price stays the server's text.
	 */
	public BlockTrade(JSONObject json) {
		this.exchange = json.optString("EX");
		this.symbol = json.optString("SY");
		this.quantity = json.optInt("QT", 0);
		this.price = json.optString("PR");
		this.time = json.optString("TM");
	}

	public String getExchange() {
		return exchange;
	}

	public String getSymbol() {
		return symbol;
	}

	public int getQuantity() {
		return quantity;
	}

	/**
	 * One line, for example "14:02:11 CME ESZ5 250 @ 4512.25".
	 */
	public String describe() {
		// Fields are joined as they are, so a missing field shows as an empty gap between spaces.
		return time + " " + exchange + " " + symbol + " " + quantity + " @ " + price;
	}
}
