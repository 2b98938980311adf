/*
 * Handles clicks on the alarm list rows and answers to the remove-alarm dialog, and refreshes the
 * list when server responses arrive. A row click either asks the fragment to show the delete
 * confirmation or just redraws the list. A positive dialog answer removes the selected alarm
 * locally, refreshes the list through onJson, and then sends a remove request keyed by the alarm's
 * timestamp. The reply to that request goes to AlarmManager's update handler, not to this
 * listener. The code depends on AlarmManager's shared selection being set before the dialog is
 * answered.
 */
package ro.ralbenex.android.alarms.edit;

import android.content.DialogInterface;
import android.view.View;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.AlarmSettingsManager;
import ro.ralbenex.request.RemoveAlarmRequest;
import ro.ralbenex.request.RequestType;

class AlarmActionListener implements ResponseHandler, View.OnClickListener, DialogInterface.OnClickListener {
   private final AlarmListFragment fragment;

   AlarmActionListener(AlarmListFragment fragment) {
      this.fragment = new WeakReference<>(fragment).get();
   }

   @Override
   public void onJson(JSONObject jsonObject, RequestType requestType) {
      // Every response type other than GET_ALARM_UPDATES reloads the list from AlarmManager, so
      // adds, edits and removals become visible.
      if (requestType != RequestType.GET_ALARM_UPDATES) {
         this.fragment.refreshAlarms();
      }
   }

   @Override
   public void onResponse(com.android.volley.VolleyError requestInfo, RequestType requestType) {
      // do nothing
   }

   @Override
   public void onError(ServerError serverError) {
      // do nothing
   }

   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.deleteBtn:
            this.fragment.handleAction(ErrorCode.DELETE_ITEM);
            break;
         case R.id.iv_alarm_icon:
            this.fragment.alarmAdapter.notifyDataSetChanged();
            break;
      }
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      if (i == DialogInterface.BUTTON_POSITIVE) {
         AlarmManager.getInstance().removeSelectedAlarm();
         // After onViewCreated, the fragment's actionListener is this same instance, so passing
         // REMOVE_ALARM refreshes the list right after the local removal, before the server
         // answers.
         this.fragment.actionListener.onJson(null, RequestType.REMOVE_ALARM);
         // make sure the settings manager exists before sending the request
         AlarmSettingsManager.getInstance();
         // The selection is read after removeSelectedAlarm, which only drops it from the list, so
         // the alarm and its timestamp are still available for the request.
         Alarm selectedAlarm = AlarmManager.getInstance().getSelectedAlarm();
         ResponseHandler updateListener = AlarmManager.getInstance().getAlarmUpdateListener();
         RemoveAlarmRequest request = new RemoveAlarmRequest(
               ro.ralbenex.android.about.Logger.newBuilder("").append(selectedAlarm.getTimestamp()).toString(), updateListener);
         NetworkRequestManager.getInstance().sendRequest(request);
      }
      // Runs for every button, so both the yes and the no answer close the dialog.
      dialogInterface.dismiss();
   }
}
