package ro.ralbenex.android.components.notification;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.request.AlertSettingsManager;

/**
 * The checkbox and radio states are read from NotificationCanceller when the view is built and
 * written back only in n1, so changes made while the screen is open take effect when it pauses.
 */
public final class NotificationSettingsFragment extends OrderEntryFragment {
	public static final int DEFAULT_MODE = 0;
	private CheckBox checkBoxOrderEntry;
	private CheckBox checkBoxAlarm;
	private CheckBox checkBoxBlockTrades;
	private Button notificationSettingsButton;
	private TextView notificationStatusTextView;
	private ImageButton bannersImageButton;
	private RadioButton alertsRadioButton;
	private RadioButton bannersRadioButton;
	private ImageButton alertsImageButton;

	@Override
	public void w1(View view, Bundle bundle) {
		e.m.b.h.e(view, "view");
		setTitle(equotes.cme.android.R.string.id_general_notifications);
		View found = view.findViewById(equotes.cme.android.R.id.notifications_alarms_checkbox);
		e.m.b.h.d(found, "view.findViewById(viewId\u2026ications_alarms_checkbox)");
		this.checkBoxAlarm = (CheckBox) found;

		found = view.findViewById(equotes.cme.android.R.id.notification_oe_messages_checkbox);
		e.m.b.h.d(found, "view.findViewById(viewId\u2026ion_oe_messages_checkbox)");
		this.checkBoxOrderEntry = (CheckBox) found;

		found = view.findViewById(equotes.cme.android.R.id.notification_bt_checkbox);
		e.m.b.h.d(found, "view.findViewById(viewId.notification_bt_checkbox)");
		this.checkBoxBlockTrades = (CheckBox) found;

		found = view.findViewById(equotes.cme.android.R.id.pushNotificationsSettingsButton);
		e.m.b.h.d(found, "view.findViewById(viewId\u2026ificationsSettingsButton)");
		this.notificationSettingsButton = (Button) found;

		found = view.findViewById(equotes.cme.android.R.id.bannersRadioButton);
		e.m.b.h.d(found, "view.findViewById(viewId.bannersRadioButton)");
		this.bannersRadioButton = (RadioButton) found;

		found = view.findViewById(equotes.cme.android.R.id.alertsRadioButton);
		e.m.b.h.d(found, "view.findViewById(viewId.alertsRadioButton)");
		this.alertsRadioButton = (RadioButton) found;

		found = view.findViewById(equotes.cme.android.R.id.bannersImageButton);
		e.m.b.h.d(found, "view.findViewById(viewId.bannersImageButton)");
		this.bannersImageButton = (ImageButton) found;

		found = view.findViewById(equotes.cme.android.R.id.alertsImageButton);
		e.m.b.h.d(found, "view.findViewById(viewId.alertsImageButton)");
		this.alertsImageButton = (ImageButton) found;

		found = view.findViewById(equotes.cme.android.R.id.notificationsStatusTextView);
		e.m.b.h.d(found, "view.findViewById(viewId\u2026ificationsStatusTextView)");
		this.notificationStatusTextView = (TextView) found;

		found = view.findViewById(equotes.cme.android.R.id.notificationsTextView);
		e.m.b.h.d(found, "view.findViewById(viewId.notificationsTextView)");
		TextView notificationsTextView = (TextView) found;

		found = view.findViewById(equotes.cme.android.R.id.infoAlertStyleTextView);
		e.m.b.h.d(found, "view.findViewById(viewId.infoAlertStyleTextView)");
		TextView infoAlertStyleTextView = (TextView) found;

		// Each e.m.b.h.j call raises an error when a view field is still null, so w1 must run
		// before any later callback uses these fields.
		CheckBox checkBox = this.checkBoxAlarm;
		if (checkBox == null) {
			e.m.b.h.j("checkBoxAlarm");
		}
		boolean enabled = NotificationCanceller.isCategoryEnabled(NotificationCategory.ALARM);
		checkBox.setChecked(enabled);
		checkBox = this.checkBoxOrderEntry;
		if (checkBox == null) {
			e.m.b.h.j("checkBoxOrderEntry");
		}
		enabled = NotificationCanceller.isCategoryEnabled(NotificationCategory.ORDER_ENTRY);
		checkBox.setChecked(enabled);
		checkBox = this.checkBoxBlockTrades;
		if (checkBox == null) {
			e.m.b.h.j("checkBoxBlockTrades");
		}
		enabled = NotificationCanceller.isCategoryEnabled(NotificationCategory.BLOCK_TRADES);
		checkBox.setChecked(enabled);
		RadioButton radioButton = this.alertsRadioButton;
		if (radioButton == null) {
			e.m.b.h.j("alertsRadioButton");
		}

		// Alerts takes the stored value and banners is set to its opposite, so exactly one of the
		// pair is checked from the start.
		enabled = NotificationCanceller.isCategoryEnabled(NotificationCategory.ALERTS);
		radioButton.setChecked(enabled);
		radioButton = this.bannersRadioButton;
		if (radioButton == null) {
			e.m.b.h.j("bannersRadioButton");
		}

		RadioButton alerts = this.alertsRadioButton;
		if (alerts == null) {
			e.m.b.h.j("alertsRadioButton");
		}

		enabled = alerts.isChecked();
		// This runs before the RadioSyncListeners are attached, so setting the initial state does
		// not start the sync between the two buttons.
		radioButton.setChecked(!enabled);
		Button settingsButton = this.notificationSettingsButton;
		if (settingsButton == null) {
			e.m.b.h.j("notificationSettingsButton");
		}

		settingsButton.setOnClickListener(new NotificationSettingsClickListener(this));
		settingsButton = this.notificationSettingsButton;
		if (settingsButton == null) {
			e.m.b.h.j("notificationSettingsButton");
		}

		c.b.a.c.a_2.t(settingsButton);
		AppConfig appConfig = AppConfig.getInstance();

		e.m.b.h.d(appConfig, "CVSCustomRelease.getInstance()");
		// The order entry and block trades checkboxes are hidden rather than removed, and n1 still
		// saves their states.
		if (!appConfig.isReady()) {
			checkBox = this.checkBoxOrderEntry;
			if (checkBox == null) {
				e.m.b.h.j("checkBoxOrderEntry");
			}

			checkBox.setVisibility(8);
		}

		if (!AppConfig.getInstance().isSsoEnabled()) {
			checkBox = this.checkBoxBlockTrades;
			if (checkBox == null) {
				e.m.b.h.j("checkBoxBlockTrades");
			}

			checkBox.setVisibility(8);
		}

		radioButton = this.bannersRadioButton;
		if (radioButton == null) {
			e.m.b.h.j("bannersRadioButton");
		}

		// Each listener keeps the other button opposite to the one that changed, so the pair acts
		// as a single choice even though they may not share a RadioGroup.
		radioButton.setOnCheckedChangeListener(new RadioSyncListener(0, this));
		radioButton = this.alertsRadioButton;
		if (radioButton == null) {
			e.m.b.h.j("alertsRadioButton");
		}

		radioButton.setOnCheckedChangeListener(new RadioSyncListener(1, this));
		ImageButton imageButton = this.bannersImageButton;
		if (imageButton == null) {
			e.m.b.h.j("bannersImageButton");
		}

		imageButton.setOnClickListener(new BannersClickListener(this));
		imageButton = this.alertsImageButton;
		if (imageButton == null) {
			e.m.b.h.j("alertsImageButton");
		}

		imageButton.setOnClickListener(new AlertsClickListener(this));
	}

