/*
 * Handles the server reply to a news search. It hides progress, merges the returned items into the
 * search manager's results tagged with the current query category, then returns to the news list
 * screen. Errors lead to the same navigation without touching the results.
 */
package ro.ralbenex.android.news;

import com.android.volley.VolleyError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.event.ServerError;

class SearchResponseHandler implements ResponseHandler {
    final SearchFragment fragment;
    WeakReference fragmentRef;

    public SearchResponseHandler(SearchFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
        // The fragment is held both through the weak reference, used for setSearching, and as a
        // direct field, used for navigation.
        this.fragment = (SearchFragment) this.fragmentRef.get();
    }

    @Override
    public void onResponse(VolleyError requestInfo, RequestType type) {
        // Do nothing
    }

    @Override
    public void onJson(JSONObject json, RequestType type) {
        // Turns off the progress indicator that SearchFragment.onClick turned on.
        SearchFragment.setSearching((SearchFragment) this.fragmentRef.get(), false);
        SearchManager sm = SearchManager.getInstance();
        String search = sm.getQuery();
        ArrayList results = sm.getResults();
        JSONArray result = json.optJSONArray("DA");

        for (int i = 0; i < result.length(); i++) {
            NewsItem item = new NewsItem(result.optJSONObject(i));
            // Tagging each item with the query category is what nextResult and hasNextResult
            // filter on.
            item.addCategory(search);
            // An equal item already present is updated in place via copyFrom and keeps its
            // position; new items go to the end.
            if (results.contains(item)) {
                NewsItem current = (NewsItem) results.get(results.indexOf(item));
                current.copyFrom(item);
            } else {
                // Appends to the live list directly, so these items do not enter the author index.
                results.add(item);
            }
        }
        Logger.logEvent("Will Exit Search News Activity - return to News List Activity", null, null);
        this.fragment.showFragment(this.fragment);
        this.fragment.openScreen(NewsListFragment.class);
    }

    @Override
    public void onError(ServerError error) {
        Logger.logEvent("Will Exit Search News Activity - return to News List Activity", null, null);
        this.fragment.showFragment(this.fragment);
        this.fragment.openScreen(NewsListFragment.class);
    }
}
