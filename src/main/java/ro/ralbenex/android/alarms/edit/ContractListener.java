/*
 * Receives contract lookups made for AddEditAlarmFragment and writes the results back into it. On
 * success, the price field and priceValue get ContractCache's lot size, the symbol field and
 * contractName get the resolved symbol, and contractDescription gets the contract's name text. On
 * error, it logs the message and clears only the price field.
 */
package ro.ralbenex.android.alarms.edit;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.util.tools.ChartDataCallback;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.ErrorMessages;

class ContractListener implements ChartDataCallback
{
	WeakReference fragmentRef;
	final AddEditAlarmFragment fragment;
	
	@Override
	public void onContractDetailsError(String contractName, String errorID)
	{
		Logger.logError(ErrorMessages.getInstance().getMessage(errorID), null, ContractListener.class);
		fragment.priceField.setText("");
	}

	@Override
	public void onContractDetails(String contractName, boolean b)
	{
		fragment.priceField.setText(ContractCache.getInstance().getLotSize(contractName));
        fragment.symbolField.setText(ContractCache.getInstance().getSymbol(contractName));
                    
        fragment.priceField.clearFocus();
        // The symbol field must lose focus before the deferred submit below, because submitAlarm
        // defers again while that field has focus.
        fragment.symbolField.clearFocus();
        
        fragment.contractDescription = ContractCache.getInstance().getValue(contractName, R.id.contractNameTxt);
        
        fragment.contractName = ContractCache.getInstance().getSymbol(contractName);
        fragment.priceValue = ContractCache.getInstance().getLotSize(contractName);
        
        // a submit requested while the symbol was still being edited runs now
        if (fragment.pendingSubmit)
        {
        	// The flag is cleared before the call so the resumed submit does not look deferred a
        	// second time.
        	fragment.pendingSubmit = false;
        	fragment.submitAlarm();
        }
	}
	
    public ContractListener(AddEditAlarmFragment f)
    {
    	fragment = (AddEditAlarmFragment)(fragmentRef = new WeakReference(f)).get();
    }
}
