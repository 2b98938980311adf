/*
 * Process-wide store for news search state: the search history, the result list with a per-author
 * index, the current item, the query category and listeners. The search fragment sets history and
 * query, its response handler fills the results, and the browsing methods step through results
 * tagged with the query category, relative to the current item. Creating the single instance
 * registers it as a login listener. clear resets history, results, index, pending items and
 * listeners but keeps the query and the current item. The lists are plain ArrayLists, and only
 * getInstance is synchronized.
 */
package ro.ralbenex.android.news;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.BlockTradesStore;
import ro.ralbenex.request.GetNewsUpdatesRequest;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;

public class SearchManager implements LoginCallback {
    private static SearchManager instance;
    ArrayList searchHistory;
    final ArrayList listeners;
    final NewsListResponseHandler callback;
    /**
     * Loads the current item's body once: marking it highlighted before queuing makes later calls
     * do nothing. current must have been set first.
     */
    public void sendRequest(ResponseHandler callback) {
        if(!this.current.isHighlighted()) {
            this.current.setHighlighted(true);
            NetworkRequestManager.getInstance().addRequest(new ro.ralbenex.request.LoadNewsBodyRequest(this.current.getId(), callback));
        }
    }

    /**
     * Reuses the shared updates request from BlockTradesStore, points its callbacks at this
     * manager's list handler and starts it.
     */
    public void subscribe() {
        GetNewsUpdatesRequest r = BlockTradesStore.getInstance().getStore();
        r.setCallbacks(callback);
        r.start();
    }
    private CategoriesResponseHandler searchResultsSource;

    private SearchManager() {
        // The single instance becomes a login listener from the first getInstance call on.
        SessionManager.getInstance().addLoginListener(this);
        this.searchHistory = new ArrayList();
        this.results = new ArrayList();
        this.listeners = new ArrayList();
        this.pending = new ArrayList();
        this.resultsByKey = new HashMap();
        this.callback = new NewsListResponseHandler(this, null);
    }

    private final ArrayList results;
    private NewsItem current;
    private String query;
    private final ArrayList pending;
    /**
     * Groups items by author for getCurrentResults. Items with a null author are never indexed,
     * because no null key is ever put.
     */
    private void indexByKey(NewsItem t) {
        String author  = t.getAuthor();
        if(resultsByKey.containsKey(author)){
            ((ArrayList) resultsByKey.get(author)).add(t);
        }
        else if(author != null) {
            ArrayList next = new ArrayList();
            next.add(t);
            this.resultsByKey.put(author, next);
        }
    }
        private final HashMap resultsByKey;

    /**
     * Lazily creates the single instance; being synchronized, concurrent first calls still create
     * only one.
     */
    public static synchronized SearchManager getInstance() {
        if(SearchManager.instance == null) {
            SearchManager.instance = new SearchManager();
        }
        return SearchManager.instance;
    }

    public void setQuery(String q) {
        // Stores the category id for the given display name, not the raw text.
        this.query = NewsCategories.getInstance().getIdForDisplayName(q);;
    }

    public void setCurrent(NewsItem news) {
        this.current = news;
    }

    @Override
    public void onDismiss() {

    }

    /**
     * An index past the end of the history appends.
     */
    public void addHistory(int index, String releaseNoteURL) {
        // With history [a, b], addHistory(1, k) gives [a, k, b]; with an empty history the index
        // clamps to 0 and k becomes the only entry.
        this.searchHistory.add(Math.min(index, this.searchHistory.size()), releaseNoteURL);
    }

    public void insertResult(int index, NewsItem data) {
        // Equal items, per NewsItem.equals, are added once, and only newly added ones enter the
        // author index; index must lie within 0..size.
        if(!this.results.contains(data)) {
            this.results.add(index, data);
            this.indexByKey(data);
        }
    }

    public void appendResult(NewsItem releaseNoteItem) {
        if(!this.results.contains(releaseNoteItem)) {
            this.results.add(releaseNoteItem);
            this.indexByKey(releaseNoteItem);
        }
    }

    public void addListener(NewsUpdateListener l) {
        if(!this.listeners.contains(l)) {
            this.listeners.add(l);
        }
    }
    public void clear() {
        this.searchHistory.clear();
        this.results.clear();
        this.pending.clear();
        this.resultsByKey.clear();
        // Listeners are dropped too, so they must register again after a clear.
        this.listeners.clear();
    }
    public ArrayList getResults() {
        // Returns the live list, not a copy; items added to it directly do not enter the author
        // index.
        return this.results;
    }

    @Override
    public void onRetry() { }
    public ArrayList getCurrentResults() {
        // Returns the current item's author group, or null when that author has no indexed items;
        // current must be set.
        return (ArrayList) this.resultsByKey.get(this.current.getAuthor());
    }

    public String getQuery() {
        return this.query;
    }
    public String getDecodedQuery() {
        // Maps the stored category id back to its display name.
        return NewsCategories.getInstance().getDisplayName(this.query);
    }

    public NewsItem getCurrent() {
        return this.current;
    }
    public CategoriesResponseHandler getResultsSource() {
        if(this.searchResultsSource == null) {
            this.searchResultsSource = new CategoriesResponseHandler(this, null);
        }
        return this.searchResultsSource;
    }

    @Override
    public void onCancel() {
    }

    public NewsItem findByName(String id) {
        // Linear search by id; returns the first match or null.
        Iterator i = results.iterator();

        while(i.hasNext()) {
            NewsItem r = (NewsItem)i.next();
            if(r.getId().equals(id)) {
                return r;
            }
        }

        return null;
    }
    public NewsItem nextResult() {
        // Scans forward from the current item for the next result tagged with the query category
        // and makes it current; if none exists, current is unchanged. If current is not in the
        // list, indexOf gives -1 and the scan starts at 0. Example: with results [A, B, C],
        // current A and only C tagged, current becomes C.
        for (int i = this.results.indexOf(this.current) + 1; i  < this.results.size(); i++) {
            NewsItem current = (NewsItem) this.results.get(i);
            if(current.hasCategory(this.query)) {
                this.current = current;
                break;
            }
        }
        return this.current;
    }

    public NewsItem previousResult() {
        // Mirror of nextResult going backwards; when current is not in the list the start index is
        // -2, so nothing is found and current stays.
        for (int i = this.results.indexOf(this.current) - 1; i >= 0; i--) {
            NewsItem current = (NewsItem) this.results.get(i);
            if(current.hasCategory(this.query)) {
                this.current = current;
                break;
            }
        }
        return this.current;
    }

    public ArrayList getHistory() {
        // History keeps the strings as added; they are mapped to display names on each call.
        return NewsCategories.getInstance().toDisplayNames(this.searchHistory);
    }

    public boolean hasNextResult() {
        // Uses the same scan as nextResult, so true means nextResult will move.
        for (int i = this.results.indexOf(this.current) + 1; i  < this.results.size(); i++) {
            if(((NewsItem) this.results.get(i)).hasCategory(this.query))
                return true;
        }
        return false;
    }

    public boolean hasPreviousResult() {
        // Same scan as previousResult, without changing current.
        for (int i = this.results.indexOf(this.current) - 1; i >= 0; i--) {
            if(((NewsItem) this.results.get(i)).hasCategory(this.query))
                return true;
        }
        return false;
    }

    public void removeHistory(String cusip) {
        // Removes only the first equal entry.
        this.searchHistory.remove(cusip);
    }

    public void removeListener(NewsUpdateListener l) {
        this.listeners.remove(l);
    }
}
