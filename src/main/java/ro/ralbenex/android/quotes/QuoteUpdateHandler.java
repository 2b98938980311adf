/*
 * Applies streamed quote JSON to the quotes held on QMPage objects, then forwards the same JSON to
 * every registered listener. A true FQR flag first blanks the price and statistics fields of every
 * quote on every page. Each entry of the QU array is matched by ID on the active page and, if not
 * found there, on all other pages. While there is no active page nothing happens at all, not even
 * listener notification.
 */
package ro.ralbenex.android.quotes;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

class QuoteUpdateHandler implements ResponseHandler {

	/**
	 * Shared with ActiveContractsManager, which adds and removes handlers in it.
	 */
	private final Vector listeners;
	
	@Override
	public void onJson(JSONObject json, RequestType type) {
		final QMPage page = QMPageManager.getInstance().getActivePage();

		if (page != null) {
			// Blanking runs before QU is parsed, so quotes included in the same message get new
			// values over the cleared fields.
			if (json.optBoolean("FQR", false)) {
				// Clear the quote fields of every item on every page
				QMSettings settings = QMSettings.getInstance();
				
				final ArrayList pages = settings.getAllPages();

				for (int i = 0; i < pages.size(); i++) {
					final QMPage nextPage = (QMPage) pages.get(i);
					final ArrayList items = nextPage.getItems();
					
					for (int j = 0; j < items.size(); j++) {
						final Quote item = (Quote) items.get(j);
						item.setAskPrice("");
						item.put("SA", "");
						item.notifyField(3);
						item.put("AT", "");
						item.setBidPrice("");
						item.put("SB", "");
						item.notifyField(6);
						item.put("BT", "");
						item.put("CL", "");
						item.put("STL", "");
						item.put("HG", "");
						item.notifyField(14);
						item.put("LS", "");
						item.notifyField(16);
						item.put("SL", "");
						item.notifyField(17);
						item.put("TS", "");
						item.put("LW", "");
						item.notifyField(19);
						item.put("NC", "");
						item.notifyField(20);
						item.put("CP", "");
						item.notifyField(22);
						item.put("OP", "");
						item.put("OI", "");
						item.notifyField(26);
						item.put("PS", "");
						item.notifyField(27);
						item.put("VL", "");
						item.notifyField(41);
					}
				}
			}
			
			JSONArray quotes = json.optJSONArray("QU");
			if (quotes != null) {
				JSONObject nextJSONObject = null;
				for (int i = 0; i < quotes.length(); i++) {
					nextJSONObject = quotes.optJSONObject(i);
					String id = nextJSONObject.optString("ID");
					Quote found = page.findItem(id);
					// A quote found on the active page is parsed there, and the other pages are
					// not searched.
					if (found != null) {
						found.parseJson(nextJSONObject);
					}
					else {
						/**
						 * Here we have to search for the quote on the other pages
						 */
						final ArrayList pages = QMSettings.getInstance().getAllPages();
						// When the ID is not on the active page, every other page that holds it
						// has its copy parsed; the loop does not stop at the first match.
						for (int j = 0; j < pages.size(); j++) {
							QMPage nextPage = (QMPage) pages.get(j);
							if (! nextPage.equals(page)) {
								/**
								 * Quote not found on active page. We have to check for this id to the other pages taken from settings
								 */
								found = nextPage.findItem(id);
								if (found != null) {
									found.parseJson(nextJSONObject);
								}
							}
						}
					}
				}
			}
		
			// Vector's own methods lock the same object, so addListener and removeListener wait
			// until this loop finishes.
			synchronized (this.listeners) {
				for (ResponseHandler handler : (Vector<ResponseHandler>) this.listeners) {
					if (handler != null) {
						// Listeners receive the full message, FQR included, after the local quotes
						// have been updated.
						handler.onJson(json, type);
					}
				}
			}
		}
	}
	
	QuoteUpdateHandler(Vector listeners) {
		this.listeners = listeners;
	}

	@Override
	public void onResponse(com.android.volley.VolleyError requestInfo, RequestType type) {
	}
	
	@Override
	public void onError(ServerError error) {
	}
}
