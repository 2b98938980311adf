/*
 * Keeps the add-quote dialog's entry text in step with its contract field. On Enter or the done
 * action, it closes the dialog and passes the field text and both check box states to the
 * selection listener.
 */
package ro.ralbenex.android.components;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class SearchEditorListener implements TextView.OnEditorActionListener, TextWatcher {
	final AddQuoteDialog owner;
	WeakReference ownerRef;
	
	@Override
	public void afterTextChanged(Editable s) {
		owner.entryText = s.toString();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A null event with the done action fires, and so does an Enter key-down. Any key-up event
        // is skipped.
        if ( (event == null || event.getAction() == KeyEvent.ACTION_DOWN) && ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE))) {
			  owner.dismissSafely();
			  owner.selectionListener.onValueSet(owner.contractField.getText().toString(), owner.titledCheck.isChecked(), owner.insertSymbolCheck.isChecked());
        }
        // Returning true consumes every editor action, including those that did not submit.
        return true;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
    public SearchEditorListener(AddQuoteDialog owner) 
    {
    	ownerRef = new WeakReference(owner);
    	this.owner = (AddQuoteDialog)ownerRef.get();
    }
}
