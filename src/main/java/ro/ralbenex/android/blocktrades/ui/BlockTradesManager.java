/*
 * Singleton holding block-trade exchange filters, a minimum quantity and a message, and deciding
 * which block trades pass those filters. It registers as a login listener: while a login is in
 * progress it requests trade settings from the server once, guarded by the static refreshAllowed
 * flag, with TradeMessageHandler as the response handler. Server settings replace the filter
 * states, quantity and message through applyServerSettings. Pending updates are shown either as
 * one system notification or as a dialog backed by a list adapter, depending on whether the
 * block-trades notification category is enabled. reset clears the collections and flags.
 */
package ro.ralbenex.android.blocktrades.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;


import equotes.cme.android.R;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSListView;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.components.notification.NotificationData;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.GetBlockTradesUpdatesRequest;
import ro.ralbenex.util.tools.DialogManager;

public class BlockTradesManager implements LoginCallback {
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static BlockTradesManager instance;

	/**
	 * Static and shared by all callers; it is false from the moment a settings request starts
	 * until onDismiss, onCancel or reset sets it back, so a second request cannot start meanwhile.
	 */
	private static boolean refreshAllowed = true;

	/**
	 * Returns the names of enabled filters in blockSettings order, or an empty array when none is
	 * enabled.
	 */
	public JSONArray getEnabledIds() {

		JSONArray ids = new JSONArray();
		for (int i = 0; i < blockSettings.size(); i++) {
			if (((ExchangeFilter) blockSettings.get(i)).isEnabled()) {
				ids.put(((ExchangeFilter) blockSettings.get(i)).getName());
			}
		}
		return ids;
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance, and with it only one
	 * login-listener registration.
	 */
	public static synchronized BlockTradesManager getInstance() {
		if (instance == null) {
			instance = new BlockTradesManager();
		}
		return instance;
	}
	
	/**
	 * Source list that getCachedList and startFiltering copy from.
	 */
	final Vector allBlocks;

	private BlockTradesAdapter adapter;

	final BaseDialogFragment dialogBuilder;

	/**
	 * Built from allBlocks on the first getCachedList call and then returned as is; later changes
	 * to allBlocks only show up once this field is null again.
	 */
	Vector cachedList;

	/**
	 * Minimum trade quantity that isBlockEnabled requires from a trade on an enabled exchange.
	 */
	private int quantity = 0;
	private String message = "";
	private final Vector observers;
	final Vector blockSettings;

	final Object lock = new Object();

	private TradeMessageHandler listener;

	Vector updates;

	/**
	 * ready is the value isFiltering reports; reset returns all four flags to these starting
	 * values.
	 */
	boolean ready = false;
	boolean fresh = true;
	boolean dialogShown = false;
	boolean updated = false;

	private BlockTradesCallback callback;

	private FilterTask filterTask;

	/**
	 * Does nothing unless refreshAllowed is set and a login is in progress; otherwise it returns
	 * without changing the flag.
	 */
	final void refreshFromServer() {
		if (refreshAllowed) {
			if (SessionManager.getInstance().isLoginInProgress()) {
				// Cleared before the request starts, so repeated calls during the same login do
				// not start further requests.
				refreshAllowed = false;
				GetBlockTradesUpdatesRequest loader = ro.ralbenex.request.BlockTradesSettingsManager.getInstance().getTradeSettings();
				loader.setCallbacks(listener);
				loader.start();
				return;
			}
		}
	}

	/**
	 * Refreshes the list only after the dialog branch of showBlockTradesDialog has created the
	 * adapter; before that it only logs.
	 */
	static void updateDialogAdapter(BlockTradesManager self) {
		if (self.dialogBuilder != null && self.adapter != null) {
			self.adapter.notifyDataSetChanged();
		} else {
			Logger.info("Dialog builder or updatesAdaptor is null so the btu dialog will not be shown", null, null);
		}
	}

	static BlockTradesCallback getCallback(BlockTradesManager self) {
		return self.callback;
	}

	/**
	 * Applies a settings object only if it contains an EX array; without one, the filters,
	 * quantity and message all stay unchanged.
	 */
	static void applyServerSettings(BlockTradesManager self, JSONObject settings) {
		JSONArray enabledIds = settings.optJSONArray("EX");

		if (enabledIds != null) {
			// Each filter is enabled only if its name appears in EX, and every other filter is
			// disabled. For example, filters A, B, C with EX ["B"] leave only B enabled. Names in
			// EX that have no filter are ignored.
			for (int i = 0; i < self.blockSettings.size(); i++) {
				ExchangeFilter filter = (ExchangeFilter) self.blockSettings.get(i);
				boolean isFound = false;
				for (int j = 0; j < enabledIds.length(); j++) {
					if (filter.getName().equals(enabledIds.optString(j))) {
						isFound = true;
						break;
					}
				}
				filter.setEnabled(isFound);
			}
			// An empty or non-numeric QT keeps the previous quantity and is only logged.
			String quantity = settings.optString("QT");
			if (!quantity.isEmpty()) {
				try {
					self.quantity = Integer.parseInt(quantity);
				} catch (NumberFormatException nfe) {
					Logger.d(Logger.concat("Cannot load Quantity for BTSettingsFromServer, this value cannot be parsed. Value is :", quantity));
				}
			} else {
				Logger.d("Cannot load Quantity for BTSettingsFromServer, this value is empty");
			}
			// TX replaces the message even when it is missing, in which case optString yields an
			// empty string.
			self.message = settings.optString("TX");
		}
	}

	/**
	 * One listener shared by both dialog buttons; the field initializer runs before the
	 * constructor body.
	 */
	final private DialogDismissListener clickListener = new DialogDismissListener(this, null);

	/**
	 * Private so that instances come only from getInstance. Registering for login events here is
	 * what lets onDismiss and onCancel drive refreshFromServer.
	 */
	private BlockTradesManager() {
		SessionManager.getInstance().addLoginListener(this);
		
		allBlocks = new Vector();
		blockSettings = new Vector();
		observers = new Vector();

		listener = new TradeMessageHandler(this, observers);
		updates = new Vector();
		dialogBuilder = BaseDialogFragment.create(ErrorCode.BLOCK_TRADES_UPDATES);
	}

	/**
	 * Nothing is shown while updates is empty.
	 */
	static void showBlockTradesDialog(BlockTradesManager self) {
		if (self.updates.size() != 0) {
			if (NotificationCanceller.isTypeEnabled(NotificationCategory.BLOCK_TRADES)) {
				String title = CVSApplication.getInstance().getString(R.string.id_block_trades);
				StringBuilder buff = new StringBuilder();
				// Each update's description goes on its own line, so all pending trades arrive in
				// a single notification.
				for (BlockTrade update : (Vector<BlockTrade>) self.updates) {
					buff.append(update.describe()).append('\n');
				}

				NotificationData data = new NotificationData(title, buff.toString(), "com.qst.bt.Notification", "");

				NotificationCanceller.showNotification(data);
			} else {
				Application application = CVSApplication.getInstance();

				LayoutInflater inflater = (LayoutInflater) application.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View dialogView = inflater.inflate(R.layout.block_trades_updates_dialog, null, false);

				// Stored on the manager so that updateDialogAdapter can refresh this same list
				// later.
				self.adapter = new BlockTradesAdapter(application, self.updates, R.layout.block_trades_dialog_row);

				CVSListView listView = (CVSListView) dialogView.findViewById(R.id.blockTradesUpdatesList);
				listView.setAdapter(self.adapter);
				listView.setDivider(application.getResources().getDrawable(R.drawable.line_grey_separator));

				self.dialogBuilder.setTitle(application.getString(R.string.id_block_trades));
				self.dialogBuilder.setNotificationType(NotificationCategory.BLOCK_TRADES);
				self.dialogBuilder.setDialogView(dialogView);
				// Both buttons report to clickListener: the positive one is labelled to disable,
				// the negative one to acknowledge.
				self.dialogBuilder.setButton(Dialog.BUTTON_POSITIVE, R.string.id_text_disable, self.clickListener);
				self.dialogBuilder.setButton(Dialog.BUTTON_NEGATIVE, R.string.id_text_ok, self.clickListener);

				DialogManager.getInstance().sendShow(self.dialogBuilder);
			}
		}
	}

	Vector getBlockSettings() {
		return blockSettings;
	}

	synchronized Vector getCachedList() {
		if (cachedList == null) {
			cachedList = new Vector(allBlocks);
		}
		return cachedList;
	}

	public int getQuantity() {
		return quantity;
	}

	public ResponseHandler getResponseHandler() {
		return listener;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Has no upper bound, unlike decrementQuantity, which stops at zero.
	 */
	int incrementQuantity() {
		quantity++;
		return quantity;
	}

	boolean isFiltering() {
		return ready;
	}

	void removeObserver(ResponseHandler observer) {
		if (observers == null)
			return;
		observers.remove(observer);
	}

	void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	void setMessage(String message) {
		this.message = message;
	}

	void setCallback(BlockTradesCallback callback) {
		this.callback = callback;
	}

	/**
	 * Finds the filter by building an ExchangeFilter from the trade's exchange and relying on its
	 * equals inside indexOf.
	 */
	synchronized boolean isBlockEnabled(BlockTrade item) {
		if (blockSettings == null)
			return false;

		ExchangeFilter targetExchange = new ExchangeFilter(item.getExchange());
		int index = blockSettings.indexOf(targetExchange);

		if (index == -1) {
			// exchanges without a filter entry are always accepted
			return true;
		}

		// With quantity 10 on an enabled exchange, a trade of 10 passes and a trade of 9 does not;
		// a disabled exchange rejects every trade.
		if (((ExchangeFilter) blockSettings.get(index)).isEnabled() && item.getQuantity() >= quantity) {
			return true;
		}
		return false;
	}

	/**
	 * Ends the guard and tries the settings request again.
	 */
	@Override
	public void onDismiss() {
		refreshAllowed = true;
		refreshFromServer();
	}

	@Override
	public void onRetry() {
		// Do nothing
	}

	@Override
	public void onCancel() {
		// Ends the guard without sending a request.
		refreshAllowed = true;
	}

	/**
	 * The same observer is added at most once.
	 */
	void addObserver(ResponseHandler observer) {
		if (observers == null)
			return;
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	/**
	 * The running filter task is cancelled first so it cannot deliver results into the cleared
	 * lists. quantity, message, callback and cachedList keep their values.
	 */
	public void reset() {
		if (filterTask != null) {
			filterTask.cancel(true);
			filterTask = null;
		}
		observers.clear();
		allBlocks.clear();
		blockSettings.clear();
		updates.clear();
		refreshAllowed = true;
		ready = false;
		updated = false;
		dialogShown = false;
		fresh = true;
	}

	/**
	 * Never goes below zero; at zero it returns 0 and leaves quantity unchanged.
	 */
	int decrementQuantity() {
		if (quantity > 0) {
			quantity--;
			return quantity;
		}

		return 0;
	}

	void startFiltering() {
		Logger.info("Start filtering blocks", null, null);
		filterTask = new FilterTask(this, null);
		// The task works on a copy, so later changes to allBlocks do not affect a pass that is
		// already running.
		filterTask.execute(new Vector(allBlocks));
	}
}
