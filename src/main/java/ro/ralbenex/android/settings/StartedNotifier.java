/*
 * Main-thread Runnable, posted by LoadCallback on JSON, that tells the setting's listener its load
 * has started.
 */
package ro.ralbenex.android.settings;

class StartedNotifier implements Runnable {

	final LoadCallback callback;


	StartedNotifier(LoadCallback c) {
		this.callback = c;
	}


	@Override
	public void run() {
		AbstractSetting setting = this.callback.owner;
		setting.listener.onStarted(setting);

	}


}
