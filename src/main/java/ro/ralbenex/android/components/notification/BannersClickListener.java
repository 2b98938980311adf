/*
 * Click handler for the banners image button: it checks the fragment's banners radio button and
 * unchecks alerts, so tapping the image has the same effect as choosing banners.
 */
package ro.ralbenex.android.components.notification;

import android.view.View;

final class BannersClickListener implements View.OnClickListener {
	final NotificationSettingsFragment owner;

	BannersClickListener(NotificationSettingsFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		NotificationSettingsFragment.getBannersRadioButton(this.owner).setChecked(true);
		NotificationSettingsFragment.getAlertsRadioButton(this.owner).setChecked(false);
	}
}
