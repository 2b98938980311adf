/*
 * Turns the privacy dialog's Allow and Don't Allow buttons into a stored yes or no answer, then
 * closes the dialog.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

class PolicyConfirmListener implements DialogInterface.OnClickListener {

    WeakReference dialogRef;
    final PrivacyPolicyDialog dialog;

    public PolicyConfirmListener(PrivacyPolicyDialog dialog) {
        dialogRef = new WeakReference(dialog);
        this.dialog = (PrivacyPolicyDialog) dialogRef.get();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // Any other button, such as a neutral one, neither saves nor dismisses. The answer is
        // saved before dismissing.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.savePolicyAgreement(false);
                dialogInterface.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                dialog.savePolicyAgreement(true);
                dialogInterface.dismiss();
                break;
        }
    }
}
