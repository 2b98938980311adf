/*
 * Main-thread Runnable that tells the owning setting's listener its load was cancelled.
 */
package ro.ralbenex.android.settings;

class CancelledNotifier implements Runnable {

	final LoadCallback callback;


	CancelledNotifier(LoadCallback c) {
		this.callback = c;
	}


	@Override
	public void run() {
		AbstractSetting setting = this.callback.owner;
		setting.listener.onCancelled(setting);
	}


}
