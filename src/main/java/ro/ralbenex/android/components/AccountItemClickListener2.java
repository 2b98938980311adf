/*
 * Handles a tap on a row of the account list. It hides the keyboard, copies the tapped account's
 * code into the dialog's edit field, submits the switch through the dialog and logs the chosen
 * account's name.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.order.Account;

class AccountItemClickListener2 implements AdapterView.OnItemClickListener {
	final SwitchOEAccountDialog owner;

	public void onItemClick(AdapterView parent, View view, int pos, long id)
	{
		
		InputMethodManager imm = (InputMethodManager) owner.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.accountEditText.getWindowToken(), 0);
  
        Account currentAccount = owner.accountAdapter.getAccount(pos);
        
        // The code must be in the field before submitAccountSwitch runs, because that method reads
        // the account code from the field text.
        owner.accountEditText.setText(currentAccount.getAccountCode());
       
        owner.submitAccountSwitch();
        Logger.log("Switch OEAccount: " + "Account selected: " + currentAccount.getAccountName(), null, (Class<?>)null);
	}
    public AccountItemClickListener2(SwitchOEAccountDialog o) 
    {
    	listenerRef = new WeakReference(o);
    	owner = (SwitchOEAccountDialog)listenerRef.get();
    }
    
    WeakReference listenerRef;
    
};
