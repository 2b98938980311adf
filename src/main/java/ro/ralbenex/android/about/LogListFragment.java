/*
 * Lists stored logs. While login is in progress, or when a user_key argument is given, it shows
 * that user's session stamps as dates; otherwise it shows one row per log directory name. Row
 * clicks go to LogListItemClickListener, which in release builds sets userKey and
 * selectedTimestamp here for SendLogsDialogListener to read. The one options item deletes the logs
 * of every row but the first.
 */
package ro.ralbenex.android.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import equotes.cme.android.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.session.SessionState;

public class LogListFragment extends BaseFragment {

  String userKey = "";
  private ListView listView;
  private FilterableAdapter adapter;
  private ArrayList entries;
  String selectedTimestamp;
  SendLogsDialogListener sendDialogListener;
  private LogListItemClickListener itemClickListener;

  /**
   * Adds a row for each of the user's session stamps that is numerically greater than ts, reading
   * each stamp as epoch milliseconds; a non-numeric stamp throws NumberFormatException. Each row
   * is inserted at index 0, so rows end up in reverse of listSessionStamps order, and each keeps
   * its raw stamp under "TS".
   */
  private void addLogsAfter(String userKey, long ts) {
      for (String ts2 : Logger.listSessionStamps(userKey)) {
        long n = Long.parseLong(ts2);
        if (ts < n) {
          Date d = new Date(n);

          SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMMM dd, yyyy h:mm:ss aa zzzz", Locale.getDefault());
          String dateString = sdf.format(d);
          ListRow item =
              new ListRow(8, "", dateString, "arrow_right", null, -1);
          item.put("TS", ts2);
          entries.add(0, item);
        }
      }
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    if (getArguments() != null) {
      userKey = getArguments().getString("user_key", "");
      setTitleText(userKey);
    } else {
      setTitleRes(R.string.id_logs_uploadlogs);
    }

    itemClickListener = new LogListItemClickListener(this);

    listView = (ListView) view.findViewById(android.R.id.list);
    listView.setOnItemClickListener(itemClickListener);

    entries = new ArrayList();
    adapter = new FilterableAdapter(getActivity(), entries, R.layout.general_list_row, ListRow.keys, ListRow.viewIds, true);

    listView.setAdapter(adapter);
    // ts is the stamp in row 0, or 0 for an empty list, so only later stamps are added.
    long ts;
    if (!entries.isEmpty()) {
      ts = Long.parseLong((String) ((ListRow) entries.get(0)).get("TS"));
      listView.removeAllViewsInLayout();
    } else {
      ts = 0;
    }
    String key;
    // A login in progress wins over a user_key argument.
    if (SessionManager.getInstance().isLoginInProgress()) {
      key = SessionState.getUserId();
    } else if (!userKey.isEmpty()) {
      key = userKey;
    } else {
      // Directory rows carry no TS, which LogListItemClickListener treats as a user row.
      String[] keys = Logger.listLogDirectoryNames();
      if (keys != null) {
        for (String k : keys) {
          ListRow item = new ListRow(8, "", k, "", null, -1);
          entries.add(0, item);
        }
      }
      return;
    }
    addLogsAfter(key, ts);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.logStackEntry("onCreate", Thread.currentThread().getStackTrace());
    sendDialogListener = new SendLogsDialogListener(this);

    // The retained instance may still hold the field, and that value wins over the saved copy.
    if (selectedTimestamp == null && savedInstanceState != null) {
      selectedTimestamp = savedInstanceState.getString("TS");
    }

    if (savedInstanceState != null && savedInstanceState.getBoolean("dialog", false)) {
      getActivity().showDialog(0);
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    setRetainInstance(true);
    setHasOptionsMenu(true);
    return inflater.inflate(R.layout.cvs_list_view, null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.d("onDestroy");
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    // Always removes index 1 so later rows shift down: rows A, B, C, D lose B, C and D, and A
    // stays.
    while (1 < entries.size()) {

      HashMap<String, String> e = (HashMap<String, String>) entries.get(1);
      Logger.deleteLogs(e.get("TS"));
      entries.remove(1);
    }
    adapter.notifyDataSetChanged();
    return true;
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    // Runs each time the menu is shown, so the item is added only once.
    if (menu.size() == 0) {
      menu.add("Delete all logs");
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putString("TS", selectedTimestamp);
  }
}
