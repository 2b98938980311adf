/*
 * Focus and editor-action listener for a CurrencyDialogFragment's text field. On Done it calls
 * changeCurrency with null and hides the keyboard. On gaining focus it moves the cursor to the end
 * of the text.
 */
package ro.ralbenex.android.components;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class UsernameInputListener implements View.OnFocusChangeListener, TextView.OnEditorActionListener {
    final CurrencyDialogFragment owner;
    WeakReference ownerRef;
    final String text;
    WeakReference textRef;

    UsernameInputListener(CurrencyDialogFragment fragment, String text) {
        this.ownerRef = new WeakReference(fragment);
        this.owner = (CurrencyDialogFragment) this.ownerRef.get();
        this.textRef = new WeakReference(text);
        this.text = (String) this.textRef.get();
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE; other actions are ignored.
        if (id == 6) {
            this.owner.changeCurrency(null);
            ((InputMethodManager) this.owner.getActivity().getApplicationContext().getSystemService("input_method")).hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
        // Returning false leaves the action unconsumed, so its default handling still runs.
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only an EditText gaining focus is changed; losing focus does nothing.
        if ((view instanceof EditText) && hasFocus) {
            ((EditText) view).setSelection(((EditText) view).getText().length());
        }
    }
}
