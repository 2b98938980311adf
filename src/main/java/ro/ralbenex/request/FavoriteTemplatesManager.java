/*
 * Persists the favorite template ids from TemplatesManager to the named preference store
 * "favoriteTemplates" as one JSON string, then notifies the caller's handler. The singleton is
 * created on the first getInstance call and holds no state.
 */
package ro.ralbenex.request;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.android.templates.pages.TemplatesManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.prefs.PrefsStore;

public class FavoriteTemplatesManager {

	private static FavoriteTemplatesManager instance;

	private FavoriteTemplatesManager() {

	}

	public static FavoriteTemplatesManager getInstance() {
		if (instance == null)
			instance = new FavoriteTemplatesManager();
		return instance;
	}

	/**
	 * Writes {"ST":"ok","TE":[ids]} under key "LST"; with a null or empty id list, TE is an empty
	 * array.
	 */
	public void saveFavoriteTemplates(ResponseHandler responseHandler) {
		try {
			JSONObject jObj = new JSONObject();
			jObj.put("ST", "ok");

			JSONArray jArr = new JSONArray();
			ArrayList<String> templateList = TemplatesManager.getInstance().getFavoriteIds();
			if(templateList != null) {
				for (int i = 0; i < templateList.size(); i++) {
					jArr.put(templateList.get(i));
				}
			}
			jObj.put("TE", jArr);

			PrefsStore prefs = PrefsStore.getNamed("favoriteTemplates");
			prefs.putStringAsync("LST", jObj.toString());
			Logger.logDebug("Save Alarm settings on device: " + jObj.toString(), null, this.getClass());
		} catch (JSONException e) {
			Logger.logException(e, null);
		}
		;
		// Runs even after a JSONException, so the handler is told of completion either way; a
		// non-null handler must be a SaveCallback because of the cast.
		if (responseHandler != null)
			((SaveCallback) responseHandler).onJson(null, RequestType.SAVE_FAVORITE_TEMPLATES);
	}

}
