/*
 * Handles the reply to a category request. It appends ALL and then each name in the reply's CT
 * array to the manager's search history, then queues a news request whose reply goes to the
 * manager's callback, so news is requested only after the categories arrive. Both error callbacks
 * do nothing.
 */
package ro.ralbenex.android.news;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.BlockTradesStore;
import ro.ralbenex.request.GetNewsRequest;
import ro.ralbenex.request.RequestType;

public class CategoriesResponseHandler implements ResponseHandler {
	final SearchManager manager;
	
	CategoriesResponseHandler(SearchManager aManager, NoArgs aNoArgs) {
		manager = aManager;
	}

	@Override
	public void onJson(JSONObject aResponse, RequestType aType) {
		JSONArray array = null;

    	NewsCategories.getInstance().reload();
		// ALL is added before the server's names, so it precedes them in the history.
		manager.searchHistory.add("ALL");
		try {
			array = aResponse.getJSONArray("CT");
		} catch (JSONException e) {
			ro.ralbenex.android.about.Logger.logException(e,  null);     			
		}	                    	
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				String ct = array.optString(i);
				manager.searchHistory.add(ct);
			}
		}
    	BlockTradesStore store = BlockTradesStore.getInstance();
    	GetNewsRequest newsReq = store.addGetNewsRequest(manager.callback);
    	NetworkRequestManager requestManager = NetworkRequestManager.getInstance();
    	requestManager.addRequest(newsReq);
	}

	@Override
	public void onError(ServerError aError) {

	}

	@Override
	public void onResponse(VolleyError aInfo, RequestType aType) {

	}
}
