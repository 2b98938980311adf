package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ro.ralbenex.CVSApplication;

/**
 * Listener that reports a failed username switch and dismisses the dialog
 *
 */
class UsernameFailedListener implements DialogInterface.OnClickListener {

	/**
	 * The helper argument is not used.
	 */
	UsernameFailedListener(DialogHelper dialogHelper) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// notify that the username switch failed
		Intent broadcastIntent = new Intent(
				"ACTION_OE_USERNAME_SWITCHED_FAILED");
		// Marks this as a local failure, not a server response, like the firm dialog's failure
		// broadcast.
		broadcastIntent.putExtra("WAS_A_SERVER_RESPONSE_KEY",
				false);
		LocalBroadcastManager.getInstance(
				CVSApplication.getVisibleActivity()
						.getApplicationContext()).sendBroadcast(broadcastIntent);
		// Dismissed after the broadcast is sent.
		dialog.dismiss();
	}
}
