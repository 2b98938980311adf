/*
 * Editor-action handler shared by the symbol and message fields of AddEditAlarmFragment, where
 * only the symbol field reacts. A Done action, or an actionId of -1, marks the contract as changed
 * and asks ContractCache to resolve the typed text, and ContractListener receives the answer. It
 * always returns false, so the action is never consumed.
 */
package ro.ralbenex.android.alarms.edit;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.lang.ref.WeakReference;

import ro.ralbenex.util.tools.ContractCache;

class SymbolEditorActionListener implements OnEditorActionListener
{
	WeakReference fragmentRef;
	final AddEditAlarmFragment fragment;
	
	public SymbolEditorActionListener(AddEditAlarmFragment f)
    {
		fragment = (AddEditAlarmFragment)(fragmentRef = new WeakReference(f)).get();
    }
	
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        int id = v.getId();

        if (id == fragment.symbolField.getId())
        {
            if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == -1))
            {
                fragment.contractChanged = true;
                
                ContractCache.getInstance().requestContract(fragment.symbolField.getText().toString(), fragment.contractListener, false);
            }
        }

        return false;
    }
}
