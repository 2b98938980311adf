package ro.ralbenex.android.settings;

import android.os.Handler;

/**
 * Encapsulates the logic for loading and saving a single setting. Results are reported to the
 * SettingListener through the main thread handler.
 */
public abstract class AbstractSetting {



	protected SettingListener listener;
	protected SaveCallback saveCallback;
	protected LoadCallback loadCallback;
	protected Handler handler;


	/**
	 * Builds the save and load callbacks here, so subclasses can pass them to requests right away.
	 */
	public AbstractSetting(SettingType settingType, SettingListener listener, Handler mainThreadHandler) {

		this.listener = listener;
		this.saveCallback = new SaveCallback(this);
		this.loadCallback = new LoadCallback(this);
		this.handler = mainThreadHandler;
	}



	/**
	 * This method should begin whatever process is required to save the setting
	 */
	abstract void save(SettingsDestination dest);

	/**
	 * storedOnServer chooses between the server copy and the device copy.
	 */
	abstract void load(boolean storedOnServer);

}
