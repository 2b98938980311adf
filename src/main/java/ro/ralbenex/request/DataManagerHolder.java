/*
 * Lazily creates one PriceLadderUpdatesRequest on the first getInstance call and hands that same
 * request to every getStore caller, such as cancelAllRequests.
 */
package ro.ralbenex.request;

public class DataManagerHolder {

	private static DataManagerHolder instance;

	private final PriceLadderUpdatesRequest store;

	private DataManagerHolder() {

		store = new PriceLadderUpdatesRequest();
	}

	public static DataManagerHolder getInstance() {

		if (instance == null) {

			instance = new DataManagerHolder();
		}
		return instance;
	}

	public PriceLadderUpdatesRequest getStore() {
		return store;
	}
}
