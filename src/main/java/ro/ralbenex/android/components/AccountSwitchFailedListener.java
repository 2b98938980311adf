/*
 * Handles the cancel button of the account switch dialog. It broadcasts a local failed-switch
 * event, flagged as not coming from the server, and then closes the dialog.
 */
package ro.ralbenex.android.components;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ro.ralbenex.CVSApplication;

class AccountSwitchFailedListener implements DialogInterface.OnClickListener {
		
		AccountSwitchFailedListener(AccountSwitchHost host) {}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			Intent intent = new Intent("ACTION_OE_ACCOUNT_SWITCHED_FAILED");
			// false tells receivers that no server reply was involved.
			intent.putExtra("WAS_A_SERVER_RESPONSE_KEY", false);
			LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
			
			dialog.dismiss();
		}
	}
