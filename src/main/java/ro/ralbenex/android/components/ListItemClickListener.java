/*
 * Click handler for the currency list of a CurrencyDialogFragment. It hides the keyboard, copies
 * the picked currency's id into the edit field and hands the currency to changeCurrency.
 */
package ro.ralbenex.android.components;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Currency2;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final CurrencyDialogFragment owner;
    WeakReference ownerRef;
    final String text;
    WeakReference textRef;

    ListItemClickListener(CurrencyDialogFragment owner, String text) {
        this.ownerRef = new WeakReference(owner);
        this.owner = (CurrencyDialogFragment) this.ownerRef.get();
        this.textRef = new WeakReference(text);
        this.text = (String) this.textRef.get();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE; the keyboard is hidden
        // using the edit text's window token.
        InputMethodManager imm = (InputMethodManager) this.owner.getActivity().getApplicationContext().getSystemService("input_method");
        IBinder windowToken = this.owner.currencyEditText.getWindowToken();
        imm.hideSoftInputFromWindow(windowToken, 0);
        // Position i indexes the adapter's Currency2 vector, so the clicked row and the returned
        // currency match only when that vector is in display order.
        Currency2 currency = this.owner.currencyAdapter.getItemAt(i);
        this.owner.currencyEditText.setText(currency.getId());
        this.owner.changeCurrency(currency);
    }
}
