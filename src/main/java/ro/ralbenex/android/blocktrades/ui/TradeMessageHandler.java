/*
 * Turns block trades replies into state on BlockTradesManager and relays each reply to the
 * observers. Settings replies update loadedEnabled and are applied through the manager. Trade
 * replies register new exchanges, append to allBlocks, collect the filtered updates and then show
 * or refresh the updates dialog. The state it changes lives on the manager, and
 * DialogDismissListener resets updates and dialogShown.
 */
package ro.ralbenex.android.blocktrades.ui;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

/**
 * Handles the block trades replies. LBT carries the filter settings (EX enabled exchanges, QT
 * minimum quantity, TX message; the device copy nests them under BLOCK_TRADES). BT (the list
 * after login) and BTU (the updates poll) carry the trades under BL and may list the exchanges
 * under EXS. Trades from BTU that pass the filters are shown to the user. Every reply is then
 * passed on to the observers.
 */
class TradeMessageHandler implements ResponseHandler {
	final BlockTradesManager manager;
	/**
	 * Kept by reference, so observers added to the vector that was passed in are notified too.
	 */
	private final Vector observers;
	/**
	 * The enabled exchanges of the last loaded settings; null until settings are loaded, and then
	 * every new exchange starts enabled.
	 */
	private JSONArray loadedEnabled;

	TradeMessageHandler(BlockTradesManager manager, Vector observers) {
		this.manager = manager;
		this.observers = observers;
	}

	void notifyObservers(JSONObject json, RequestType type) {
		// A copy is walked, so an observer can add or remove observers while it is being notified.
		for (Object observer : new Vector(observers)) {
			((ResponseHandler) observer).onJson(json, type);
		}
	}

	@Override
	public void onJson(JSONObject json, RequestType type) {
		if (json == null) {
			// Observers never get null from here. They get null only from a direct notifyObservers
			// call, which FilterTask uses to mark the end of a pass.
			return;
		}
		switch (type) {
			case LOAD_BLOCK_TRADES: {
				JSONObject settings = json.has("BLOCK_TRADES") ? json.optJSONObject("BLOCK_TRADES") : json;
				if (settings.has("EX")) {
					// Settings without EX keep the previous list, so the starting state of new
					// exchanges does not change.
					loadedEnabled = settings.optJSONArray("EX");
				}
				BlockTradesManager.applyServerSettings(manager, settings);
				break;
			}
			case GET_BLOCK_TRADES:
			case GET_BLOCK_TRADES_UPDATES: {
				JSONArray exchanges = json.optJSONArray("EXS");
				// EXS can name exchanges that have no trades in this reply, and they still get a
				// filter.
				if (exchanges != null) {
					for (int i = 0; i < exchanges.length(); i++) {
						addExchange(exchanges.optString(i));
					}
				}
				JSONArray trades = json.optJSONArray("BL");
				if (trades == null) {
					break;
				}
				// Trades the user has not seen start a new batch unless the dialog still shows
				// the previous one.
				if (!manager.dialogShown) {
					manager.updates.clear();
				}
				for (int i = 0; i < trades.length(); i++) {
					BlockTrade trade = new BlockTrade(trades.optJSONObject(i));
					addExchange(trade.getExchange());
					// Every trade is kept in allBlocks whatever the filters say, so changing a
					// filter can show it later.
					manager.allBlocks.add(trade);
					// The list sent after login is history; only polled trades are announced.
					if (type == RequestType.GET_BLOCK_TRADES_UPDATES && manager.isBlockEnabled(trade)) {
						manager.updates.add(trade);
					}
				}
				// Reflects only this reply: an empty BL array sets updated to false.
				manager.updated = trades.length() > 0;
				manager.fresh = false;
				// The list sent after login is followed by the updates poll.
				if (type == RequestType.GET_BLOCK_TRADES) {
					manager.refreshFromServer();
				}
				if (manager.dialogShown) {
					BlockTradesManager.updateDialogAdapter(manager);
				} else if (manager.updates.size() > 0) {
					BlockTradesManager.showBlockTradesDialog(manager);
					// A notification is not kept open, so only the dialog path waits for OK.
					manager.dialogShown = !NotificationCanceller.isTypeEnabled(NotificationCategory.BLOCK_TRADES);
				}
				break;
			}
			default:
				break;
		}
		// Reached for every non-null reply, including types that this switch ignores.
		notifyObservers(json, type);
	}

	private void addExchange(String name) {
		if (name == null || name.isEmpty()) {
			return;
		}
		ExchangeFilter filter = new ExchangeFilter(name);
		// Only a new exchange gets a filter, so a known one keeps the state the user gave it.
		if (!manager.blockSettings.contains(filter)) {
			if (loadedEnabled != null) {
				// Example: with EX ["A","B"], exchange "B" starts enabled and "C" starts disabled.
				// Before any settings reply, both start enabled.
				boolean enabled = false;
				for (int i = 0; i < loadedEnabled.length(); i++) {
					enabled |= name.equals(loadedEnabled.optString(i));
				}
				filter.setEnabled(enabled);
			}
			manager.blockSettings.add(filter);
		}
	}

	@Override
	public void onResponse(VolleyError error, RequestType type) {
	}

	@Override
	public void onError(ServerError error) {
	}
}
