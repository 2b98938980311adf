/*
 * Listener shared by every setting in one save task. It removes each setting from the task's
 * pending list when that setting is saved or fails. Once the list is empty it reports onFailure if
 * any setting failed, otherwise onSuccess. Started and cancelled events do not remove anything.
 */
package ro.ralbenex.android.settings;

import android.util.Log;

import ro.ralbenex.android.about.Logger;

class SettingsSaveListener implements SettingListener {

	final SettingsSaveTask owner;
	private boolean saveFailed;


	SettingsSaveListener(SettingsSaveTask owner, EmptySettingsNotifier notifier) {
		this.owner = owner;
	}


	private void finishSetting(AbstractSetting setting) {
		// Uses the same lock that run() holds while starting saves, so removal and the empty check
		// never see a half-started list.
		synchronized (owner.pendingSettings) {
			owner.pendingSettings.remove(setting);
			if (owner.pendingSettings.isEmpty()) {
				// For example, with three settings where one fails, saveFailed stays true and the
				// third removal reports onFailure.
				if (saveFailed == true) {
					Log.v(getClass().getName(), "Settings Failed saving.");
					Logger.log("Settings Failed saving.", null, null);
					owner.callback.onFailure();
				} else {
					Log.v(getClass().getName(), "Settings Saved.");
					Logger.log("Settings Saved.", null, null);
					owner.callback.onSuccess();
				}
			}
		}
	}


	@Override
	public void onFailed(AbstractSetting setting) {
		saveFailed = true;
		finishSetting(setting);
	}
	@Override
	public void onStarted(AbstractSetting setting) {
		
	}
	@Override
	public void onCancelled(AbstractSetting setting) {
	}

	@Override
	public void onSaved(AbstractSetting setting) {
		finishSetting(setting);
	}

}
