package ro.ralbenex.request;

/**
 * Lazy, unsynchronized singleton; SessionManager cancels its request on logout.
 */
public class DataManagerHolder {

	private static DataManagerHolder instance;

	private final DataUpdatesRequest store;

	private DataManagerHolder() {

		store = new DataUpdatesRequest();
	}

	public static DataManagerHolder getInstance() {

		if (instance == null) {

			instance = new DataManagerHolder();
		}
		return instance;
	}

	public DataUpdatesRequest getStore() {
		return store;
	}
}
