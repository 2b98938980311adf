/*
 * Process-wide singleton that holds the alarm list and keeps it in step with the server, the alarm
 * list screen and the triggered-alarms dialog. Server replies reach it through two handlers it
 * owns. AlarmUpdateListener handles list and settings replies that load or update alarms.
 * AlarmPriceListener handles price replies: for matching enabled alarms it records the price and
 * either posts a notification or shows the dialog through showTriggeredAlarm. The selected alarm
 * is shared state, set by the list screen and read by the remove, update and icon paths. As a
 * login callback, the manager clears its state on retry and syncs with the server on dismiss.
 */
package ro.ralbenex.android.alarms.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSListView;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QMPage;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.QMSettings;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.AlarmSettingsManager;
import ro.ralbenex.request.DisablePriceAlarmsRequest;
import ro.ralbenex.util.tools.DialogManager;

public class AlarmManager implements LoginCallback {
   private static AlarmManager instance;
   /**
    * The first showTriggeredAlarm call replaces this with a dialog it configures fully.
    */
   private BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.TRIGERED_ALARM);
   private final AlarmDialogListener dialogListener = new AlarmDialogListener(this);
   /**
    * Alarms shown in the triggered dialog, newest first; AlarmDialogListener empties it when the
    * dialog is answered.
    */
   final ArrayList<Alarm> triggeredAlarms = new ArrayList<>();
   /**
    * Shared selection: set by list taps, read when removing, when writing edits back, and when
    * refreshing a quote's icon.
    */
   Alarm selectedAlarm;
   /**
    * Add paths skip an alarm the list already contains by equals, so duplicates are not added
    * twice.
    */
   final Vector<Alarm> alarms = new Vector<>();
   private final AlarmUpdateListener alarmUpdateHandler = new AlarmUpdateListener(this);
   private final AlarmPriceListener priceUpdateHandler = new AlarmPriceListener(this);
   /**
    * Adapter of the triggered dialog; it stays null until the first trigger, and its presence
    * shows that the dialog has been built.
    */
   AlarmRowAdapter alarmAdapter;
   /**
    * The list screen's handler: set in its onViewCreated, cleared by onRetry, and possibly null.
    */
   ResponseHandler updateListener;

   static void showTriggeredAlarm(AlarmManager alarmManager, Alarm alarm) {
      // An alarm already listed (by equals) is replaced in place and keeps its position; a new one
      // goes first. For example, [A, B] with B triggering again stays [A, B], while a trigger of C
      // gives [C, A, B].
      int idx = alarmManager.triggeredAlarms.indexOf(alarm);
      if (idx > -1) {
         alarmManager.triggeredAlarms.set(idx, alarm);
      } else {
         alarmManager.triggeredAlarms.add(0, alarm);
      }
      // The dialog view, adapter and buttons are built only once; later calls reuse them, refresh
      // the rows and show the dialog again.
      if (alarmManager.alarmAdapter == null) {
         alarmManager.dialog = BaseDialogFragment.create(ErrorCode.TRIGERED_ALARM);
         alarmManager.dialog.setTitleResource(R.string.id_text_price_alarms);
         alarmManager.dialog.setNotificationType(NotificationCategory.ALARM);
         LayoutInflater inflater = (LayoutInflater) CVSApplication.getInstance().
               getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         View upView = inflater.inflate(R.layout.updates_dialog, null, false);
         alarmManager.alarmAdapter = new AlarmRowAdapter(CVSApplication.getInstance(), alarmManager.triggeredAlarms);
         CVSListView updatesList = upView.findViewById(R.id.updatesList);
         updatesList.setAdapter(alarmManager.alarmAdapter);
         updatesList.setDivider(CVSApplication.getInstance().getResources().getDrawable(R.drawable.line));
         alarmManager.dialog.setDialogView(upView);
         alarmManager.dialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_disable_all, alarmManager.dialogListener);
         alarmManager.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_ok, alarmManager.dialogListener);
      }
      alarmManager.alarmAdapter.notifyDataSetChanged();
      DialogManager.getInstance().sendShow(alarmManager.dialog);
   }

   static void loadAlarms(AlarmManager alarmManager, JSONObject jsonResponse) {
      try {
         JSONObject alarmDetails;
         // A response without an "AL" array leaves the list unchanged.
         JSONArray alarms = jsonResponse.optJSONArray("AL");
         if (alarms != null) {
            Alarm alarm;
            int nrAlarms = alarms.length();
            for (int i = 0; i < nrAlarms; i++) {
               alarmDetails = alarms.getJSONObject(i);
               // "AI" and "ST" use getLong and getBoolean, so a missing value throws and stops the
               // loop; alarms added before that point stay in the list. The other fields use
               // optString.
               long timestamp = alarmDetails.getLong("AI");
               String contractId = alarmDetails.optString("CI");
               String contractName = alarmDetails.optString("RC");
               String price = alarmDetails.optString("PR");
               String condition = alarmDetails.optString("CN");
               boolean enabled = alarmDetails.getBoolean("ST");
               String message = alarmDetails.optString("MS");
               String contractDescription = alarmDetails.optString("CD");
               alarm = new Alarm(timestamp,
                     contractId,
                     contractName,
                     price,
                     condition,
                     enabled,
                     message,
                     contractDescription);
               // Alarms already present are not updated from the response; only absent ones are
               // added.
               if (!alarmManager.alarms.contains(alarm)) {
                  alarmManager.alarms.add(alarm);
               }
            }
         }
      } catch (Exception e) {
         // Any failure is only logged, and the alarms loaded so far are kept.
         Logger.logException(e, null);
      }
   }

   static void updateSelectedAlarm(AlarmManager alarmManager) {
      if (alarmManager.selectedAlarm != null) {
         // Replaces the entry whose timestamp equals the selection's with the selection object
         // itself, so changes made to that object become the listed alarm. If no entry matches,
         // nothing changes.
         for (int i = 0; i < alarmManager.alarms.size(); i++) {
            if (alarmManager.alarms.get(i).getTimestamp() == alarmManager.selectedAlarm.getTimestamp()) {
               alarmManager.alarms.setElementAt(alarmManager.selectedAlarm, i);
               break;
            }
         }
      }
   }

   static void refreshSelectedIcon(AlarmManager alarmManager) {
      if (alarmManager.selectedAlarm != null) {
         // Called for its side effect only; the returned instance is not used.
         QMPageManager.getInstance();
         String contractName = alarmManager.selectedAlarm.getContractName();
         Quote quoteToRefresh = null;
         // look up the quote of the selected alarm on all pages
         pages:
         for (Object page : QMSettings.getInstance().getAllPages()) {
            for (Object quote : ((QMPage) page).getItems()) {
               if (((Quote) quote).getCurrency().equals(contractName)) {
                  quoteToRefresh = (Quote) quote;
                  break pages;
               }
            }
         }
         if (quoteToRefresh != null) {
            quoteToRefresh.setAlarmIcon(alarmManager.getAlarmIcon(quoteToRefresh.getCurrency()));
         }
      }
   }

   @Override
   public void onDismiss() {
      // Uses the singleton's list, which is this instance's list once getInstance has run. The
      // sync passes the update handler, so its reply goes through AlarmUpdateListener.
      if (AlarmManager.getInstance().alarms.size() > 0) {
         AlarmSettingsManager.getInstance().syncAlarms(this.alarmUpdateHandler, false);
      }
   }

   public void clearAlarms() {
      this.alarms.clear();
   }

   public void disableCheckedAlarms() {
      // Disables each enabled alarm locally and sends their ids joined by ";". For example,
      // enabled alarms with timestamps 100 and 205 give "100;205".
      StringBuilder alarmIds = new StringBuilder();
      int size = this.alarms.size();
      for (int i = 0; i < size; i++) {
         Alarm alarm = this.alarms.get(i);
         if (alarm.isEnabled()) {
            alarm.setEnabled(false);
            // the ids are separated by ";", with none after the last one
            if (alarmIds.length() > 0) {
               alarmIds.append(";");
            }
            alarmIds.append(alarm.getTimestamp());
         }
      }
      // make sure the settings manager exists before sending the request
      AlarmSettingsManager.getInstance();
      // No response handler is passed with this request.
      DisablePriceAlarmsRequest request = new DisablePriceAlarmsRequest(alarmIds.toString(), null);
      NetworkRequestManager.getInstance().sendRequest(request);
   }

   /**
    * Returns no_alarm when the symbol has no alarm or notifications are off. Otherwise it returns
    * alarm if any of its alarms is enabled, and alarm_off if none is.
    */
   public int getAlarmIcon(String symbol) {
      System.out.println("updating image for alarm");
      // hasAlarm is checked first, so a null symbol yields no_alarm.
      if (this.hasAlarm(symbol) && NotificationCanceller.isTypeAllowed(NotificationCategory.ALARM)) {
         boolean enabledAlarm = false;
         for (int i = 0; i < this.alarms.size(); i++) {
            if (this.alarms.get(i).getSymbol().equals(symbol) && this.alarms.get(i).isEnabled()) {
               enabledAlarm = true;
               break;
            }
         }
         if (enabledAlarm) {
            return R.drawable.alarm;
         }
         return R.drawable.alarm_off;
      }
      return R.drawable.no_alarm;
   }

   private AlarmManager() {
      // The single instance registers itself as a login listener once, when it is first created.
      SessionManager.getInstance().addLoginListener(this);
   }

   /**
    * Alarm updates are started when at least one alarm is enabled; with none enabled, nothing is
    * started or stopped here.
    */
   final void updateAlarmService() {
      boolean hasEnabledAlarms = false;
      for (int i = 0; i < this.alarms.size(); i++) {
         if (this.alarms.get(i).isEnabled()) {
            hasEnabledAlarms = true;
            break;
         }
      }
      if (hasEnabledAlarms) {
         AlarmSettingsManager.getInstance().getSettings().startAlarmUpdates();
      }
   }

   /**
    * Synchronized so that concurrent first calls still create only one instance.
    */
   public static synchronized AlarmManager getInstance() {
      if (instance == null) {
         instance = new AlarmManager();
      }
      return instance;
   }

   public String[] getContractNames() {
      // These getters fill their arrays in list order, so index i matches across them as long as
      // the list does not change between calls.
      String[] contractNames = new String[this.alarms.size()];
      for (int i = 0; i < this.alarms.size(); i++) {
         contractNames[i] = this.alarms.get(i).getContractName();
      }
      return contractNames;
   }

   Alarm getSelectedAlarm() {
      return this.selectedAlarm;
   }

   public String[] getEnabledTexts() {
      String[] enabledTexts = new String[this.alarms.size()];
      for (int i = 0; i < this.alarms.size(); i++) {
         enabledTexts[i] = this.alarms.get(i).getEnabledText();
      }
      return enabledTexts;
   }

   public ResponseHandler getPriceUpdateListener() {
      return this.priceUpdateHandler;
   }

   void removeSelectedAlarm() {
      // Removes by equals; selectedAlarm itself stays set afterwards.
      this.alarms.remove(this.selectedAlarm);
   }

   public void setAlarmsEnabled(boolean enabled) {
      NotificationCategory preferenceID = NotificationCategory.ALARM;
      // Switches the notification category first, then sends an edit with the same flag for each
      // alarm.
      NotificationCanceller.setTypeEnabled(preferenceID, enabled);
      for (int i = 0; i < this.alarms.size(); i++) {
         AlarmSettingsManager.getInstance().editAlarm(this.alarms.get(i), enabled);
      }
   }

   void setSelectedAlarm(Alarm alarm) {
      this.selectedAlarm = alarm;
   }

   void setUpdateListener(ResponseHandler updateListener) {
      this.updateListener = updateListener;
   }

   @Override
   public void onRetry() {
      // Clears the local alarms and the screen listener and stops updates, so the next login
      // starts from an empty list.
      this.alarms.clear();
      this.updateListener = null;
      AlarmSettingsManager.getInstance().getSettings().stopAlarmUpdates();
   }

   /**
    * A new alarm id: the current time in ms, moved past any id an alarm already has.
    */
   long constructNewTimestamp() {
      // For example, with the time at 1000 and existing ids 1000 then 1001, the result goes to
      // 1001 and then to 1002. The result always ends up larger than every existing id.
      long timestamp = System.currentTimeMillis();
      for (int i = 0; i < this.alarms.size(); i++) {
         if (this.alarms.get(i).getTimestamp() >= timestamp) {
            timestamp = this.alarms.get(i).getTimestamp() + 1;
         }
      }
      return timestamp;
   }

   void addAlarm(Alarm alarm) {
      // An alarm equal to one already in the list is ignored.
      if (!this.alarms.contains(alarm)) {
         this.alarms.add(alarm);
      }
   }

   public boolean hasAlarm(String symbol) {
      if (symbol == null) {
         return false;
      }
      boolean hasAlarm = false;
      for (int i = 0; i < this.alarms.size(); i++) {
         // Symbols are compared exactly, so the match is case-sensitive.
         if (this.alarms.get(i).getSymbol().equals(symbol)) {
            hasAlarm = true;
            break;
         }
      }
      return hasAlarm;
   }

   void refreshAlarmService() {
      // Has the same effect as updateAlarmService.
      this.updateAlarmService();
   }

   /**
    * With showAll, this returns the live list, not a copy. Otherwise it returns the alarms of the
    * current quote's contract, none when no quote is current (the list opened from the quotes menu).
    */
   Vector getVisibleAlarms(boolean showAllAlarms) {
      if (showAllAlarms) {
         return this.alarms;
      }
      // The filtered case builds a new vector on each call, so later changes to the list do not
      // reach it.
      Vector<Alarm> visibleAlarms = new Vector<>();
      Quote current = QuoteDetailManager.getInstance().getCurrentQuote();
      for (int i = 0; current != null && i < this.alarms.size(); i++) {
         if (this.alarms.get(i).getSymbol().equals(current.getCurrency())) {
            visibleAlarms.add(this.alarms.get(i));
         }
      }
      return visibleAlarms;
   }

   @Override
   public void onCancel() {
   }

   public Vector getAlarms() {
      // Returns the live vector, so callers read and change the same list the manager holds.
      return this.alarms;
   }

   public String[] getConditions() {
      String[] conditions = new String[this.alarms.size()];
      for (int i = 0; i < this.alarms.size(); i++) {
         conditions[i] = this.alarms.get(i).getCondition();
      }
      return conditions;
   }

   public String[] getTimestampTexts() {
      String[] timestampTexts = new String[this.alarms.size()];
      for (int i = 0; i < this.alarms.size(); i++) {
         timestampTexts[i] = this.alarms.get(i).getTimestampText();
      }
      return timestampTexts;
   }

   public ResponseHandler getAlarmUpdateListener() {
      return this.alarmUpdateHandler;
   }

   public String[] getMessages() {
      String[] messages = new String[this.alarms.size()];
      for (int i = 0; i < this.alarms.size(); i++) {
         messages[i] = this.alarms.get(i).getMessage();
      }
      return messages;
   }

   public String[] getPrices() {
      String[] prices = new String[this.alarms.size()];
      for (int i = 0; i < this.alarms.size(); i++) {
         prices[i] = this.alarms.get(i).getPrice();
      }
      return prices;
   }
}
