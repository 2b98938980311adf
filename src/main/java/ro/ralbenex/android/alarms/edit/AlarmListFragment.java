/*
 * Screen that lists price alarms, with a search box and a show-all checkbox. onViewCreated builds
 * the adapter from AlarmManager's visible alarms. It also registers one AlarmActionListener both
 * as the row click handler and as the manager's update listener, and hooks row taps to open the
 * edit screen. refreshAlarms reloads the source list according to the checkbox and reapplies the
 * current search text; it runs on checkbox changes and on server responses. Deleting goes through
 * handleAction, which shows a yes/no dialog answered by the same listener. The checkbox state is
 * saved to preferences when the screen stops.
 */
package ro.ralbenex.android.alarms.edit;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import equotes.cme.android.R;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.prefs.PrefsStore;

public class AlarmListFragment extends OrderEntryFragment {
   private SearchView searchView;
   private CheckBox showAllCheckBox;
   /**
    * Created in onViewCreated; the row clicks, the delete dialog and AlarmManager's update
    * listener all use this one instance.
    */
   AlarmActionListener actionListener;
   private ListView alarmList;
   /**
    * Set in onViewCreated; onResume and refreshAlarms use it, so the view must have been created
    * first.
    */
   AlarmAdapter alarmAdapter;
   private AdapterView.OnItemClickListener itemClickListener =
         (adapterView, view, position, id) -> onAlarmItemClick(adapterView, view, position, id);

   /**
    * Tapping a row does nothing when alarm notifications are not allowed; otherwise the tapped
    * alarm becomes the shared selection before the edit screen opens.
    */
   private void onAlarmItemClick(AdapterView adapterView, View view, int position, long id) {
      if (!NotificationCanceller.isTypeAllowed(NotificationCategory.ALARM)) {
         return;
      }
      // The item comes from the adapter, so the position refers to the filtered list, not the full
      // alarm list.
      AlarmManager.getInstance().setSelectedAlarm((Alarm) adapterView.getAdapter().getItem(position));
      Bundle bundle = new Bundle();
      // The same edit screen is opened here and from the add menu item, each time with a different
      // reqID value.
      bundle.putString("reqID", "28");
      this.openScreenWithArgs(AddEditAlarmFragment.class, bundle);
   }

   /**
    * Lets AlarmSearchListener reach the adapter without access to the private list view.
    */
   static AlarmAdapter getAlarmAdapter(AlarmListFragment fragment) {
      return (AlarmAdapter) fragment.alarmList.getAdapter();
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
      menuInflater.inflate(R.menu.all_alarms, menu);
      this.searchView = (SearchView) menu.findItem(R.id.searchMenuItem).getActionView();
      AlarmSearchListener searchListener = new AlarmSearchListener(this);
      // Typing filters the current adapter directly, without reloading alarms from AlarmManager.
      this.searchView.setOnQueryTextListener(searchListener);
   }

   @Override
   public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
      Logger.log("AlarmListActivity onCreateView", null, null);
      // Keeps this fragment instance across configuration changes.
      setRetainInstance(true);
      return layoutInflater.inflate(R.layout.alarm_activity_layout, null);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem menuItem) {
      if (menuItem.getItemId() == R.id.addAlarmMenuItem) {
         Bundle bundle = new Bundle();
         bundle.putString("reqID", "27");
         this.openScreenWithArgs(AddEditAlarmFragment.class, bundle);
      }
      // Every menu item is reported as handled, not only the add item.
      return true;
   }

   @Override
   public void onPause() {
      Logger.log("AlarmListActivity onPause", null, null);
      super.onPause();
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int i) {
      Logger.log("AlarmListActivity onClick - dialog", null, null);
   }

   @Override
   public void onResume() {
      Logger.log("AlarmListActivity onResume", null, null);
      super.onResume();
      // Redraws the rows when the screen returns, for example after an edit; the adapter's lists
      // themselves are not reloaded here.
      this.alarmAdapter.notifyDataSetChanged();
   }

   @Override
   public void onStop() {
      Logger.log("AlarmListActivity onStop", null, null);
      super.onStop();
      // Saves the checkbox under alarmSettings; onViewCreated, however, takes the initial state
      // from the fragment arguments.
      PrefsStore.getNamed("alarmSettings").putBoolean("showAllAlarm", this.showAllCheckBox.isChecked());
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      Logger.log("AlarmListActivity onViewCreated", null, null);
      this.setTitleRes(R.string.id_text_alarms);
      this.setHasOptionsMenu(true);
      this.actionListener = new AlarmActionListener(this);
      AlarmManager.getInstance().setUpdateListener(this.actionListener);
      this.showAllCheckBox = view.findViewById(R.id.chb_show_all_alarm);
      // The fragment must be opened with an arguments bundle; if the showAllAlarms key is absent,
      // all alarms are shown.
      showAllCheckBox.setChecked(this.getArguments().getBoolean("showAllAlarms", true));
      this.alarmList = view.findViewById(R.id.alarm_list);
      // When the box is checked, the adapter's source is AlarmManager's live vector; otherwise it
      // is a new vector holding the current quote's alarms.
      this.alarmAdapter = new AlarmAdapter(this.getActivity(),
            AlarmManager.getInstance().getVisibleAlarms(showAllCheckBox.isChecked()));
      this.alarmAdapter.setClickListener(actionListener);
      this.alarmList.setAdapter(alarmAdapter);
      this.alarmList.setDividerHeight(2);
      this.alarmList.setOnItemClickListener(itemClickListener);
      // Toggling show-all reloads the source and keeps whatever search text is present.
      this.showAllCheckBox.setOnCheckedChangeListener(
            (compoundButton, isChecked) -> AlarmListFragment.this.refreshAlarms());
   }

   final void refreshAlarms() {
      // Until the options menu has created the search view, the query is empty, so the whole
      // source is shown.
      String searchText = (this.searchView != null) ? this.searchView.getQuery().toString() : "";
      this.alarmAdapter.filterAlarms(AlarmManager.getInstance().getVisibleAlarms(
            this.showAllCheckBox.isChecked()), searchText);
      this.alarmAdapter.notifyDataSetChanged();
   }

   /**
    * Only DELETE_ITEM shows anything. The dialog reads AlarmManager's selected alarm, so a
    * selection must already exist when delete is clicked.
    */
   public void handleAction(ErrorCode errorCode) {
      if (errorCode == ErrorCode.DELETE_ITEM) {
         BaseDialogFragment baseDialogFragment = BaseDialogFragment.create(errorCode);
         baseDialogFragment.setTitleResource(R.string.id_alarm_remove);
         // The message template receives two extra lines, each starting with a newline: the
         // contract label with the symbol, then the message label with the alarm's message.
         baseDialogFragment.setMessage(getString(R.string.id_alarm_removemessage,
               Logger.newBuilder("\n").append(getString(R.string.id_alarm_contract)).append(" ").
                     append(AlarmManager.getInstance().getSelectedAlarm().getSymbol()).toString(),
               Logger.newBuilder("\n").append(getString(R.string.id_alarm_mess)).append(" ").
                     append(AlarmManager.getInstance().getSelectedAlarm().getMessage()).toString()));
         // Both buttons go to actionListener, whose dialog handler acts only on the positive
         // button and dismisses the dialog in either case.
         baseDialogFragment.setButton(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_no, actionListener);
         baseDialogFragment.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, actionListener);
         baseDialogFragment.registerForEvents();
      }
   }

   @Override
   public void onDismiss() {
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Logger.d("onCreate");
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      Logger.d("onDestroy");
   }
}
