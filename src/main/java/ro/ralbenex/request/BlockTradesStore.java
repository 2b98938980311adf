package ro.ralbenex.request;

import ro.ralbenex.android.settings.LoadCallback;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.connection.NetworkRequestManager;

/**
 * Lazily created without synchronization; holds one GetNewsUpdatesRequest for the process.
 */
public class BlockTradesStore {

    private static BlockTradesStore instance;

    private final GetNewsUpdatesRequest store;

    private BlockTradesStore() {

        store = new GetNewsUpdatesRequest();
    }

    public static BlockTradesStore getInstance() {

        if (instance == null) {

            instance = new BlockTradesStore();
        }
        return instance;
    }

    public GetNewsUpdatesRequest getStore() {
        return store;
    }

    /**
     * Queues the load of the news categories; the handler gets the reply before the callback.
     */
    public void addLoadRequest(LoadCallback callback, ResponseHandler handler) {
        NetworkRequestManager.getInstance().addRequest(new LoadNewsCategoriesRequest(handler, callback));
    }

    /**
     * @return a one-time news request for the handler, for the caller to queue
     */
    public GetNewsRequest addGetNewsRequest(ResponseHandler handler) {
        return new GetNewsRequest(handler);
    }
}
