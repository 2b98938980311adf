/*
 * Keeps the fragment's two radio buttons opposite each other. Mode 0 is attached to banners and
 * sets alerts to the inverse of banners; mode 1 is attached to alerts and sets banners to the
 * inverse of alerts.
 */
package ro.ralbenex.android.components.notification;

import android.widget.CompoundButton;

public final class RadioSyncListener implements CompoundButton.OnCheckedChangeListener {
	public final int mode;
	/**
	 * Typed as Object and cast on every event, so it must be a NotificationSettingsFragment or the
	 * cast throws ClassCastException.
	 */
	public final Object owner;

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		switch (this.mode) {
		case 0:
			NotificationSettingsFragment.getAlertsRadioButton((NotificationSettingsFragment) this.owner).setChecked(!NotificationSettingsFragment.getBannersRadioButton((NotificationSettingsFragment) this.owner).isChecked());
			return;
		case 1:
			NotificationSettingsFragment.getBannersRadioButton((NotificationSettingsFragment) this.owner).setChecked(!NotificationSettingsFragment.getAlertsRadioButton((NotificationSettingsFragment) this.owner).isChecked());
			return;
		default:
			// Only modes 0 and 1 are created by the fragment; any other value throws a
			// NullPointerException through throw null.
			throw null;
		}
	}

	public RadioSyncListener(int mode, Object owner) {
		this.mode = mode;
		this.owner = owner;
	}
}
