/*
 * Handles taps on log rows. In release builds it stores the chosen user or stamp on the fragment
 * and shows a send-logs dialog; otherwise it opens the row in a new screen. A row with no TS is a
 * user row, and a row with a TS is a session.
 */
package ro.ralbenex.android.about;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.util.tools.DialogManager;

class LogListItemClickListener implements AdapterView.OnItemClickListener {

  WeakReference ownerRef;
  /**
   * Strong reference taken from the weak one at construction, so the fragment is held for the
   * listener's whole life.
   */
  final LogListFragment owner;

  LogListItemClickListener(LogListFragment owner) {
    this.ownerRef = new WeakReference(owner);
    this.owner = (LogListFragment) ownerRef.get();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
    ListRow e = (ListRow) parent.getItemAtPosition(position);

    String ts = (String) e.get("TS");
    Class cls;
    Logger.flush();
    if (CVSApplication.releaseBuild) {

      // A user row sends all that user's logs; a session row sends that session of the listed user.
      if (ts == null) {
        owner.userKey = (String) e.get("label");
      }
      owner.selectedTimestamp = ts;
      BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.LOGS_SENDING_EMAIL);
      dialog.setTitleResource(R.string.id_text_email);
      dialog.setMessageResource(R.string.id_general_logs_sendinglogsemailmsg);
      // Only the positive button gets sendDialogListener, which reads the fields set just above.
      dialog.setButton(Dialog.BUTTON_POSITIVE, R.string.id_text_submit, owner.sendDialogListener);
      dialog.putButtonLabel(Dialog.BUTTON_NEGATIVE, R.string.id_text_cancel);
      DialogManager.getInstance().sendShow(dialog);

    } else {
      Bundle b = new Bundle();
      // A user row opens another LogListFragment for that user; a session row opens
      // SingleLogFragment on its stamp.
      if (ts == null) {
        b.putString("user_key", (String) e.get("label"));
        cls = LogListFragment.class;
      } else {
        b.putString("TS", ts);
        cls = SingleLogFragment.class;
      }
      owner.openScreenWithArgs(cls, b);
    }
  }
}
