/*
 * Decides what each button of the firm switch dialog does. Only the positive button falls through
 * the switch to the shared code below it, which hides the keyboard, submits the firm switch and
 * then dismisses the dialog.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import ro.ralbenex.CVSApplication;

/**
 * Negative: broadcasts a failure and closes the dialog. Positive: hides the keyboard and submits.
 * Other buttons are ignored.
 */
class FirmSwitchDialogListener implements DialogInterface.OnClickListener {
	final FirmSwitchDialog owner;
	WeakReference listenerRef;
	
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		switch(whichButton){
		case DialogInterface.BUTTON_POSITIVE:
			// This is a break rather than a return, so the positive button reaches the submit code
			// after the switch.
			break;
		case DialogInterface.BUTTON_NEGATIVE:
		      Intent intent = new Intent("ACTION_OE_FIRM_SWITCHED_FAILED");
		      // false tells receivers that no server reply produced this failure.
		      intent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
		      LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
		      
			dialog.dismiss();
			return;
		default:
			// Any other button, such as the neutral one, returns without touching the dialog.
			return;
		}
		
        InputMethodManager imm = (InputMethodManager) owner.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the edit field's window token before the submit and the
        // dismiss.
        imm.hideSoftInputFromWindow(owner.firmEdit.getWindowToken(), 0);
        	
       owner.firmEdit.getText().toString();  	
       owner.submitFirmSwitch();
		dialog.dismiss();
	}
	public FirmSwitchDialogListener(FirmSwitchDialog o) 
    {
    	listenerRef = new WeakReference(o);
    	owner = (FirmSwitchDialog)listenerRef.get();
    }
};
