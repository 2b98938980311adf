/*
 * Posted when the task has no settings, so the caller still gets onSuccess on the main thread.
 */
package ro.ralbenex.android.settings;

class EmptySettingsNotifier implements Runnable {

	final SettingsSaveTask owner;


	EmptySettingsNotifier(SettingsSaveTask owner) {
		this.owner = owner;
	}


	@Override
	public void run() {
		owner.callback.onSuccess();

	}


}
