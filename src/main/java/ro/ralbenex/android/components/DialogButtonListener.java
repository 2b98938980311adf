/*
 * Handles clicks on CvsDialog's buttons. It forwards each click to a listener looked up by the
 * button's view id, and then always dismisses the dialog.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;
import java.util.Objects;

/**
 * Listener class for dialog buttons
 * 
 */
class DialogButtonListener implements View.OnClickListener {

	private SparseArray listeners;
    WeakReference dialogRef;
    /**
     * Set from the weak reference straight away, so this field holds an ordinary strong reference.
     */
    final CvsDialog dialog;

	@Override
	public void onClick(View view) {
        // The view id is BUTTON_POSITIVE or BUTTON_NEGATIVE, as set by CvsDialog.
        DialogInterface.OnClickListener listener = (DialogInterface.OnClickListener)listeners.get(view.getId());
		if (listener != null) {
			listener.onClick(dialog, view.getId());
            Button button = (Button)view;
            if (dialog.titleText != null) {
                Objects.requireNonNull(dialog);
            }
		}
		// Either button closes the dialog, which cannot be cancelled any other way.
		dialog.dismiss();
	}

	public DialogButtonListener(CvsDialog dialog) {
        dialogRef = new WeakReference(dialog);
		this.dialog = (CvsDialog)dialogRef.get();
		listeners = new SparseArray();
	}

}
