/*
 * Models a net position parsed from a JSON message together with its fills, each a Position built
 * by PositionFactory from the message's "CP" array. Fills are loaded once by either constructor.
 * After that, refresh pushes price data to fills that are already known, update merges or prepends
 * fills, and removeFills drops fills by id. All lookups go through a linear findFill. Only
 * removeFills, findFill and update synchronize on the instance, and getFills returns the same
 * vector the other methods change.
 */
package ro.ralbenex.android.order;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;

public class NetPosition extends Position {
	/**
	 * Fills keep their array order from loading, but fills first seen in update are inserted at
	 * the front.
	 */
	private final Vector fills = new Vector();

	/**
	 * The first fill is chained from this net position, and each later fill from the fill before
	 * it. A missing array loads no fills.
	 */
	private void loadFills(JSONArray positionList) {
		JSONObject positionJsonObj = null;
		Position position = null;
		for (int i = 0; positionList != null && i < positionList.length(); i++) {
			try {
				positionJsonObj = positionList.getJSONObject(i);
			} catch (JSONException ex) {
				Logger.logException(ex, null);
			}

			if (i == 0) {
				position = PositionFactory.createPosition(positionJsonObj, this);
			} else {
				position = PositionFactory.createPosition(positionJsonObj, position);
			}

			fills.add(position);
		}
	}

	public  synchronized void removeFills(String[] idsOfFillsToRemove) {
        for (String idFillToRemove : idsOfFillsToRemove) {
            // An unknown id makes findFill return null, which remove does not find, so the id is
            // logged and the loop goes on with the remaining ids.
            if (!fills.remove(findFill(idFillToRemove))) {
                Logger.logMessage("Tried to remove unexisting Fill: " + idFillToRemove
                        + " !!!!!!!!!!!!!!!!!!!!!!!!!!!!", null, null);
            }
        }
    }


	@Override
	public String getClosingSide() {
		// Any other side text, for example "Net Short", gives "Buy".
		return getSide().equalsIgnoreCase("Net Long") ? "Sell" : "Buy";
	}

	public NetPosition(JSONObject message) {
		super(message);
		// optJSONArray gives null when "CP" is absent or not an array, and loadFills then adds no
		// fills.
		JSONArray fillsArray = message.optJSONArray("CP");
		loadFills(fillsArray);
	}

	public NetPosition(JSONObject message, Position old) {
		super(message, old);
		JSONArray fillsArray = message.optJSONArray("CP");
		loadFills(fillsArray);
	}

	public Vector getFills() {
		return fills;
	}

	public synchronized Position findFill(String id) {
		for (int i = 0; i < fills.size(); i++) {
			Position info = (Position) fills.get(i);
			// Ids are compared exactly, and the first matching fill is returned.
			if (info.getId().equals(id)) {
				return info;
			}
		}
		return null;
	}

	/**
	 * Each fill gets this position's last tick, not its own "LT", together with its own "PL".
	 * Unknown fills are ignored, and a missing "CP" refreshes no fill.
	 */
	public void refresh(JSONObject message) {
		updateTick(message.optString("LT"), message.optString("PL"));

		JSONArray fillsArray = message.optJSONArray("CP");

		for (int i = 0; fillsArray != null && i < fillsArray.length(); i++) {
			JSONObject fill = fillsArray.optJSONObject(i);
			Position myFill = findFill(fill.optString("ID"));
			if (myFill != null) {
				myFill.updateTick(getLastTick(), fill.optString("PL"));
			}
		}
	}

	@Override
	public String toString() {
		// Prints this position's own text first, then each fill on a new line in vector order.
		StringBuilder sb = new StringBuilder(super.toString());
		for (int i = 0; i < fills.size(); i++) {
			Position fill = (Position) fills.get(i);
			sb.append("\n" + fill.toString());
		}
		return sb.toString();
	}

	@Override
	public synchronized void update(JSONObject position) {
		// Base fields are updated even when the message has no "CP" array.
		super.update(position);
		JSONArray fillsArray = position.optJSONArray("CP");
		if (fillsArray == null) {
			return;
		}

		for (int i = 0; i < fillsArray.length(); i++) {
			JSONObject fill = fillsArray.optJSONObject(i);
			Position myFill = findFill(fill.optString("ID"));
			if (myFill != null) {
				myFill.update(fill);
			} else {
				// A new fill gets this net position as its predecessor argument, unlike loadFills,
				// which chains each fill to the previous fill.
				Position np = PositionFactory.createPosition(fill, this);
				// Inserting at index 0 reverses the order of new fills within one message: unknown
				// ids A then B leave the vector starting B, A.
				fills.add(0, np);
			}
		}
	}
}