	/**
	 * These static getters give the listener classes access to the private buttons, with the same
	 * null check as everywhere else.
	 */
	public static final RadioButton getAlertsRadioButton(NotificationSettingsFragment fragment) {
		RadioButton radioButton = fragment.alertsRadioButton;
		if (radioButton == null) {
			e.m.b.h.j("alertsRadioButton");
		}

		return radioButton;
	}

	public static final RadioButton getBannersRadioButton(NotificationSettingsFragment fragment) {
		RadioButton radioButton = fragment.bannersRadioButton;
		if (radioButton == null) {
			e.m.b.h.j("bannersRadioButton");
		}

		return radioButton;
	}

	@Override
	public void Y0(Bundle bundle) {
		super.Y0(bundle);
		Thread thread = Thread.currentThread();
		e.m.b.h.d(thread, "Thread.currentThread()");
		Logger.logThreadStack("onCreate", thread.getStackTrace());
	}

	@Override
	public void onDismiss() {
	}

	@Override
	public View c1(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		e.m.b.h.e(inflater, "inflater");
		this.a2(true);
		// The layout is inflated with no parent, so root layout parameters from the XML are not
		// applied.
		return inflater.inflate(equotes.cme.android.R.layout.notification_settings_layout, null);
	}

	@Override
	public void d1() {
		super.d1();
		Thread thread = Thread.currentThread();
		e.m.b.h.d(thread, "Thread.currentThread()");
		Logger.logThreadStack("onDestroy", thread.getStackTrace());
	}

