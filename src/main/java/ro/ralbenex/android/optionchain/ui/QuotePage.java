/*
 * Holds the quotes of one page as a JSONArray and merges later updates into it. mergeQuotes adopts
 * the first non-empty array whole. After that, each received quote is matched to a stored one
 * through findQuote, using the second part of its ID, and its non-empty values are copied over.
 * Any received entry that cannot be matched makes the received array the new page.
 */
package ro.ralbenex.android.optionchain.ui;

import java.util.Iterator;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.dragndrop.EditableItem;

public class QuotePage implements EditableItem {
	private JSONArray quotes;
	private int index;

	public void mergeQuotes(JSONArray array) {
		if (array.length() == 0) {
			return;
		}

		if (this.quotes == null) {
			this.quotes = array;
			return;
		}

		// merge quotes: a known quote takes the received non-empty values,
		// an unknown quote makes the received array the whole page
		for (int i = 0; i < quotes.length(); i++) {
			try {
				this.quotes.optJSONObject(i).putOpt("LS", "false");
			} catch (JSONException e) {
				Logger.logException(e, null);
			}
		}

		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			int no = -1;
			if (object != null) {
				// The ID is expected as two '-'-separated integers. The first is parsed only as a
				// check, and a missing token or a non-number throws.
				String id = array.optJSONObject(i).optString("ID");
				StringTokenizer st = new StringTokenizer(id, "-");
				Integer.valueOf(st.nextToken());
				no = Integer.valueOf(st.nextToken());
			}

			if (no == -1) {
				this.quotes = array;
				return;
			}

			JSONObject quote = findQuote(no);
			if (quote == null) {
				// unknown quote, take the received array as the page
				this.quotes = array;
				return;
			}

			// overwrite new values in current one
			JSONObject newObject = array.optJSONObject(i);
			// Values are copied as strings through optString, so a received number is stored as
			// text, and keys whose value reads as empty are skipped. Example: stored
			// {"ID":"2-5","LS":"false"} merged with received {"ID":"2-5","LS":"true","B":""} gives
			// {"ID":"2-5","LS":"true"}.
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				if (!"".equals(newObject.optString(key))) {
					try {
						quote.putOpt(key, newObject.optString(key));
					} catch (JSONException e) {
						Logger.logException(e, null);
					}
				}
			}
		}
	}

	public void clearQuotes() {
		this.quotes = null;
	}

	@Override
	public String getText() {
		return "";
	}

	@Override
	public void setText(String string) {

	}

	public int getQuoteCount() {
		return quotes == null ? 0 : quotes.length();
	}

	public QuotePage(int index) {
		this.index = index;
	}

	/**
	 * Scans in order and needs quotes to be non-null. It returns null at the first element that is
	 * not an object, or whose first ID token differs from this page's index. Otherwise it returns
	 * the first quote whose second token equals the argument, so on page 2 an argument of 5 finds
	 * ID "2-5".
	 */
	public JSONObject findQuote(int index) {
		for (int i = 0; i < quotes.length(); i++) {
			JSONObject quote = quotes.optJSONObject(i);
			if (quote == null) {
				return null;
			}
			String id = quote.optString("ID");
			StringTokenizer st = new StringTokenizer(id, "-");
			int pg = Integer.valueOf(st.nextToken());
			int no = Integer.valueOf(st.nextToken());
			if (pg != this.index) {
				return null;
			}
			if (no == index) {
				return quote;
			}
		}
		return null;
	}
}
