/*
 * Merges each item of a news reply's DA array into the search manager's results in newest-first
 * order. It then forwards the whole reply to every registered NewsUpdateListener.
 */
package ro.ralbenex.android.news;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

class NewsListResponseHandler implements ResponseHandler {

	final SearchManager owner;

	NewsListResponseHandler(SearchManager aOwner, NoArgs aNoArgs) {
		owner = aOwner;
	}

	@Override
	public void onJson(JSONObject aResponse, RequestType aType) {
		JSONArray list = aResponse.optJSONArray("DA");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject jsonItem = list.optJSONObject(i);
				NewsItem item = new NewsItem(jsonItem);
				ArrayList array = owner.getResults();
				boolean added = false;
				if (array.size() > 0) {
					// The item is placed before the first result that is earlier than it. With
					// none earlier, or with an empty list, it is appended.
					for (int j = 0; j < array.size(); ++j) {
						NewsItem newsItem = (NewsItem)array.get(j);
						if (newsItem.isEarlierThan(item)) {
							owner.insertResult(j, item);
							added = true;
							break;
						}
					}
					if (!added) {
						owner.appendResult(item);
					}						
				} else {
					owner.appendResult(item);
				}
			}									
		}
		// Listeners are notified even when the reply has no DA array.
		for (int i = 0; i < owner.listeners.size(); ++i) {
			NewsUpdateListener nul = (NewsUpdateListener)owner.listeners.get(i);
			nul.onJson(aResponse);
		}
	}

	@Override
	public void onError(ServerError aError) {
	}

	@Override
	public void onResponse(VolleyError aInfo, RequestType aType) {
	}
}
