/*
 * Applies what the user typed in the order ticket's text fields to the ticket data, both when the
 * keyboard's done action or action id -1 fires and when a field loses focus. Gaining focus only
 * moves the cursor to the end of the text. handleTextChange picks the field by its view id, or by
 * an integer tag when one is set, and refreshes the description label afterwards.
 */
package ro.ralbenex.android.orderticket;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import ro.ralbenex.android.about.Logger;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.util.tools.ContractCache;

/**
 * Applies manual edits of the order ticket text fields
 */
class OrderTicketEditorListener implements TextView.OnEditorActionListener,
        View.OnFocusChangeListener {

    OrderTicketFragment dialog;
    WeakReference dialogRef;

    public OrderTicketEditorListener(OrderTicketFragment dialog) {
        this.dialogRef = new WeakReference(dialog);
        this.dialog = (OrderTicketFragment) dialogRef.get();
    }

    @Override
    public boolean onEditorAction(TextView textView, int event, KeyEvent keyEvent) {
        // Returns false in every case, so the event is never consumed here.
        if (event == EditorInfo.IME_ACTION_DONE || event == -1) {
            try {
                EditText textField = (EditText) textView;
                handleTextChange(textField);
            } catch (Exception e) {
                Logger.error(e, null);
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        EditText textField = null;
        try {
            // A view that is not an EditText is logged and leaves textField null, which
            // handleTextChange ignores when focus is lost.
            textField = (EditText) view;
        } catch (Exception e) {
            Logger.error(e, null);
        }

        if (b) {
            try {
                textField.setSelection(textField.getText().length());
            } catch (Exception e) {
                Logger.error(e, null);
            }
        } else {
            handleTextChange(textField);
        }
    }

    private void handleTextChange(EditText editText) {
        if (editText == null) return;

        int id = editText.getId();
        Object tag = editText.getTag();
        // A tag, when present, overrides the view id; it must be an Integer or the cast throws.
        if (tag != null) {
            id = (int) tag;
        }

        if (id == R.id.otContractTextField) {
            String oldContract = dialog.orderTicketData.getContractStr();
            String newContract = editText.getText().toString();
            // Unchanged contract text returns early, so no contract request, registration or
            // description refresh happens.
            if (oldContract.equals(newContract)) return;

            Logger.log("Contract was changed manually from contract EditText");
            // Sets the fragment's overridePrices flag before requesting the new contract with the
            // fragment's quote listener, then stores the contract and registers it with the
            // fragment.
            dialog.overridePrices = true;
            ContractCache.getInstance().requestContract(newContract, dialog.quoteListener, false);
            dialog.orderTicketData.setContractStr(newContract);
            dialog.registerContract(newContract);
        } else if (id == R.id.quantity_vid) {
            Logger.log("Quantity was changed manually from quantity EditText");
            // Quantity, price and limit are read from their controllers, not from the edit text
            // passed in.
            dialog.orderTicketData.setQuantityStr(dialog.quantityController.getText());
        } else if (id == R.id.price_vid) {
            Logger.log("Price was changed manually from price EditText");
            dialog.orderTicketData.setPriceStr(dialog.priceController.getText());
        } else if (id == R.id.limit_vid) {
            Logger.log("limit was changed manually from limit EditText");
            dialog.orderTicketData.setLimitPriceStr(dialog.limitController.getText());
        }

        dialog.descriptionLabel.setText(dialog.orderTicketData.getOrderDescription());
    }
}
