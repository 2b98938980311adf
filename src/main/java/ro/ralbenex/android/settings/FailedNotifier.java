/*
 * Main-thread Runnable, posted by SaveCallback on a server error, that reports the setting as
 * failed.
 */
package ro.ralbenex.android.settings;

class FailedNotifier implements Runnable {

	final SaveCallback owner;


	FailedNotifier(SaveCallback owner) {
		this.owner = owner;

	}


	@Override
	public void run() {
		AbstractSetting setting = owner.owner;
		setting.listener.onFailed(setting);
	}


}
