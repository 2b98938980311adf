/*
 * Position subtype whose closing side is "Sell" when its side reads "Long", ignoring case, and
 * "Buy" otherwise.
 */
package ro.ralbenex.android.order;

import org.json.JSONObject;

public class LongPosition extends Position {

	public LongPosition(JSONObject message) {
		super(message);
	}

	public LongPosition(JSONObject message, Position old) {
		super(message, old);
	}

	@Override
	public String getClosingSide() {
		return getSide().equalsIgnoreCase("Long") ? "Sell" : "Buy";
	}
}
