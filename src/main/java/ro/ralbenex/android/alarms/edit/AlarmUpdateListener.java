/*
 * Handles replies to alarm list and settings requests on behalf of AlarmManager. Depending on the
 * request type, it adds the selected alarm, writes the selection back into the list, or loads
 * alarms from the response, and it re-checks whether alarm updates should run. Some types are also
 * forwarded to the list screen's listener. After every reply, whatever its type, the selected
 * alarm's quote icon is refreshed.
 */
package ro.ralbenex.android.alarms.edit;

import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

class AlarmUpdateListener implements ResponseHandler {
   final AlarmManager manager;

   AlarmUpdateListener(AlarmManager manager) {
      this.manager = manager;
   }

   @Override
   public void onJson(JSONObject jsonResponse, RequestType requestType) {
      // cases are RequestType ordinals
      switch (requestType.ordinal()) {
         case 30:
            // Adds the shared selection, so it must already hold the new alarm when this reply
            // arrives.
            this.manager.addAlarm(this.manager.selectedAlarm);
            if (this.manager.updateListener != null) {
               // Forwarded after the local change, so the screen's reload already includes it.
               this.manager.updateListener.onJson(jsonResponse, requestType);
            }
            this.manager.refreshAlarmService();
            break;

         case 40:
            this.manager.updateAlarmService();
            break;

         case 31:
            AlarmManager.updateSelectedAlarm(this.manager);
            if (this.manager.updateListener != null) {
               this.manager.updateListener.onJson(jsonResponse, requestType);
            }
            this.manager.refreshAlarmService();
            break;

         case 32:
            this.manager.refreshAlarmService();
            break;

         case 34:
            AlarmManager.loadAlarms(this.manager, jsonResponse);
            break;

         case 33:
            AlarmManager.loadAlarms(this.manager, jsonResponse);
            this.manager.updateAlarmService();
            break;
      }
      // Runs for every type, matched or not, and does nothing when there is no selection.
      AlarmManager.refreshSelectedIcon(this.manager);
   }

   @Override
   public void onResponse(com.android.volley.VolleyError requestInfo, RequestType requestType) {
      // do nothing
   }

   @Override
   public void onError(ServerError serverError) {
      // do nothing
   }
}
