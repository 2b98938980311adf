/*
 * Holds the latest header map and depth rows for one contract and is updated in place from
 * replies. mergeHeader overlays header fields, and setDomJson swaps in a new row list.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/** The price ladder of one contract: the header values (HD) and the depth rows (DOM) of the PLU replies. */
public class PriceLadderData {
	private static final String[] HEADER_KEYS = {"LS", "CHG", "HG", "LW", "POS", "AVG", "OPL", "TPL"};

	private final String contract;
	private final HashMap<String, String> header = new HashMap<String, String>();
	private ArrayList<PriceLadderRow> rows = new ArrayList<PriceLadderRow>();

	public PriceLadderData(String contract) {
		this.contract = contract;
		// Every standard key starts as "", so readers get an empty string rather than null before
		// the first reply.
		for (String key : HEADER_KEYS)
			header.put(key, "");
	}

	public String getContract() {
		return contract;
	}

	/** Copies every header field of the reply over the stored one; fields it lacks keep their value. */
	public void mergeHeader(JSONObject hd) {
		for (Iterator<String> keys = hd.keys(); keys.hasNext();) {
			String key = keys.next();
			// Keys outside HEADER_KEYS are stored too. Example: LS "" and CHG "" merged with
			// {"LS":"4512","CHG":"-3"} become "4512" and "-3", and HG stays "".
			header.put(key, hd.optString(key));
		}
	}

	/** Rebuilds the rows from the DOM array, in the order the server sends them. */
	public void setDomJson(JSONArray dom) {
		ArrayList<PriceLadderRow> newRows = new ArrayList<PriceLadderRow>();
		for (int i = 0; i < dom.length(); i++) {
			JSONObject row = dom.optJSONObject(i);
			// Non-object entries are dropped, so row indexes can differ from the array's.
			if (row != null)
				newRows.add(new PriceLadderRow(row));
		}
		// The list is replaced rather than cleared, so a list taken earlier from getRowsData keeps
		// the old rows.
		rows = newRows;
	}

	public ArrayList<PriceLadderRow> getRowsData() {
		return rows;
	}

	public HashMap getHeaderData() {
		return header;
	}

	@Override
	public String toString() {
		return "PriceLadderData{contract='" + contract + "', header=" + header + ", rows=" + rows.size() + "}";
	}
}
