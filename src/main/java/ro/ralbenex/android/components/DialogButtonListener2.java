/*
 * Single click listener for every button of a BaseDialogFragment. It finds the DialogButton stored
 * under the clicked button id and forwards the click, also passing the owner's dialogId to a
 * CurrencyClickListener.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;

class DialogButtonListener2 implements DialogInterface.OnClickListener {
    final BaseDialogFragment owner;
    WeakReference ownerRef;

    public DialogButtonListener2(BaseDialogFragment owner) {
        this.ownerRef = new WeakReference(owner);
        this.owner = (BaseDialogFragment) this.ownerRef.get();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        try {
            // If no DialogButton is stored under i, reading its listener throws, and the catch
            // below logs and dismisses.
            DialogInterface.OnClickListener listener = ((DialogButton) this.owner.buttons.get(i)).listener;
            if (listener != null) {
                // A CurrencyClickListener gets onCurrencyClick with the dialog id instead of
                // onClick.
                if (listener instanceof CurrencyClickListener) {
                    ((CurrencyClickListener) listener).onCurrencyClick(dialogInterface, i, this.owner.dialogId);
                    return;
                } else {
                    listener.onClick(dialogInterface, i);
                    return;
                }
            }
            // With no listener registered, or when one throws, the dialog is closed with dismiss.
            this.owner.dismiss();
        } catch (Exception e) {
            Logger.exception(e, null);
            this.owner.dismiss();
        }
    }
}
