/*
 * Starts the log send from the dialog's positive button. It passes the fragment's userKey and
 * selectedTimestamp to a BackgroundTask, then clears userKey to "".
 */
package ro.ralbenex.android.about;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

import ro.ralbenex.util.tools.BackgroundTask;

class SendLogsDialogListener implements DialogInterface.OnClickListener {

  WeakReference ownerRef;
  final LogListFragment owner;

  SendLogsDialogListener(LogListFragment owner) {
    this.ownerRef = new WeakReference(owner);
    this.owner = (LogListFragment) ownerRef.get();
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    String userKey = owner.userKey;
    new BackgroundTask((AppCompatActivity) owner.getActivity())
        .execute(userKey, owner.selectedTimestamp);
    owner.userKey = "";
  }
}
