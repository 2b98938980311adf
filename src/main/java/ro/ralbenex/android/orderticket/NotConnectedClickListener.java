/*
 * Shared dialog button handler that closes the dialog and opens the order entry login screen in
 * the visible activity's content frame. The options bundle asks that screen to return to the
 * previous screen.
 */
package ro.ralbenex.android.orderticket;

import android.content.DialogInterface;
import android.os.Bundle;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;

public final class NotConnectedClickListener implements DialogInterface.OnClickListener {

    private NotConnectedClickListener() {
    }

    /**
     * The only instance, since the constructor is private.
     */
    public static final NotConnectedClickListener INSTANCE = new NotConnectedClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Logger.debug("OE_NOT_CONNECTED dialog is showing and User was pressed 'YES' ", Thread.currentThread().getStackTrace());
        dialog.dismiss();
        Bundle options = new Bundle();
        options.putBoolean("returnToPreviousScreen", true);
        CVSApplication.getVisibleActivity().navigateTo(OeLoginFragment.class, R.id.content_frame, options, true);
    }
}
