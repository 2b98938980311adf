/*
 * Handles the firm field of the firm switch dialog. The keyboard's done action submits the firm
 * switch and hides the soft keyboard, and gaining focus puts the cursor after the last character.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class FirmEditorListener implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
	final FirmSwitchDialog owner;
	WeakReference listenerRef;
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
			owner.submitFirmSwitch();
       		InputMethodManager imm = (InputMethodManager) owner.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		// Returning false leaves the done action unconsumed, so the default editor handling still
		// follows.
		return false; 
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(v instanceof EditText && hasFocus) {
			EditText t = (EditText)v;
			// The selection is set to the text length, for example 4 for four characters, which
			// moves the cursor to the end.
			t.setSelection(t.getText().length());
		}
	}
	
    public FirmEditorListener(FirmSwitchDialog o) 
    {
    	listenerRef = new WeakReference(o);
    	owner = (FirmSwitchDialog)listenerRef.get();
    }
}
