/*
 * Routes JSON responses to TemplatesManager by request type. A template list is parsed, re-flagged
 * from any favorite ids already loaded, and then used to rebuild the favorites. A device load only
 * stores the favorite ids. Other callbacks and request types are ignored.
 */
package ro.ralbenex.android.templates.pages;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

public class TemplatesCallback implements ResponseHandler {
	final TemplatesManager owner;

	TemplatesCallback(TemplatesManager m, TemplatesEmptyHolder h) {
		owner = m;
	}

	@Override
	public void onResponse(VolleyError response, RequestType type) { }

	@Override
	public void onError(ServerError error) { }

	@Override
	public void onJson(JSONObject json, RequestType type) {
		switch (type) {
		case GET_TEMPLATES_LIST:
			TemplatesManager.parseTemplates(owner, json);

			// If ids were loaded first, they replace the response's FAV flags; otherwise those
			// flags stand.
			if (TemplatesManager.favoriteIds != null)
				TemplatesManager.markFavorites(TemplatesManager.instance);

			owner.updateFavorites();
			break;
		case LOAD_TEMPLATES_FROM_DEVICE:
			TemplatesManager.parseFavoriteIds(TemplatesManager.instance, json);
			break;
		}
	}

}
