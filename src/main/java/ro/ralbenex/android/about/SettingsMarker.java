package ro.ralbenex.android.about;

/**
 * Marker interface for settings screens.
 */
public interface SettingsMarker {
}
