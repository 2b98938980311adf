package ro.ralbenex.android.settings;

/**
 * This enum type represents the possible sources/destinations of the settings.
 * i.e. the front-end, back-end , front & back-end
 */
public enum SettingsDestination {
	/**
	 * ExitWithoutSave leaves most setting saves out of a save task.
	 */
	ServerAndDevice, Server, Device, ExitWithoutSave
}
