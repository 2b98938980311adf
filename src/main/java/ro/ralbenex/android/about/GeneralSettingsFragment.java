/*
 * Builds the General Settings list and keeps its rows in step with the session and Order Entry
 * state. onViewCreated creates each ListRow, fills the shared rows list with the logs, about, help
 * and ticker rows, and binds that list through a SimpleAdapter. refreshRows then adds or removes
 * the server, ticker, notification and Order Entry rows in the same list and notifies the adapter.
 * onResume refreshes the rows and registers a RefreshListener with OrderEntryManager, and onPause
 * unregisters it, so Order Entry status changes reach refreshRows only while the fragment is
 * resumed.
 */
package ro.ralbenex.android.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.components.SaveSettingsDialog;
import ro.ralbenex.android.components.notification.NotificationSettingsFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.login.OeLoginFragment;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.ui.ticker.TickerFragment;

/**
 * This fragment displays all General Settings views.
 */
public class GeneralSettingsFragment extends BaseFragment {
	public static final int NONE = 0;
	// View components.
	private ListView listView;
	/**
	 * This is the backing list of the adapter, and refreshRows edits it in place. The contains
	 * check before each conditional add keeps those rows from appearing twice.
	 */
	private ArrayList rows;
	private ListRow serverRow;
	private ListRow oeRow;
	private SimpleAdapter adapter;
	private RefreshListener refreshListener;
	private ListRow notificationRow;
	private ListRow tickerRow;
	private LinearLayout saveSettingsLayout;

	/**
	 * Shows or hides the server selection, notification, ticker and Order Entry
	 * rows depending on the login state and the Order Entry connection.
	 */
	final void refreshRows() {
		// With no login in progress, only the server row is shown and the notification, ticker
		// and Order Entry rows are hidden.
		if (!SessionManager.getInstance().isLoginInProgress()) {
			// When no login is in progress, the save-settings bar is hidden and the server row is
			// appended. The logs, about and help rows stay where they are.
			saveSettingsLayout.setVisibility(View.GONE);
			if (!rows.contains(serverRow)) {
				rows.add(serverRow);
			}
			rows.remove(notificationRow);
			rows.remove(tickerRow);
			rows.remove(oeRow);
		} else {
			// While a login is in progress, the save-settings bar is shown, the ticker and
			// notification rows come back, and the server row is removed.
			saveSettingsLayout.setVisibility(View.VISIBLE);
			if (!rows.contains(tickerRow)) {
				// After logs, about and help, where onViewCreated puts it.
				rows.add(3, tickerRow);
			}
			if (!rows.contains(notificationRow)) {
				rows.add(notificationRow);
			}

			rows.remove(serverRow);
			if (!rows.contains(notificationRow))
				rows.remove(notificationRow);

			// The Order Entry row appears only when AppConfig reports ready. Its label under
			// keys[2] follows the connection: the logout text when connected, the logging-in text
			// while connecting, and the properties text otherwise.
			if (AppConfig.getInstance().isReady())
				if (OrderEntryManager.getInstance().isConnected()) {
					oeRow.put(ListRow.keys[2], getString(R.string.id_oe_oelogout));
					if (!rows.contains(oeRow)) {
						rows.add(oeRow);
					}
				} else if (OrderEntryManager.getInstance().isConnecting()) {
					oeRow.put(ListRow.keys[2], getString(R.string.id_oeloginscreen_loggingintooe));
					if (!rows.contains(oeRow)) {
						rows.add(oeRow);
					}
				} else {
					oeRow.put(ListRow.keys[2], getString(R.string.id_oe_properties));
					if (!rows.contains(oeRow)) {
						rows.add(oeRow);
					}
				}
			else {
				rows.remove(oeRow);
			}
		}
		// The adapter wraps this same rows list, so this call is what makes the edits above show
		// in listView.
		adapter.notifyDataSetChanged();

	}

	/**
	 * Instantiates a new general settings fragment.
	 */
	public GeneralSettingsFragment() {
		// Nothing to do.
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Opens the save-settings dialog with IN_APP_SAVE_SETTINGS set to true in its
			// arguments.
			case R.id.saveSettings:
				synchronized (this) {
					Bundle bundle = new Bundle();
					bundle.putBoolean("IN_APP_SAVE_SETTINGS", true);
					SaveSettingsDialog frag = SaveSettingsDialog.newInstance(bundle);
					frag.setTitleResource(R.string.id_save_settings);
					frag.registerForEvents();
				}
				break;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		setTitleRes(R.string.id_text_general);
		refreshListener = new RefreshListener(this);
		// This listener is called when the item in `listView` is clicked.
		OnItemClickListener listItemClickListener = new ListItemClickListener(this);

		/*
		 * Array used to fill the view elements
		 */
		rows = new ArrayList();
		// Each name in ListRow.keys is bound to the view id at the same index in ListRow.viewIds
		// inside general_list_row, so the two arrays must stay in the same order.
		adapter = new SimpleAdapter(getActivity(), rows, R.layout.general_list_row, ListRow.keys, ListRow.viewIds);
		listView = (ListView) view.findViewById(android.R.id.list);
		listView.setOnItemClickListener(listItemClickListener);
		/*
		 * Rows for the list, conditionally displayed
		 */
		String tradingFirmTxt;
		tradingFirmTxt = getString(R.string.id_text_login_server_for_non_OE);
		serverRow = new ListRow("firm_selection_icon", tradingFirmTxt, "arrow_right", ServerSelectionFragment.class);
		oeRow = new ListRow("oe_login_icon", getString(R.string.id_oe_properties), "arrow_right", OeLoginFragment.class);
		saveSettingsLayout = (LinearLayout) view.findViewById(R.id.saveSettingsLayout);
		// This is the arrow-column value for the logs row: "-" while a login is in progress, and
		// "arrow_right" otherwise.
		String oeLabel = SessionManager.getInstance().isLoginInProgress() ? "-" : "arrow_right";
		ListRow logs = new ListRow("logs_icon", getString(R.string.id_logs_uploadlogs), oeLabel, LogListFragment.class);
		ListRow about = new ListRow("about_us_icon", getString(R.string.id_text_about_us), "arrow_right", AboutUsFragment.class);
		ListRow help = new ListRow("help_icon", getString(R.string.id_text_help), "arrow_right", WebPageFragment.class);
		notificationRow = new ListRow("notification", getString(R.string.id_general_notifications), "arrow_right", NotificationSettingsFragment.class);
		tickerRow = new ListRow("star", getString(R.string.id_general_tickersettings), "arrow_right", TickerFragment.class);
		/*
		 * Add general options
		 */
		rows.add(logs);
		rows.add(about);
		rows.add(help);
		// The ticker row starts at index 3, the same slot refreshRows puts it back into, so the
		// order stays logs, about, help, ticker.
		rows.add(tickerRow);
		// Runs before setAdapter, so the list first appears with the rows that match the current
		// state.
		refreshRows();
		listView.setAdapter(adapter);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d("onCreate");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.general_view, null);
	}

	/** {@inheritDoc} */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.d("onDestroy");
	}

	/** {@inheritDoc} */
	@Override
	public void onPause() {
		// Removed before super.onPause, to pair with the addListener call in onResume.
		OrderEntryManager.getInstance().removeListener(refreshListener);
		super.onPause();
	}

	/** {@inheritDoc} */
	@Override
	public void onResume() {
		super.onResume();
		refreshRows();
		// Registered after refreshRows, so the rows are already current before a status event can
		// trigger another refresh.
		OrderEntryManager.getInstance().addListener(refreshListener);
	}
}
