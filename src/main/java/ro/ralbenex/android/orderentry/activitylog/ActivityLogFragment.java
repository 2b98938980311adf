/*
 * Shows the order activity log in a list backed by the single entry list that ActivityLogManager
 * keeps, so the fragment, its adapter and the manager all use the same ArrayList. onStart installs
 * a new ActivityLogCallback as the manager's response target, and onResume then either requests
 * the current log, when connected, or shows a status dialog. The callback fills the list through
 * replaceEntries or addEntries and refreshes the adapter. onStop and onLoggedOut cancel pending
 * load requests and stop the update store.
 */
package ro.ralbenex.android.orderentry.activitylog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import equotes.cme.android.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.LoadActivityLogRequest;
import ro.ralbenex.request.NewsManager;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Displays the order activity log
 * 
 * 
 */
public class ActivityLogFragment extends OrderEntryFragment {

	private ActivityLogCallback callback;
	ActivityLogAdapter adapter;
	private ListView listView;
	/**
	 * Same instance as the manager's list and the adapter's backing list, assigned in
	 * onCreateView; both static helpers append to it.
	 */
	private ArrayList entries;

	/**
	 * Update the list
	 */
	static void replaceEntries(ActivityLogFragment owner, JSONArray entries) {

		// Only appends: before an initial load the callback clears the adapter, which also empties
		// this shared list. A null array, as optJSONArray gives when the key is absent, adds
		// nothing.
		if (entries != null) {
			int len = entries.length();

			for (int i = 0; i < len; i++) {
				JSONObject entry = entries.optJSONObject(i);
				ActivityLogEntry log = new ActivityLogEntry(entry);
				owner.entries.add(log);

			}
		}
	}

	/**
	 * Update the list
	 */
	static void addEntries(ActivityLogFragment owner, JSONArray entries) {

		// New entries go after the existing ones; a null or empty array changes nothing.
		if (entries != null) {
			int len = entries.length();

			for (int i = 0; i < len; i++) {
				JSONObject entry = entries.optJSONObject(i);
				ActivityLogEntry log = new ActivityLogEntry(entry);
				owner.entries.add(log);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup parentContainer, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.order_activity_log_fragment,
				parentContainer, false);
		this.setTitleRes(R.string.id_order_activity_log);

		listView = (ListView) view
				.findViewById(R.id.order_activity_listView);

		// The manager's own list is used, so entries loaded while this view did not exist still
		// show, and the callback's appends appear after notifyDataSetChanged.
		entries = ActivityLogManager.getInstance().getEntries();
		adapter = new ActivityLogAdapter(getContext(), entries);

		listView.setAdapter(adapter);

		return view;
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

	@Override
	public void onDismiss() {
	}

	/**
	 * Cancels the activity log requests and stops the updates.
	 */
	@Override
	public void onStop() {
		super.onStop();

		// Stops both the initial load request and the periodic update store, so no responses
		// arrive while the fragment is stopped.
		NetworkRequestManager.getInstance().cancelRequests(
				LoadActivityLogRequest.COMMAND_NAME);
		NewsManager.getInstance().getStore().stop();
	}

	/**
	 * Registers this fragment's callback for the activity log responses.
	 */
	@Override
	public void onStart() {
		super.onStart();
		// Each start builds a new callback and makes it the delegate of the manager's forwarder,
		// so responses reach this instance; this runs before onResume calls subscribe.
		callback = new ActivityLogCallback(this, this);

		ActivityLogManager.getInstance().setCallback(callback);
	}

	@Override
	public void onLoggedIn() {
		Logger.log("User is logged in OE",
				Thread.currentThread().getStackTrace());
		// hide the logging in dialog
		DialogManager.getInstance().dismissById(ErrorCode.OE_LOGGING_IN.getCode());
		// Subscribes only while the fragment is resumed.
		if (isResumed()) {
			ActivityLogManager.getInstance().subscribe();
		}
	}

	@Override
	public void onLoggedOut() {

		Logger.d("User is logged out from OE");
		// The adapter is null until onCreateView has run; clearing it also empties the shared
		// entry list.
		if (adapter != null) {
			adapter.clear();
		}

		// cancel the load request and stop the updates
		NetworkRequestManager.getInstance().cancelRequests(
				LoadActivityLogRequest.COMMAND_NAME);

		NewsManager.getInstance().getStore().stop();

	}

	@Override
	public void onResume() {
		super.onResume();

		ErrorCode dialogCode = null;

		// Connecting is checked first and shows the logging-in dialog that onLoggedIn later
		// dismisses. Connected subscribes and returns with no dialog, and any other state asks the
		// user to log in.
		if (OrderEntryManager.getInstance().isConnecting()) {
			dialogCode = ErrorCode.OE_LOGGING_IN;
		} else if (OrderEntryManager.getInstance().isConnected()
				|| OrderEntryManager.getInstance().isConnecting()) {			
			// load the activity log
			ActivityLogManager.getInstance().subscribe();
			return;
		} else {
			dialogCode = ErrorCode.OE_NOT_CONNECTED;
		}

		showStatusDialog(dialogCode);
	}

	/**
	 * Shows the dialog for the given OE connection state
	 * 
	 * @param errorCode
	 */
	private void showStatusDialog(ErrorCode errorCode) {

		BaseDialogFragment dialogFragment;

		// A code other than these two returns without showing anything, since no dialog was built.
		switch (errorCode) {
		case OE_LOGGING_IN:
			Logger.log("OE_LOGGING_IN Dialog is showing",
					Thread.currentThread().getStackTrace());
			dialogFragment = BaseDialogFragment.create(errorCode);
			dialogFragment.setProgress(true);
			dialogFragment.setMessageResource(R.string.id_oe_logginginwait);
			break;
		case OE_NOT_CONNECTED:
			Logger.log("OE_NOT_CONNECTED Dialog is showing",
					Thread.currentThread().getStackTrace());
			dialogFragment = BaseDialogFragment.create(errorCode);
			dialogFragment.setTitleResource(R.string.id_info);
			dialogFragment
					.setMessageResource(R.string.id_oe_youarenotconnectedtooe);
			dialogFragment.putButtonLabel(DialogInterface.BUTTON_NEGATIVE,
					R.string.id_text_no);
			// Yes opens the OE login screen through the shared listener; No only has a label.
			dialogFragment.setButton(DialogInterface.BUTTON_POSITIVE,
					R.string.id_text_yes, NotConnectedClickListener.INSTANCE);
			break;
		default:
			return;

		}

		DialogManager.getInstance().sendShow(dialogFragment);
	}

}