	@Override
	public void e1() {
		super.e1();
	}

	@Override
	public void n1() {
		super.n1();
		// Alarms are saved through AlarmManager, not NotificationCanceller, but the initial state
		// in w1 is read from NotificationCanceller.isCategoryEnabled(ALARM).
		AlarmManager alarmManager = AlarmManager.getInstance();
		CheckBox checkBox = this.checkBoxAlarm;
		if (checkBox == null) {
			e.m.b.h.j("checkBoxAlarm");
		}

		boolean checked = checkBox.isChecked();
		alarmManager.setAlarmsEnabled(checked);
		NotificationCategory orderEntry = NotificationCategory.ORDER_ENTRY;
		checkBox = this.checkBoxOrderEntry;
		if (checkBox == null) {
			e.m.b.h.j("checkBoxOrderEntry");
		}

		checked = checkBox.isChecked();
		NotificationCanceller.setCategoryEnabled(orderEntry, checked);
		NotificationCategory blockTrades = NotificationCategory.BLOCK_TRADES;
		checkBox = this.checkBoxBlockTrades;
		if (checkBox == null) {
			e.m.b.h.j("checkBoxBlockTrades");
		}

		checked = checkBox.isChecked();
		NotificationCanceller.setCategoryEnabled(blockTrades, checked);
		NotificationCategory alerts = NotificationCategory.ALERTS;
		RadioButton radioButton = this.alertsRadioButton;
		if (radioButton == null) {
			e.m.b.h.j("alertsRadioButton");
		}

		checked = radioButton.isChecked();
		// Only the alerts button is saved; banners is taken as its opposite.
		NotificationCanceller.setCategoryEnabled(alerts, checked);
		// The saved state is sent on every pause, even if nothing changed.
		AlertSettingsManager.getInstance().requestSaveAlertSettings(null);
	}

	@Override
	public void s1() {
		super.s1();
		boolean notificationsEnabled = NotificationCanceller.isNotificationsEnabled();
		TextView statusTextView;
		// This is checked on every s1, so the screen shows the current system setting after
		// returning from the notification settings screen.
		if (notificationsEnabled) {

			statusTextView = this.notificationStatusTextView;
			if (statusTextView == null) {
				e.m.b.h.j("notificationStatusTextView");
			}

			statusTextView.setText(equotes.cme.android.R.string.id_notification_enabled);
			statusTextView = this.notificationStatusTextView;
			if (statusTextView == null) {
				e.m.b.h.j("notificationStatusTextView");
			}

			statusTextView.setTextColor(Color.GRAY);
			ImageButton bannersImage = this.bannersImageButton;
			if (bannersImage == null) {
				e.m.b.h.j("bannersImageButton");
			}

			// Turning notifications back on only shows banners again; alerts stays checked from
			// the disabled branch.
			bannersImage.setVisibility(0);
			RadioButton bannersRadio = this.bannersRadioButton;
			if (bannersRadio == null) {
				e.m.b.h.j("bannersRadioButton");
			}

			bannersRadio.setVisibility(0);
		} else {
			statusTextView = this.notificationStatusTextView;
			if (statusTextView == null) {
				e.m.b.h.j("notificationStatusTextView");
			}

			statusTextView.setText(equotes.cme.android.R.string.id_notification_disabled);
			statusTextView = this.notificationStatusTextView;
			if (statusTextView == null) {
				e.m.b.h.j("notificationStatusTextView");
			}

			statusTextView.setTextColor(Color.RED);
			ImageButton bannersImage = this.bannersImageButton;
			if (bannersImage == null) {
				e.m.b.h.j("bannersImageButton");
			}

			// When notifications are off, the banners choice is hidden and alerts is forced on.
			// RadioSyncListener then unchecks banners, and n1 will save alerts as enabled.
			bannersImage.setVisibility(8);
			RadioButton radioButton = this.bannersRadioButton;
			if (radioButton == null) {
				e.m.b.h.j("bannersRadioButton");
			}

			radioButton.setVisibility(8);
			radioButton = this.alertsRadioButton;
			if (radioButton == null) {
				e.m.b.h.j("alertsRadioButton");
			}

			radioButton.setChecked(true);
		}

	}
}
