/*
 * Shared listener that only dismisses its dialog; the enroll dialog uses it for OK.
 */
package ro.ralbenex.biometric;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
