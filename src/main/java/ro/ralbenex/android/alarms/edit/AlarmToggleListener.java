/*
 * Click handler for an alarm row's icon. If alarm notifications are not allowed, the click turns
 * alarms on through AlarmManager. Otherwise it flips the bound alarm's enabled flag and sends the
 * change through AlarmSettingsManager. In both cases the click then goes on to the wrapped
 * listener.
 */
package ro.ralbenex.android.alarms.edit;

import android.view.View;
import android.view.View.OnClickListener;

import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.request.AlarmSettingsManager;

class AlarmToggleListener implements OnClickListener
{
	final AlarmViewHolder alarmHolder;
	final OnClickListener listener;
	
	@Override
	public void onClick(View v)
	{
		if (!NotificationCanceller.isTypeAllowed(NotificationCategory.ALARM))
        {
			AlarmManager.getInstance().setAlarmsEnabled(true);
        }
        else
        {
        	alarmHolder.alarm.setEnabled(!alarmHolder.alarm.isEnabled());

        	AlarmSettingsManager.getInstance().editAlarm(alarmHolder.alarm, false);
        }
        
        listener.onClick(v);
	}
	
	AlarmToggleListener(AlarmViewHolder holder, OnClickListener l)
	{
		alarmHolder = holder;
		listener = l;
	}
}
