/*
 * Handles price-update replies for alarms. One request type only re-checks whether alarm updates
 * should run. The other type matches each entry of the "AL" array to an enabled local alarm by id,
 * stamps it, and appends the price to its history. It then either posts a system notification or,
 * when notifications are turned off but the app is visible, adds the alarm to the triggered
 * dialog. For that second type, nothing happens when alarm notifications are not allowed.
 */
package ro.ralbenex.android.alarms.edit;

import org.json.JSONArray;
import org.json.JSONObject;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.components.notification.NotificationData;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

class AlarmPriceListener implements ResponseHandler {
   final AlarmManager manager;

   AlarmPriceListener(AlarmManager manager) {
      this.manager = manager;
   }

   @Override
   public void onJson(JSONObject jsonResponse, RequestType requestType) {
      NotificationCategory notificationCategory = NotificationCategory.ALARM;
      // cases are RequestType ordinals
      switch (requestType.ordinal()) {
         case 31:
            this.manager.refreshAlarmService();
            break;

         case 38:
            if (NotificationCanceller.isTypeAllowed(notificationCategory)) {
               // A response without an "AL" array does nothing.
               JSONArray alarmList = jsonResponse.optJSONArray("AL");
               if (alarmList != null) {
                  JSONObject alarmDetails;
                  Alarm alarm;
                  for (int i = 0; i < alarmList.length(); i++) {
                     alarmDetails = alarmList.optJSONObject(i);
                     // Because of the break, each entry affects at most one alarm: the first
                     // enabled one with the same id.
                     for (int j = 0; j < this.manager.alarms.size(); j++) {
                        alarm = this.manager.alarms.get(j);
                        // optLong gives 0 when "AI" is missing, so such an entry matches only an
                        // alarm whose id is 0.
                        if (alarm != null && alarm.getTimestamp() == alarmDetails.optLong("AI") && alarm.isEnabled()) {
                           alarm.setLastUpdated(System.currentTimeMillis());
                           alarm.addToHistory(alarmDetails.optString("PR"));
                           // isTypeAllowed gates the whole branch; isTypeEnabled chooses between a
                           // system notification and the in-app dialog.
                           if (NotificationCanceller.isTypeEnabled(notificationCategory)) {
                              String notificationClass = "com.qst.def.alarms.Notification";
                              // The notification class name depends on whether order entry is
                              // connected.
                              if (OrderEntryManager.getInstance().isConnected()) {
                                 notificationClass = "com.qst.oe.and.alarms.Notification";
                              }
                              String title = CVSApplication.getInstance().getString(R.string.id_text_price_alarms);
                              NotificationData notificationData =
                                    new NotificationData(title,
                                                         alarm.describe(),
                                                         notificationClass,
                                                         alarm.getTimestampText());
                              // The id comes from the hash of the timestamp text, so every trigger
                              // of the same alarm uses the same notification id.
                              notificationData.setNotificationId(alarm.getTimestampText().hashCode());
                              NotificationCanceller.showNotification(notificationData);
                           } else if (CVSApplication.getInstance().isAppVisible()) {
                              AlarmManager.showTriggeredAlarm(this.manager, alarm);
                           }
                           break;
                        }
                     }
                  }
               }
            }
            break;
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
}
