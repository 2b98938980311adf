/*
 * Settings screen that turns notification categories on or off and picks how alerts are shown.
 * Three checkboxes map to the ALARM, ORDER_ENTRY and BLOCK_TRADES categories. A pair of radio
 * buttons maps to the single ALERTS flag, where alerts unchecked means banners, and
 * RadioSyncListener and the two image-button listeners keep the pair opposite. onViewCreated binds
 * the views and wires the listeners, onResume reflects the system-wide notification switch, and
 * onPause persists the choices. The listener classes reach the radio buttons only through the
 * static accessors, which throw if the views are not bound yet.
 */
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

import app.ui.theme.CvsViewUtils;

import kotlin.jvm.internal.Intrinsics;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.request.AlertSettingsManager;

/**
 * The checkbox and radio states are read from NotificationCanceller when the view is built and
 * written back only in onPause, so changes made while the screen is open take effect when it pauses.
 */
public final class NotificationSettingsFragment extends OrderEntryFragment {
	public static final int DEFAULT_MODE = 0;
	/**
	 * These fields are set again each time a new view is created, so with the retained instance
	 * they always point at the newest layout.
	 */
	private CheckBox checkBoxOrderEntry;
	private CheckBox checkBoxAlarm;
	private CheckBox checkBoxBlockTrades;
	private Button notificationSettingsButton;
	private TextView notificationStatusTextView;
	private ImageButton bannersImageButton;
	private RadioButton alertsRadioButton;
	private RadioButton bannersRadioButton;
	private ImageButton alertsImageButton;

	/**
	 * Views are bound by id and cast, so an id that maps to a different widget type fails here
	 * with ClassCastException. Initial states are applied before any change listener is attached,
	 * so those setChecked calls do not trigger RadioSyncListener.
	 */
	@Override
	public void onViewCreated(View view, Bundle bundle) {
		Intrinsics.checkNotNullParameter(view, "view");
		setTitleRes(equotes.cme.android.R.string.id_general_notifications);
		View found = view.findViewById(equotes.cme.android.R.id.notifications_alarms_checkbox);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId\u2026ications_alarms_checkbox)");
		this.checkBoxAlarm = (CheckBox) found;

