package ro.ralbenex.request;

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
}
