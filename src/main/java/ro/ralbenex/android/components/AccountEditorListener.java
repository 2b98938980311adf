/*
 * Handles the account field of the switch dialog. The keyboard's done action submits the switch
 * and hides the soft keyboard, and gaining focus moves the cursor to the end of the text.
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

class AccountEditorListener implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
	final SwitchOEAccountDialog owner;
	WeakReference ownerRef;
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_DONE)
		{
       	 owner.submitAccountSwitch();
       	 InputMethodManager imm = (InputMethodManager) owner.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		// Returning false leaves the action unconsumed, so the editor's default handling still
		// runs after the submit.
		return false; 
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(v instanceof EditText && hasFocus) {
			EditText t = (EditText)v;
			// Setting the selection to the text length puts the cursor after the last character,
			// for example at 5 for a five-letter code.
			t.setSelection(t.getText().length());
		}
	}
	
    public AccountEditorListener(SwitchOEAccountDialog owner) 
    {
    	ownerRef = new WeakReference(owner);
    	this.owner = (SwitchOEAccountDialog)ownerRef.get();
    }
}
