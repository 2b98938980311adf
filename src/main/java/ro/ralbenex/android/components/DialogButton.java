/*
 * Pairs a button id with the click listener to run for it.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;

/**
 * Helper class for dialog button creation.
 *
 */
public class DialogButton {

    DialogInterface.OnClickListener listener;
    private int buttonId;


    /**
     * The dialog argument is accepted but not stored.
     */
    public DialogButton (BaseDialogFragment dialog, int buttonId,
            DialogInterface.OnClickListener listener) {
        this.buttonId = buttonId;
        this.listener = listener;
    }

    /**
     * @return the buttonId
     */
    public int getButtonId() {
        return buttonId;
    }

}
