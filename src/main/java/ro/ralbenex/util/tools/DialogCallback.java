/*
 * Callback type with a single method that receives the dialog just dismissed.
 */
package ro.ralbenex.util.tools;

import ro.ralbenex.android.components.BaseDialogFragment;

/**
 * Told when a dialog is dismissed, so the next queued dialog can be shown.
 */
public interface DialogCallback {

    void showNext(BaseDialogFragment dismissedDialog);
}
