/*
 * Handles a tap on a username list entry. It hides the keyboard, copies the tapped session's user
 * name into the dialog's field, and then submits it exactly as typed input would be.
 */
package ro.ralbenex.android.components;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.order.ProviderSession;

/**
 * Listener class for clicks on the username list entries
 * 
 */
class FirmItemClickListener2 implements AdapterView.OnItemClickListener {

	WeakReference fragmentRef;
	final UsernameSwitchDialog fragment;

    public FirmItemClickListener2(UsernameSwitchDialog fragment) {
        fragmentRef = new WeakReference(fragment);
        this.fragment = (UsernameSwitchDialog)fragmentRef.get();
    }

    @Override public void onItemClick(AdapterView parent, View view, int pos,
			long id)  {


		// hide the keyBoard
		InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().
				getApplicationContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(fragment.usernameEditText.getWindowToken(), 0);

        // The position indexes the adapter's backing Vector, so that Vector must list sessions in
        // the same order as the displayed rows.
        ProviderSession entry = fragment.usernameAdapter.getEntry(pos);
        fragment.usernameEditText.setText(entry.getInfo().getUserName());

        // submit the username
        fragment.submitUsername();
	}
}
