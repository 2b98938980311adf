/*
 * Click handler for the alerts image button: it checks the fragment's alerts radio button and
 * unchecks banners, so tapping the image has the same effect as choosing alerts.
 */
package ro.ralbenex.android.components.notification;

import android.view.View;

final class AlertsClickListener implements View.OnClickListener {
	final NotificationSettingsFragment owner;

	AlertsClickListener(NotificationSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		NotificationSettingsFragment.getAlertsRadioButton(this.owner).setChecked(true);
		NotificationSettingsFragment.getBannersRadioButton(this.owner).setChecked(false);
	}
}
