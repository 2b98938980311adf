/*
 * Process-wide pool of string ids held in a JSON array. nextId hands out the smallest non-negative
 * integer not yet present and records it, while add records ids arriving from elsewhere.
 */
package ro.ralbenex.android.quote;

import org.json.JSONArray;

public class IdPool {

	private static IdPool instance;
	private JSONArray ids  = new JSONArray();

	private IdPool() {
	}
	
	public static synchronized IdPool getInstance() {
		if (instance == null) {
			instance = new IdPool();
		}
		return instance;
	}
	
	public void clear() {
		ids = null;
		instance = null;
	}
	
	/**
	 * Each candidate is scanned against the whole array, so ids added as non-numeric text never
	 * block a number; e.g. a pool of 0, 1, 3 yields 2.
	 */
	public String nextId() {
		boolean found;
		for (int i = 0; i < Integer.MAX_VALUE; i++) {
			String iS = String.valueOf(i);
			found = false;
			for (int j = 0; j < ids.length(); j++) {
				if(iS.equals(ids.optString(j))) {
					found = true;
					break;
				}
			}
			if (!found) {
				ids.put(iS);
				return iS;
			}
		}
		return null;
	}
	
	public void add(String id) {
		ids.put(id);
	}
}
