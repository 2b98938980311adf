/*
 * Click handler that toggles one alarm's enabled flag, saves it through AlarmSettingsManager and
 * refreshes the owning adapter.
 */
package ro.ralbenex.android.alarms.edit;

import android.view.View;
import android.view.View.OnClickListener;

import ro.ralbenex.request.AlarmSettingsManager;

/**
 * The alarm icon in the triggered-alarm list: flips the alarm's enabled state, sends the change
 * and redraws the list.
 */
class FilterItemClickListener implements OnClickListener
{
	final AlarmRowAdapter adapter;
	final Alarm alarm;

	FilterItemClickListener(AlarmRowAdapter adapter, Alarm alarm)
	{
		this.adapter = adapter;
		this.alarm = alarm;
	}

	@Override
	public void onClick(View v)
	{
		// The flag is flipped first so that editAlarm sends the new state, and the list is
		// notified last so the icon is redrawn from that state.
		alarm.setEnabled(!alarm.isEnabled());
		AlarmSettingsManager.getInstance().editAlarm(alarm, false);
		adapter.notifyDataSetChanged();
	}
}