		found = view.findViewById(equotes.cme.android.R.id.notification_oe_messages_checkbox);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId\u2026ion_oe_messages_checkbox)");
		this.checkBoxOrderEntry = (CheckBox) found;

		found = view.findViewById(equotes.cme.android.R.id.notification_bt_checkbox);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId.notification_bt_checkbox)");
		this.checkBoxBlockTrades = (CheckBox) found;

		found = view.findViewById(equotes.cme.android.R.id.pushNotificationsSettingsButton);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId\u2026ificationsSettingsButton)");
		this.notificationSettingsButton = (Button) found;

		found = view.findViewById(equotes.cme.android.R.id.bannersRadioButton);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId.bannersRadioButton)");
		this.bannersRadioButton = (RadioButton) found;

		found = view.findViewById(equotes.cme.android.R.id.alertsRadioButton);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId.alertsRadioButton)");
		this.alertsRadioButton = (RadioButton) found;

		found = view.findViewById(equotes.cme.android.R.id.bannersImageButton);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId.bannersImageButton)");
		this.bannersImageButton = (ImageButton) found;

		found = view.findViewById(equotes.cme.android.R.id.alertsImageButton);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId.alertsImageButton)");
		this.alertsImageButton = (ImageButton) found;

		found = view.findViewById(equotes.cme.android.R.id.notificationsStatusTextView);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId\u2026ificationsStatusTextView)");
		this.notificationStatusTextView = (TextView) found;

		found = view.findViewById(equotes.cme.android.R.id.notificationsTextView);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId.notificationsTextView)");
		TextView notificationsTextView = (TextView) found;

		found = view.findViewById(equotes.cme.android.R.id.infoAlertStyleTextView);
		Intrinsics.checkNotNullExpressionValue(found, "view.findViewById(viewId.infoAlertStyleTextView)");
		TextView infoAlertStyleTextView = (TextView) found;

		// Each throwUninitializedPropertyAccessException call raises an error when a view field is still null, so onViewCreated must run
		// before any later callback uses these fields.
		CheckBox checkBox = this.checkBoxAlarm;
		if (checkBox == null) {
			Intrinsics.throwUninitializedPropertyAccessException("checkBoxAlarm");
		}
		// Each checkbox starts from the stored flag of its category, including checkboxes that are
		// hidden further down.
		boolean enabled = NotificationCanceller.isTypeAllowed(NotificationCategory.ALARM);
		checkBox.setChecked(enabled);
		checkBox = this.checkBoxOrderEntry;
		if (checkBox == null) {
			Intrinsics.throwUninitializedPropertyAccessException("checkBoxOrderEntry");
		}
		enabled = NotificationCanceller.isTypeAllowed(NotificationCategory.ORDER_ENTRY);
		checkBox.setChecked(enabled);
		checkBox = this.checkBoxBlockTrades;
		if (checkBox == null) {
			Intrinsics.throwUninitializedPropertyAccessException("checkBoxBlockTrades");
		}
		enabled = NotificationCanceller.isTypeAllowed(NotificationCategory.BLOCK_TRADES);
		checkBox.setChecked(enabled);
		RadioButton radioButton = this.alertsRadioButton;
		if (radioButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("alertsRadioButton");
		}

		// Only the alerts button reads a stored flag, and banners is then set to its opposite, so
		// exactly one of the pair starts checked. For example, ALERTS false gives alerts off and
		// banners on.
		enabled = NotificationCanceller.isTypeAllowed(NotificationCategory.ALERTS);
		radioButton.setChecked(enabled);
		radioButton = this.bannersRadioButton;
		if (radioButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("bannersRadioButton");
		}

		RadioButton alerts = this.alertsRadioButton;
		if (alerts == null) {
			Intrinsics.throwUninitializedPropertyAccessException("alertsRadioButton");
		}

		enabled = alerts.isChecked();
		radioButton.setChecked(!enabled);
		Button settingsButton = this.notificationSettingsButton;
		if (settingsButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("notificationSettingsButton");
		}

		// The system screen opens on tap, and its effect shows up when onResume runs again on
		// return.
		settingsButton.setOnClickListener(new NotificationSettingsClickListener(this));
		settingsButton = this.notificationSettingsButton;
		if (settingsButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("notificationSettingsButton");
		}

		CvsViewUtils.underline(settingsButton);
		AppConfig appConfig = AppConfig.getInstance();

		Intrinsics.checkNotNullExpressionValue(appConfig, "CVSCustomRelease.getInstance()");
		// The order entry and block trades checkboxes are hidden rather than removed, and onPause still
		// saves their states.
		if (!appConfig.isReady()) {
			checkBox = this.checkBoxOrderEntry;
			if (checkBox == null) {
				Intrinsics.throwUninitializedPropertyAccessException("checkBoxOrderEntry");
			}

			checkBox.setVisibility(View.GONE);
		}

		// Visibility is decided by two independent config checks: isReady controls the order entry
		// checkbox and isSsoEnabled controls the block trades checkbox.
		if (!AppConfig.getInstance().isSsoEnabled()) {
			checkBox = this.checkBoxBlockTrades;
			if (checkBox == null) {
				Intrinsics.throwUninitializedPropertyAccessException("checkBoxBlockTrades");
			}

			checkBox.setVisibility(View.GONE);
		}

		radioButton = this.bannersRadioButton;
		if (radioButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("bannersRadioButton");
		}

		// Each radio button's listener rewrites the other button. For example, tapping banners
		// sets banners to true, and the mode 0 listener sets alerts to !true = false. That change
		// fires the mode 1 listener, which sets banners to !false = true. Banners is already true,
		// so CompoundButton.setChecked raises no further event and the chain stops.
		radioButton.setOnCheckedChangeListener(new RadioSyncListener(0, this));
		radioButton = this.alertsRadioButton;
		if (radioButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("alertsRadioButton");
		}

		radioButton.setOnCheckedChangeListener(new RadioSyncListener(1, this));
		ImageButton imageButton = this.bannersImageButton;
		if (imageButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("bannersImageButton");
		}

		// The image buttons set both radio buttons directly. Each setChecked also fires the sync
		// listeners, which arrive at the same values, so the pair ends consistent.
		imageButton.setOnClickListener(new BannersClickListener(this));
		imageButton = this.alertsImageButton;
		if (imageButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("alertsImageButton");
		}

		imageButton.setOnClickListener(new AlertsClickListener(this));
	}

	/**
	 * Static accessors used by the listener classes. They throw rather than return null when
	 * called before onViewCreated has bound the views.
	 */
	public static final RadioButton getAlertsRadioButton(NotificationSettingsFragment fragment) {
		RadioButton radioButton = fragment.alertsRadioButton;
		if (radioButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("alertsRadioButton");
		}

		return radioButton;
	}

	public static final RadioButton getBannersRadioButton(NotificationSettingsFragment fragment) {
		RadioButton radioButton = fragment.bannersRadioButton;
		if (radioButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("bannersRadioButton");
		}

		return radioButton;
	}

	/**
	 * Logs the current call stack on creation, paired with the same log in onDestroy.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		Thread thread = Thread.currentThread();
		Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
		Logger.logThreadStack("onCreate", thread.getStackTrace());
	}

	/**
	 * Nothing is saved on dismiss; persistence happens only in onPause.
	 */
	@Override
	public void onDismiss() {
	}

	/**
	 * setRetainInstance(true) keeps this instance across configuration changes, while onCreateView
	 * and onViewCreated still run for each new view. With a null parent, the container argument is
	 * unused, and the layout root's layout_ attributes are not applied here.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		Intrinsics.checkNotNullParameter(inflater, "inflater");
		this.setRetainInstance(true);
		return inflater.inflate(equotes.cme.android.R.layout.notification_settings_layout, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Thread thread = Thread.currentThread();
		Intrinsics.checkNotNullExpressionValue(thread, "Thread.currentThread()");
		Logger.logThreadStack("onDestroy", thread.getStackTrace());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Writes every checkbox and the alerts radio button on each pause, whether or not anything
	 * changed. Banners is not stored, because its state is the opposite of ALERTS.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// Alarms are saved through AlarmManager, not NotificationCanceller, but the initial state
		// in onViewCreated is read from NotificationCanceller.isTypeAllowed(ALARM).
		AlarmManager alarmManager = AlarmManager.getInstance();
		CheckBox checkBox = this.checkBoxAlarm;
		if (checkBox == null) {
			Intrinsics.throwUninitializedPropertyAccessException("checkBoxAlarm");
		}

		boolean checked = checkBox.isChecked();
		alarmManager.setAlarmsEnabled(checked);
		NotificationCategory orderEntry = NotificationCategory.ORDER_ENTRY;
		checkBox = this.checkBoxOrderEntry;
		if (checkBox == null) {
			Intrinsics.throwUninitializedPropertyAccessException("checkBoxOrderEntry");
		}

		checked = checkBox.isChecked();
		NotificationCanceller.setTypeEnabled(orderEntry, checked);
		NotificationCategory blockTrades = NotificationCategory.BLOCK_TRADES;
		checkBox = this.checkBoxBlockTrades;
		if (checkBox == null) {
			Intrinsics.throwUninitializedPropertyAccessException("checkBoxBlockTrades");
		}

		checked = checkBox.isChecked();
		NotificationCanceller.setTypeEnabled(blockTrades, checked);
		NotificationCategory alerts = NotificationCategory.ALERTS;
		RadioButton radioButton = this.alertsRadioButton;
		if (radioButton == null) {
			Intrinsics.throwUninitializedPropertyAccessException("alertsRadioButton");
		}

		checked = radioButton.isChecked();
		NotificationCanceller.setTypeEnabled(alerts, checked);
		// Issued after the four flags above are written, on every pause.
		AlertSettingsManager.getInstance().requestSaveAlertSettings(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean notificationsEnabled = NotificationCanceller.areNotificationsEnabled();
		TextView statusTextView;
		// This is checked on every onResume, so the screen shows the current system setting after
		// returning from the notification settings screen.
		if (notificationsEnabled) {

			statusTextView = this.notificationStatusTextView;
			if (statusTextView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("notificationStatusTextView");
			}

			// The text and its color follow the current system switch: grey for enabled and red
			// for disabled.
			statusTextView.setText(equotes.cme.android.R.string.id_notification_enabled);
			statusTextView = this.notificationStatusTextView;
			if (statusTextView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("notificationStatusTextView");
			}

			statusTextView.setTextColor(Color.GRAY);
			// When notifications are enabled, the banners controls are made visible again, which
			// undoes a GONE set by an earlier resume while notifications were off. The radio
			// states are left as they were.
			ImageButton bannersImage = this.bannersImageButton;
			if (bannersImage == null) {
				Intrinsics.throwUninitializedPropertyAccessException("bannersImageButton");
			}

			bannersImage.setVisibility(View.VISIBLE);
			RadioButton bannersRadio = this.bannersRadioButton;
			if (bannersRadio == null) {
				Intrinsics.throwUninitializedPropertyAccessException("bannersRadioButton");
			}

			bannersRadio.setVisibility(View.VISIBLE);
		} else {
			statusTextView = this.notificationStatusTextView;
			if (statusTextView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("notificationStatusTextView");
			}

			statusTextView.setText(equotes.cme.android.R.string.id_notification_disabled);
			statusTextView = this.notificationStatusTextView;
			if (statusTextView == null) {
				Intrinsics.throwUninitializedPropertyAccessException("notificationStatusTextView");
			}

			statusTextView.setTextColor(Color.RED);
			ImageButton bannersImage = this.bannersImageButton;
			if (bannersImage == null) {
				Intrinsics.throwUninitializedPropertyAccessException("bannersImageButton");
			}

			// When notifications are off, the banners choice is hidden and alerts is forced on.
			// RadioSyncListener then unchecks banners, and onPause will save alerts as enabled.
			bannersImage.setVisibility(View.GONE);
			RadioButton radioButton = this.bannersRadioButton;
			if (radioButton == null) {
				Intrinsics.throwUninitializedPropertyAccessException("bannersRadioButton");
			}

			// GONE removes the banners controls from the layout until a later resume finds
			// notifications enabled.
			radioButton.setVisibility(View.GONE);
			radioButton = this.alertsRadioButton;
			if (radioButton == null) {
				Intrinsics.throwUninitializedPropertyAccessException("alertsRadioButton");
			}

			// If alerts was unchecked, this fires the mode 1 listener, which sets banners to !true
			// = false. If alerts was already checked, no event fires.
			radioButton.setChecked(true);
		}

	}
}
