/*
 * Handles a tap on a firm row. It hides the keyboard, writes the tapped firm name into the
 * dialog's edit field and submits the switch.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

class FirmItemClickListener implements AdapterView.OnItemClickListener {
	final FirmSwitchDialog owner;
	WeakReference listenerRef;
	
	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		
		InputMethodManager imm = (InputMethodManager) owner.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.firmEdit.getWindowToken(), 0);
        	
        String currentFirm = owner.firmAdapter.getFirm(pos);
        
        // The tapped firm replaces whatever was typed, so the field and the list agree before the
        // switch is submitted.
        owner.firmEdit.setText(currentFirm);
        owner.submitFirmSwitch();
      }
    public FirmItemClickListener(FirmSwitchDialog o) 
    {
    	listenerRef = new WeakReference(o);
    	owner = (FirmSwitchDialog)listenerRef.get();
    }
    
};
