/*
 * Holds a weak reference to the search fragment and handles editor actions by always returning
 * false, so the text view keeps its default handling of the action.
 */
package ro.ralbenex.android.components.symbolsearch;

import android.view.KeyEvent;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class WeakEditorActionListener implements android.widget.TextView.OnEditorActionListener{
	WeakReference presenterRef;

	WeakEditorActionListener(SymbolSearchFragment presenter) {
		this.presenterRef = new WeakReference(presenter);
		SymbolSearchFragment referencedPresenter = (SymbolSearchFragment)presenterRef.get();
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		return false;
	}
}
