/*
 * Outcome of a whole settings save, passed to SettingsManager.save.
 */
package ro.ralbenex.android.settings;

public interface SettingsCallback {
	void onSuccess();

	void onStart();

	void onCancel();

	void onFailure();
}
