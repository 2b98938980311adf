/*
 * Handles the buttons of a CurrencyDialogFragment. Negative broadcasts a failed currency change;
 * positive turns the typed text into a Currency2 and passes it to the owner's changeCurrency.
 */
package ro.ralbenex.android.components;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Currency2;

class CurrencyDialogClickListener implements DialogInterface.OnClickListener {
    final CurrencyDialogFragment owner;
    WeakReference ownerRef;
    final String text;
    WeakReference textRef;

    CurrencyDialogClickListener(CurrencyDialogFragment owner, String text) {
        this.ownerRef = new WeakReference(owner);
        this.owner = (CurrencyDialogFragment) this.ownerRef.get();
        this.textRef = new WeakReference(text);
        this.text = (String) this.textRef.get();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // -2 is DialogInterface.BUTTON_NEGATIVE. The failure goes out through
            // LocalBroadcastManager, flagged as not a server response.
            case -2:
                Intent intent = new Intent("ACTION_CURRENCY_CHANGING_FAILED");
                intent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
                LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity ().getApplicationContext()).sendBroadcast(intent);
                break;
            // -1 is DialogInterface.BUTTON_POSITIVE. The keyboard is hidden first, then the edit
            // text's content fills all four Currency2 constructor arguments.
            case -1:
                InputMethodManager imm = (InputMethodManager) this.owner.getActivity().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                IBinder windowToken = this.owner.currencyEditText.getWindowToken();
                imm.hideSoftInputFromWindow(windowToken, 0);
                Currency2 newCurrency = new Currency2(this.owner.currencyEditText.getText().toString(), this.owner.currencyEditText.getText().toString(), this.owner.currencyEditText.getText().toString(), this.owner.currencyEditText.getText().toString());
                this.owner.changeCurrency(newCurrency);
                break;
            // Any other button returns without the dismiss below.
            default:
                return;
        }
        // Reached only after one of the two handled buttons.
        dialog.dismiss();
    }
}
