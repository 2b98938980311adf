/*
 * Caches the views of one alarm list row and binds an Alarm to them. Text colour follows the
 * enabled flag, but when alarm notifications are not allowed, every view turns neutral and the
 * icon shows no_alarm, overriding the earlier choice. Delete and icon clicks go to
 * DeleteClickListener and AlarmToggleListener, which read the alarm field at click time and then
 * pass the click to the listener given to bind.
 */
package ro.ralbenex.android.alarms.edit;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import equotes.cme.android.R;

import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;

class AlarmViewHolder 
{
	/**
	 * Read by the click listeners when a click happens, so it always refers to the alarm from the
	 * latest bind.
	 */
	Alarm alarm;
	private TextView contractView = null;
	private TextView messageView = null;
	private TextView priceView = null;
	private Button deleteButton = null;	
	private ImageView iconView;

    AlarmViewHolder(View view) 
    {
		contractView = (TextView)view.findViewById(R.id.alarm_contract);
		messageView = (TextView)view.findViewById(R.id.alarm_message);
		priceView = (TextView)view.findViewById(R.id.alarm_price);
		deleteButton = (Button)view.findViewById(R.id.deleteBtn);	
		iconView = (ImageView)view.findViewById(R.id.iv_alarm_icon);
	}
	
	void bind(Alarm alarm, OnClickListener listener) 
	{
		this.alarm = alarm;
		
		if (alarm.isEnabled())
		{
			contractView.setTextColor(AlarmAdapter.colorUp);
			messageView.setTextColor(AlarmAdapter.colorUp);
			priceView.setTextColor(AlarmAdapter.colorUp);
		}
		else
		{
			contractView.setTextColor(AlarmAdapter.colorDown);
			messageView.setTextColor(AlarmAdapter.colorDown);
			priceView.setTextColor(AlarmAdapter.colorDown);
		}
		
		contractView.setText(alarm.getSymbol());
		messageView.setText(alarm.getMessage());
		// Condition text and price, separated by a space.
		priceView.setText(alarm.describeCondition() + " " + alarm.getPrice());
		
		iconView.setImageResource(this.alarm.isEnabled() ? R.drawable.alarm_off : R.drawable.alarm);

        if (!NotificationCanceller.isTypeAllowed(NotificationCategory.ALARM))
        {
    		contractView.setTextColor(AlarmAdapter.colorNeutral);
    		messageView.setTextColor(AlarmAdapter.colorNeutral);
    		priceView.setTextColor(AlarmAdapter.colorNeutral);
    		
            iconView.setImageResource(R.drawable.no_alarm);
        }
        
        deleteButton.setOnClickListener(new DeleteClickListener(this, listener));
        
        iconView.setOnClickListener(new AlarmToggleListener(this, listener));
	}
}
