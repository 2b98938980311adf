/*
 * Implemented by NewsBaseFragment, which registers itself with SearchManager to receive news JSON.
 */
package ro.ralbenex.android.news;

import org.json.JSONObject;

public interface NewsUpdateListener {
	void onJson(JSONObject data);
}
