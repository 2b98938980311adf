package ro.ralbenex.android.orderentry.login;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Moves the focus to the next view below when an editor action is
 * performed
 * 
 * 
 */
class FocusNextOnEditorAction implements TextView.OnEditorActionListener {

	/**
	 * The fragment argument is not used; focus movement depends only on the view passed in.
	 */
	public FocusNextOnEditorAction(OeLoginFragment oeLoginFragment) {
	}

	@Override
	public boolean onEditorAction(TextView view, int action, KeyEvent event) {

		// Returning true consumes the editor action only when a view below could take focus;
		// otherwise the default handling, such as closing the keyboard, still runs.
		if (view != null) {
			// get the next view in focus considering it is the next one below
			View nextView = view.focusSearch(View.FOCUS_DOWN);
			if (nextView != null) {
				nextView.requestFocus();
				return true;
			}
		}
		return false;
	}
}
