/*
 * Opens the system notification settings screen for this app when the fragment's settings button
 * is tapped. The intent is built from the application object's package name and, on older
 * platforms, its uid.
 */
package ro.ralbenex.android.components.notification;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import ro.ralbenex.CVSApplication;

final class NotificationSettingsClickListener implements View.OnClickListener {
	final NotificationSettingsFragment owner;

	@Override
	public final void onClick(View view) {
		NotificationSettingsFragment fragment = this.owner;
		Application appContext = CVSApplication.getInstance();
		Intrinsics.checkNotNullExpressionValue(appContext, "appContext");
		String appPackageName = appContext.getPackageName();
		ApplicationInfo appInfo = appContext.getApplicationInfo();
		Intent intent = new Intent();
		// API 26 and later take the package in the standard EXTRA_APP_PACKAGE extra. Earlier
		// versions get app_package and app_uid extras with the same action.
		if (Build.VERSION.SDK_INT >= 26) {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			Intent withPackage = intent.putExtra("android.provider.extra.APP_PACKAGE", appPackageName);
			Intrinsics.checkNotNullExpressionValue(withPackage, "putExtra(Settings.EXTRA_APP_PACKAGE, packageName)");
		} else {
			intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
			intent.putExtra("app_package", appPackageName);
			Intent withUid = intent.putExtra("app_uid", appInfo.uid);
			Intrinsics.checkNotNullExpressionValue(withUid, "putExtra(\"app_uid\", applicationInfo.uid)");
		}

		// The activity is started from the fragment, so on return the fragment's onResume runs and
		// refreshes the enabled status.
		fragment.startActivity(intent);
	}

	NotificationSettingsClickListener(NotificationSettingsFragment owner) {
		this.owner = owner;
	}
}
