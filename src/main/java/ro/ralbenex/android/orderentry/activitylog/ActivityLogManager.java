package ro.ralbenex.android.orderentry.activitylog;

import java.util.ArrayList;

import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.login.OeStatusListener;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.LoadActivityLogRequest;
import ro.ralbenex.request.NewsManager;
import ro.ralbenex.request.UpdateActivityLogRequest;

/**
 * Manages the Activity log entries
 * 
 * 
 */
public class ActivityLogManager implements OeStatusListener {

	/**
	 * The forwarder is a fixed object handed to requests, and its delegate can be swapped when a
	 * fragment restarts, so requests already sent reach the current fragment.
	 */
	private final CallbackForwarder callback;

	/**
	 * The single list shared with the fragment and the adapter; it is cleared on logout so no
	 * entries from the previous session remain.
	 */
	private final ArrayList entries;

	private ActivityLogManager() {

		entries = new ArrayList();
		callback = new CallbackForwarder();

		// listen to login/logout
		OrderEntryManager.getInstance().addListener(this);
	}

	private static ActivityLogManager instance;

	/**
	 * @return the instance
	 */
	public synchronized static ActivityLogManager getInstance() {
		if (instance == null) {

			instance = new ActivityLogManager();
		}

		return instance;
	}

	void setCallback(ResponseHandler callback) {
		this.callback.setDelegate(callback);
	}

	@Override
	public void onLoggedIn() {
	}

	@Override
	public void onLoggedOut() {
		entries.clear();
	}

	@Override
	public void onStateChanged(ServerError state) {

	}

	public void clear() {
		entries.clear();
	}

	ArrayList getEntries() {
		return entries;
	}

	/**
	 * Sets the current callback on the activity log update store and starts
	 * checking for new activity
	 */
	void fetchLog() {
		UpdateActivityLogRequest store = NewsManager.getInstance().getStore();

		// pass the current callback object
		store.setCallbacks(callback);
		// Starting the store sends update responses through the forwarder, so setCallbacks must
		// come first.
		store.start();
	}

	/**
	 * Loads the currently available logs from the server
	 */
	void subscribe() {

		NewsManager.getInstance();
		// Full-load responses arrive through the forwarder with the request type at ordinal 71.
		LoadActivityLogRequest request = new LoadActivityLogRequest(callback);
		NetworkRequestManager.getInstance().sendRequest(request);

	}

}
