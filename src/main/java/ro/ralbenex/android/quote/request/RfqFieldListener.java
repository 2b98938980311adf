/*
 * Commits edits of the RFQ contract and quantity fields when the keyboard action finishes or a
 * field loses focus. commitField enables the request button only for non-empty text. It then
 * either looks up a changed contract in ContractCache and registers its quote on the owner, or
 * updates the contract's display quantity.
 */
package ro.ralbenex.android.quote.request;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.util.tools.ContractCache;

/**
 * Listener handling change of the RFQ field.
 */
class RfqFieldListener implements TextView.OnEditorActionListener, View.OnFocusChangeListener {

    WeakReference ownerRef;
    final RequestQuoteFragment owner;

    private void commitField(EditText editText) {
        EditText editText2 = editText;
        if (editText2 == null) {
            return;
        }
        // The request button is enabled for any non-empty text in whichever field is committed,
        // the quantity field included.
        this.owner.requestQuoteButton.setEnabled(!editText2.getText().toString()
                .equals((Object) ""));
        int viewId = editText2.getId();
        // An Integer tag overrides the view id, so another EditText can be handled as the contract
        // or quantity field. A tag of another type throws ClassCastException.
        Object tag = editText2.getTag();
        if (tag != null) {
            viewId = ((Integer) tag).intValue();
        }
        if (viewId == R.id.id_contract_field) {
            String contract = this.owner.contract.getContract();
            String newContract = editText2.getText().toString();
            // Re-entering the current contract does nothing, so the lookup and quote registration
            // are not repeated.
            if (contract.equals(newContract)) {
                return;
            }
            ContractCache.getInstance().requestContract(newContract,
                    this.owner.symbolTextListener, false);
            this.owner.contract.setContract(newContract);
            this.owner.registerQuote(newContract);
        } else if (viewId == R.id.id_quantity) {
            this.owner.contract.setDisplayQuantity(this.owner.quantityField.getText());
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // Only the done action or an actionId of -1 commits. Returning false leaves the event to
        // the default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == -1) {
            try {
                commitField((EditText) textView);
            } catch (Exception e) {
                Logger.logException(e, null);
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        EditText field = null;
        try {
            field = (EditText) view;
        } catch (Exception e) {
            Logger.logException(e, null);
        }
        if (focused) {
            try {
                EditText editText = field;
                editText.setSelection(editText.getText().length());
            } catch (Exception e2) {
                Logger.logException(e2, null);
            }
            return;
        }
        commitField(field);
    }

    RfqFieldListener(RequestQuoteFragment rfqFragment) {
        this.ownerRef = new WeakReference(rfqFragment);
        this.owner = (RequestQuoteFragment) this.ownerRef.get();
    }
}
