/*
 * Shared dialog button listener that dismisses the dialog whichever button was pressed; the
 * private constructor limits it to the one static instance.
 */
package ro.ralbenex.android.order;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public final static DismissDialogListener dismissListener = new DismissDialogListener();

    private DismissDialogListener() {
    }

    @Override
    public final void onClick(final DialogInterface i, int j) {
        i.dismiss();
    }
}
