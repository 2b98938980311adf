package ro.ralbenex.android.components.symbolsearch;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * WeakClickListener is used by the SymbolSearchDialog class
 * to assign an OnClickListener to its buttons and checkable views.
 *
 */
class WeakClickListener implements View.OnClickListener{

	/**
	 * Both references point at the same dialog, but the strong field keeps it reachable for as
	 * long as this listener lives.
	 */
	WeakReference dialogRef;
	final SymbolSearchDialog dialog;
	
	public WeakClickListener(SymbolSearchDialog dialog) {
		this.dialogRef = new WeakReference(dialog);
		this.dialog = (SymbolSearchDialog)dialogRef.get();
	}

	@Override
	public void onClick(View view) {
		// Every click is routed through the one static handler so one listener can serve all the
		// dialog's views.
		SymbolSearchDialog.handleClick(dialog, view);
	}

}
