package ro.ralbenex.android.orderentry.login;

import ro.ralbenex.event.ServerError;

/**
 * Interface to listen to events such as OE state changed
 */
public interface OeStatusListener {
	/**
	 * Receives the new server state of the OE connection; login and logout are reported separately
	 * through the two methods below.
	 */
	public void onStateChanged(ServerError state);

	public void onLoggedIn();
	public void onLoggedOut();

}
