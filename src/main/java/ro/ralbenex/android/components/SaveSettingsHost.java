package ro.ralbenex.android.components;

/**
 * Marker type for a save-settings host; SaveSettingsClickListener treats it as a LoginFragment.
 */
public interface SaveSettingsHost {
}
