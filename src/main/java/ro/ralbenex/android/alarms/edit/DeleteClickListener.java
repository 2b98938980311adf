/*
 * Delete button handler: it makes the row's alarm AlarmManager's selected alarm before passing the
 * click to the wrapped listener.
 */
package ro.ralbenex.android.alarms.edit;

import android.view.View;
import android.view.View.OnClickListener;

class DeleteClickListener implements OnClickListener
{
	final AlarmViewHolder alarmHolder;
	final OnClickListener listener;
	
	DeleteClickListener(AlarmViewHolder holder, OnClickListener l)
	{
		alarmHolder = holder;
		listener = l;
	}
	
	@Override
	public void onClick(View v)
	{			
		AlarmManager.getInstance().setSelectedAlarm(alarmHolder.alarm);
		
		listener.onClick(v);
	}
}
