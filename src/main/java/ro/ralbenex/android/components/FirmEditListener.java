package ro.ralbenex.android.components;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Listener for the username field: submits on the done action and keeps the cursor at the end
 * 
 */
class FirmEditListener implements View.OnFocusChangeListener, TextView.OnEditorActionListener {

    WeakReference fragmentRef;
    final UsernameSwitchDialog fragment;

    public FirmEditListener(UsernameSwitchDialog fragment) {
        fragmentRef = new WeakReference(fragment);
        this.fragment = (UsernameSwitchDialog)fragmentRef.get();
    }

    /**
     * Submits the username on the DONE action
     */
    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Only the DONE action submits. Returning false still lets the system run its default
        // handling.
        if (i == EditorInfo.IME_ACTION_DONE) {
            // trigger the username switch
            fragment.submitUsername();

            // hide the keyBoard
            InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().
                    getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(textView.getWindowToken(), 0);

        }

        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // check first if we have an EditText view
        if (view instanceof EditText && hasFocus) {
            EditText edit = (EditText)view;

            // set the user edit cursor to stay at the end
            // of the existing text
            int textLength = edit.getText().length();
            edit.setSelection(textLength);
        }
    }
}
