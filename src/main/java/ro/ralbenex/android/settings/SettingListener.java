/*
 * Per-setting progress events, which LoadCallback and SaveCallback deliver on the main thread.
 */
package ro.ralbenex.android.settings;

public interface SettingListener {

	void onFailed(AbstractSetting setting);

	void onStarted(AbstractSetting setting);

	void onCancelled(AbstractSetting setting);

	void onSaved(AbstractSetting setting);

}
