/*
 * Handles the Yes button of the not-connected dialog through one shared instance: it dismisses the
 * dialog, then opens the OE login fragment in the content frame of the visible activity, with
 * returnToPreviousScreen set to true.
 */
package ro.ralbenex.android.orderentry.activitylog;

import android.content.DialogInterface;
import android.os.Bundle;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;

/**
 * Click listener for the OE_NOT_CONNECTED dialog. Opens the OE login screen.
 * 
 */
public final class NotConnectedClickListener implements DialogInterface.OnClickListener {

	public static final NotConnectedClickListener INSTANCE =
			new NotConnectedClickListener();

	private NotConnectedClickListener() {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Dismissed before navigating, so the dialog does not stay over the login screen.
		dialog.dismiss();

		Logger.log("User pressed 'YES' for OE_NOT_CONNECTED Dialog",
				Thread.currentThread().getStackTrace());

		Bundle args = new Bundle();
		args.putBoolean("returnToPreviousScreen", true);
		CVSApplication.getVisibleActivity().navigateTo(
				OeLoginFragment.class, R.id.content_frame, args, true);
	}

}
