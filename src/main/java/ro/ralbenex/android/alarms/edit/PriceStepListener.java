/*
 * Handles the minus and plus actions of the alarm price control. For edt_price, Converter steps
 * the current price text backward or forward for the fragment's contractName, and the result is
 * written back to the field and returned. Any other control id leaves the field unchanged and
 * returns null.
 */
package ro.ralbenex.android.alarms.edit;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.components.PriceActionListener;
import ro.ralbenex.util.tools.Converter;

class PriceStepListener implements PriceActionListener
{    
	WeakReference fragmentRef;
	final AddEditAlarmFragment fragment;
	
    public PriceStepListener(AddEditAlarmFragment f)
    {
    	fragment = (AddEditAlarmFragment)(fragmentRef = new WeakReference(f)).get();
    }  
    
    @Override
    public String onLeftAction(int id)
    {
    	String val = null;
    	
    	if (id == R.id.edt_price)
    	{
    		val = Converter.getInstance().convertBackward(fragment.contractName, fragment.priceField.getText());

    		fragment.priceField.setText(val);
    	}
    	
    	return val;
    }
    
    @Override
    public String onRightAction(int id)
    {
    	String val = null;
    	
    	if (id == R.id.edt_price)
    	{
    		val = Converter.getInstance().convertForward(fragment.contractName, fragment.priceField.getText());

    		fragment.priceField.setText(val);
    	}
    	
    	return val;
    }
}
