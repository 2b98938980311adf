/*
 * Turns a click on a condition radio button into the matching operator code on
 * AddEditAlarmFragment, then moves focus to the title. The enabled checkbox shares this listener;
 * its id matches none of the checks, so its click only moves focus.
 */
package ro.ralbenex.android.alarms.edit;

import android.view.View;
import android.view.View.OnClickListener;

import equotes.cme.android.R;

class AlarmRadioListener implements OnClickListener
{
    final AddEditAlarmFragment fragment;
    
    AlarmRadioListener(AddEditAlarmFragment f)
    {
    	fragment = f;
    }
    
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        
        if (id == R.id.al_radio_equal)
        {
        	fragment.operator = "E";
        }
        
        if (id == R.id.al_radio_gt)
        {
        	fragment.operator = "B";
        }
        
        if (id == R.id.al_radio_gte)
        {
        	fragment.operator = "BE";
        }
        
        if (id == R.id.al_radio_lt)
        {
        	fragment.operator = "L";          	
        }
        
        if (id == R.id.al_radio_lte)
        {
        	fragment.operator = "LE";          	
        }
        
        fragment.titleView.requestFocus();
    }
}
