/*
 * Main-thread Runnable, posted by SaveCallback on success, that reports the setting as saved.
 */
package ro.ralbenex.android.settings;

class SavedNotifier implements Runnable {

	final SaveCallback owner;


	SavedNotifier(SaveCallback owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		AbstractSetting setting = owner.owner;
		setting.listener.onSaved(setting);

	}


}
