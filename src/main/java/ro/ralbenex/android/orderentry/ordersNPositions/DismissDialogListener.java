/*
 * Dismisses whichever dialog it is attached to as its button click handler; one shared instance
 * serves every caller.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {

    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
         dialog.dismiss();
    }

    private DismissDialogListener() {
    }
}
