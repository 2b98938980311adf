/*
 * Posted by LoadCallback on a Volley error. It makes the same onCancelled listener call as
 * CancelledNotifier.
 */
package ro.ralbenex.android.settings;

class ErrorCancelNotifier implements Runnable {

	final LoadCallback callback;


	ErrorCancelNotifier(LoadCallback c) {
		this.callback = c;
	}


	@Override
	public void run() {
		AbstractSetting setting = this.callback.owner;
		setting.listener.onCancelled(setting);

	}


}
