/*
 * ArrayAdapter that renders each Alarm as a row. The base class fills the contract-name view from
 * Alarm.toString, the symbol, and getView fills the condition, description, message, history and
 * last-update views. Each row's icon gets a FilterItemClickListener for that row's alarm.
 */
package ro.ralbenex.android.alarms.edit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.components.CVSTextView;

public class AlarmRowAdapter extends ArrayAdapter<Alarm>
{
    public AlarmRowAdapter(Context c, ArrayList<Alarm>  objects)
    {
        super(c, R.layout.alarm_update_row, R.id.alarm_update_contract_name_textView, objects);       
    }

    @Override
    public View getView(int pos, View old, ViewGroup parent)
    {    	
        // The base class inflates or reuses the row and sets the contract-name text, so only the
        // other views need filling here.
        View row = super.getView(pos, old, parent);    
        
        Alarm alarm = getItem(pos);
        
        ((CVSTextView)row.findViewById(R.id.tv_alarm_condition)).setText(getContext().getString(R.string.id_alarm_conditionmessage, alarm.describeCondition(), alarm.getPrice()));
        ((TextView)row.findViewById(R.id.tv_alarm_update_contract_description)).setText(alarm.getContractDescription());
        
        String message = alarm.getMessage();
        TextView messageView = (TextView)row.findViewById(R.id.alarm_update_message_textView);
        messageView.setText(message);
        
        ((TextView)row.findViewById(R.id.alarm_update_triggered_prices_textView)).setText(alarm.formatHistory());
        ((TextView)row.findViewById(R.id.tv_alarm_most_recent_time)).setText(alarm.getLastUpdated());
                                            
        // An empty or null message hides its view. Because rows are reused, the visible case must
        // be reset explicitly too.
        if (message == null || "".equals(message))
        {
        	messageView.setVisibility(View.GONE);
        }
        else
        {
        	messageView.setVisibility(View.VISIBLE);
        }
        
        ImageView toggle = ((ImageView)row.findViewById(R.id.iv_alarm_icon));
        // Enabled alarms show the alarm_off drawable and disabled ones the alarm drawable, the
        // same choice AlarmViewHolder makes.
        toggle.setImageResource(alarm.isEnabled() ? R.drawable.alarm_off : R.drawable.alarm);
        // A new listener is attached on every call because a reused row may now show a different
        // alarm.
        toggle.setOnClickListener(new FilterItemClickListener(this, alarm));

        return row;
    }
}
