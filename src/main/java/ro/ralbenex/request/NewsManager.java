/*
 * Lazily creates one UpdateActivityLogRequest on the first getInstance call and returns that same
 * request from every getStore call.
 */
package ro.ralbenex.request;

public class NewsManager {
    private static NewsManager instance;
    private final UpdateActivityLogRequest store;

    private NewsManager() {
        store = new UpdateActivityLogRequest();
    }

    public static NewsManager getInstance() {

        if (instance == null) {

            instance = new NewsManager();
        }
        return instance;
    }

    public UpdateActivityLogRequest getStore() {
        return store;
    }
}
