/*
 * Position subtype whose closing side is "Sell" when its side reads "Bought", ignoring case, and
 * "Buy" otherwise.
 */
package ro.ralbenex.android.order;

import org.json.JSONObject;

public class BoughtPosition extends Position {

	public BoughtPosition(JSONObject message) {
		super(message);
	}

	public BoughtPosition(JSONObject message, Position old) {
		super(message, old);
	}

	@Override
	public String getClosingSide() {
		return getSide().equalsIgnoreCase("Bought") ? "Sell" : "Buy";
	}
}
