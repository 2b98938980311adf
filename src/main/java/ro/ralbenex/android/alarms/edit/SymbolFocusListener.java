/*
 * When the symbol field loses focus, an empty symbol clears the price. Any other text is sent to
 * ContractCache with ContractListener as the callback, and contractChanged is set. submitAlarm
 * relies on this path when it moves focus away to resolve the contract before saving.
 */
package ro.ralbenex.android.alarms.edit;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import ro.ralbenex.util.tools.ContractCache;

class SymbolFocusListener implements OnFocusChangeListener
{
	final AddEditAlarmFragment fragment;
	
	SymbolFocusListener(AddEditAlarmFragment f)
	{
		fragment = f;
	}
	
    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (!hasFocus)
        { 
            if (fragment.symbolField.getText().toString().equals(""))
            {
            	fragment.priceField.setText("");               
            }
            else
            {
            	ContractCache.getInstance().requestContract(fragment.symbolField.getText().toString(), fragment.contractListener, false);
            	
            	fragment.contractChanged = true;
            }
        }
    }
}
