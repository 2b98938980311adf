/*
 * Handles both buttons of the triggered-alarms dialog. Either answer clears the history of each
 * triggered alarm, closes the dialog and empties the triggered list. The positive answer also
 * disables every enabled alarm through the server and notifies the list screen's listener.
 */
package ro.ralbenex.android.alarms.edit;

import android.content.DialogInterface;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.request.RequestType;

class AlarmDialogListener implements DialogInterface.OnClickListener {
   final AlarmManager manager;
   AlarmDialogListener(AlarmManager manager) {
      this.manager = manager;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // Histories are cleared before the list is emptied, because this loop reads that same list.
      for (Alarm alarm : manager.triggeredAlarms) {
         alarm.clearHistory();
      }
      BaseDialogFragment.dismissByTag(CVSApplication.getVisibleActivity().getSupportFragmentManager());
      this.manager.triggeredAlarms.clear();
      this.manager.alarmAdapter.notifyDataSetChanged();
      if (which == DialogInterface.BUTTON_POSITIVE) {
         this.manager.disableCheckedAlarms();
         if (this.manager.updateListener != null) {
            // When the listener is the list screen's AlarmActionListener, FAKE_ID is not
            // GET_ALARM_UPDATES, so the visible rows are reloaded with the alarms now disabled.
            this.manager.updateListener.onJson(null, RequestType.FAKE_ID);
         }
      }
   }
}
