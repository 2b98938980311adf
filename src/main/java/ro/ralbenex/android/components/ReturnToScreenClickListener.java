/*
 * Handles a dialog button by opening the order-entry login fragment in the content frame, with the
 * returnToPreviousScreen flag set, and then dismissing the dialog that DialogManager tracks as
 * current.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.os.Bundle;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;
import ro.ralbenex.util.tools.DialogManager;

class ReturnToScreenClickListener implements DialogInterface.OnClickListener {
	@Override
	public void onClick(DialogInterface dialog, int which) {
	      Bundle b = new Bundle();
	      b.putBoolean("returnToPreviousScreen", true);
	      CVSApplication.getVisibleActivity().navigateTo(OeLoginFragment.class, R.id.content_frame, b, true);
	      
	      DialogManager.getInstance().dismissCurrent();
	}

	ReturnToScreenClickListener(SwitchOEAccountLayout layout) {}
}
