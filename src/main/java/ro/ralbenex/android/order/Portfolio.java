/*
 * Keeps the net positions and orders for order entry, first built from a message's "PO" and "OR"
 * arrays. Two entry points keep it current: update refreshes known positions and the limit types
 * of known orders, while applyChange handles typed events selected by the OrderEventType ordinal.
 * Order changes run under a static LOCK that all instances share and that getLock exposes;
 * position changes do not take it. When an active account is set, every event case skips entries
 * that belong to another account. Changed orders and positions raise a notification or info
 * dialog, and order events post a "PORTFOLIO_CHANGED_ACTION" local broadcast.
 */
package ro.ralbenex.android.order;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import equotes.cme.android.R;

import java.util.Enumeration;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.components.notification.NotificationData;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrderEventType;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.util.tools.DialogManager;

public class Portfolio {
	/**
	 * The entry at this index is built with no predecessor, and each later one with the entry
	 * built before it.
	 */
	public static final int START_INDEX = 0;
	private Vector<NetPosition> positions = new Vector<>();
	private Vector<Order> orders = new Vector<>();
	/**
	 * Static, so one lock is shared by every Portfolio instance; it guards the order loading and
	 * the order event cases.
	 */
	private static final Object LOCK = new Object();

	public Portfolio(JSONObject message) {
		try {
			{
				// A missing "PO" makes length() throw; the outer catch logs it, and then no orders
				// are loaded either.
				JSONArray positionList = message.optJSONArray("PO");
				JSONObject positionJsonObj = null;
				NetPosition position = null;
				for (int i = 0; i < positionList.length(); i++) {
					try {
						positionJsonObj = positionList.getJSONObject(i);
					} catch (JSONException ex) {
						Logger.logException(ex, null);
					}
					if (i == START_INDEX) {
						// The cast needs the factory to return a NetPosition; a ClassCastException
						// also ends in the outer catch and stops all further loading.
						position = (NetPosition) PositionFactory.createPosition(positionJsonObj, null);
					} else {
						position = (NetPosition) PositionFactory.createPosition(positionJsonObj, position);
					}

					positions.add(position);
				}

				JSONArray orderList = message.optJSONArray("OR");
				synchronized (LOCK) {
					JSONObject orderJsonObj = null;
					Order order = null;
					for (int i = 0; i < orderList.length(); i++) {
						try {
							orderJsonObj = orderList.getJSONObject(i);
						} catch (JSONException ex) {
							Logger.logException(ex, null);
						}

						if (i == START_INDEX) {
							// Orders are chained like positions: the first gets no predecessor and
							// each later one gets the order before it.
							order = new Order(orderJsonObj);
						} else {
							order = new Order(orderJsonObj, order);
						}

						orders.add(order);
					}
				}
			}
		} catch (Exception ex) {
			Logger.logException(ex, null);
		}
	}

	// Posts a system notification when allowed, otherwise shows an info dialog when allowed
	private void showNotification(final String itemId, final String summary, final String action) {
		// The enabled check comes first, so when it passes no dialog is shown, even if
		// shouldShowNotification would also allow one.
		if (NotificationCanceller.isTypeEnabled(NotificationCategory.ORDER_ENTRY)) {
			NotificationCanceller.showNotification(new NotificationData(
					CVSApplication.getInstance().getString(R.string.id_order_entry), summary, action, itemId));
		} else if (NotificationCanceller.shouldShowNotification(NotificationCategory.ORDER_ENTRY)) {
			final BaseDialogFragment infoDialog = BaseDialogFragment.create(ErrorCode.OE_MESSAGES);
			infoDialog.setTitleResource(R.string.id_info);
			infoDialog.setMessage(summary);
			infoDialog.setNotificationType(NotificationCategory.ORDER_ENTRY);
			infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok,
					DismissDialogListener.dismissListener);
			DialogManager.getInstance().sendShow(infoDialog);
		}
	}

	private void updateOrders(JSONArray array) {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject order = array.optJSONObject(i);
			try {
				// An unknown id gives a null order, and the NullPointerException is logged with
				// that id. When "LT" is absent, optString returns the current limit type, which
				// leaves the order unchanged.
				Order orderToChange = findOrderById(order.optString("ID"));
				orderToChange.setLimitType(order.optString("LT", orderToChange.getLimitType()));
			} catch (Exception ex) {
				Logger.logException(ex, "for order id: " + order.optString("ID"));
			}

		}
	}

	/**
	 * Positions are refreshed before orders. Each helper catches its own errors per entry, so one
	 * bad entry does not stop the rest.
	 */
	public void update(JSONObject portfolio) {
		try {
			JSONArray array = portfolio.optJSONArray("PO");
			updatePositions(array);
			JSONArray array2 = portfolio.optJSONArray("OR");
			updateOrders(array2);
		} catch (Exception ex) {
			Logger.logException(ex, null);
		}

	}

	public void applyChange(OrderEventType type, JSONObject json) {
		if (type == null) {
			return;
		}

		// Cases follow the OrderEventType constant order, so reordering that enum would send
		// events to the wrong case. Ordinals above 4 are ignored.
		switch (type.ordinal()) {
		case 0:
			// orders removed
			JSONArray removedOrders = json.optJSONArray("OR");
			if (removedOrders == null) {
				return;
			}

			synchronized (LOCK) {
				boolean addRemoveFlag = false;

				for (int i = 0; i < removedOrders.length(); i++) {
					JSONObject rawOrder = removedOrders.optJSONObject(i);

					if (rawOrder == null) {
						continue;
					}

					Order order = findOrderById(rawOrder.optString("ID"));

					if (order != null) {
						// With no active account set, an order from any account is removed.
						if (OrderEntryManager.getInstance().getActiveAccount() == null
								|| order.getAccount().equals(OrderEntryManager.getInstance().getActiveAccount().getAccountCode())) {
							orders.remove(order);

							addRemoveFlag = true;
						}
					} else {
						String errorMessage = "Tried to remove unexisting order: " + rawOrder.optString("ID")
							+ " !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! \n"
							+ "most probably an order removed (OR) has come on an order that we didn't received from server \n"
							+ "server team can't fix this issue";
						Logger.logMessage(errorMessage, null, null);
						// An unknown id leaves the flag as it is, so the broadcast goes out if
						// any entry was a successful removal.
					}		
				}

				// Notify the listeners
				if (addRemoveFlag) {
					// The broadcast goes out while LOCK is still held, and only if at least one
					// order was removed.
					Intent updateOrdersIntent = new Intent("PORTFOLIO_CHANGED_ACTION");
					LocalBroadcastManager.getInstance(CVSApplication.getInstance().getApplicationContext()).sendBroadcast(
							updateOrdersIntent);
				}
			}

			break;
		case 1:
			// orders added or updated
			JSONArray changedOrders = json.optJSONArray("OR");
			if (changedOrders == null) {
				return;
			}

			synchronized (LOCK) {
				for (int i = 0; i < changedOrders.length(); i++) {
					JSONObject orderJsonObject = changedOrders.optJSONObject(i);
					if (orderJsonObject != null) {
						Order order = findOrderById(orderJsonObject.optString("ID"));
						if (order != null) {
							if (OrderEntryManager.getInstance().getActiveAccount() != null
									&& !order.getAccount().equals(OrderEntryManager.getInstance().getActiveAccount().getAccountCode())) {
								continue;
							}
							// An existing order is changed in place. An unknown one must be parsed
							// first, because its account is only known after parsing, and is then
							// prepended.
							order.updateFrom(orderJsonObject);
						} else {
							order = new Order(orderJsonObject);
							if (OrderEntryManager.getInstance().getActiveAccount() != null
									&& !order.getAccount().equals(OrderEntryManager.getInstance().getActiveAccount().getAccountCode())) {
								continue;
							}
							orders.add(0, order);
						}
						// The action depends on whether the order is open after the change. Orders
						// skipped by the account check get no notification.
						String action = OrderStatus.getInstance().isOpen(order) ? "com.qst.oe.orders.actions.Notification"
								: "com.qst.oe.messages.Notification";
						showNotification(order.getOrderId(), order.summary(), action);
					}
				}

				// Notify the listeners
				Intent updateOrdersIntent = new Intent("PORTFOLIO_CHANGED_ACTION");
				// This broadcast is sent even when every entry was null or skipped.
				LocalBroadcastManager.getInstance(CVSApplication.getInstance().getApplicationContext()).sendBroadcast(
						updateOrdersIntent);
			}

			break;

		case 2:
			// fills closed
			JSONArray positionListClose = json.optJSONArray("PO");
			if (positionListClose == null) {
				return;
			}

			// This array is recreated for each position that has "CP", and its fills are removed
			// from that position. Slots skipped by the account filter stay null.
			String[] fillsToRemove = null;
			JSONObject positionJsonObject = null;
			for (int i = 0; i < positionListClose.length(); i++) {
				positionJsonObject = positionListClose.optJSONObject(i);
				if (positionJsonObject != null) {
					JSONArray cp = positionJsonObject.optJSONArray("CP");
					if (cp != null) {
						fillsToRemove = new String[cp.length()];
						JSONObject cpobj;
						for (int j = 0; j < cp.length(); j++) {
							cpobj = cp.optJSONObject(j);
							// A slot is filled when there is no active account, when the position
							// is unknown, or when its account matches. For a three-fill "CP" on
							// another account's position, all three slots stay null;
							// findFill(null) finds nothing, so removeFills logs each of them as a
							// missing fill.
							if (OrderEntryManager.getInstance().getActiveAccount() == null
									|| findPositionById(positionJsonObject.optString("ID")) == null
									|| findPositionById(positionJsonObject.optString("ID")).getAccountNumber().equals(
											OrderEntryManager.getInstance().getActiveAccount().getAccountCode())) {
								fillsToRemove[j] = cpobj.optString("ID");
							}
						}
						// Positions that are not held are skipped.
						NetPosition np = ((NetPosition) findPositionById(positionJsonObject.optString("ID")));
						if (np != null) {
							np.removeFills(fillsToRemove);
						}
					}
				}
			}

			break;

		case 3:
			// net positions added or updated
			JSONArray positionList = json.optJSONArray("PO");
			if (positionList == null) {
				return;
			}
			for (int i = 0; i < positionList.length(); i++) {
				JSONObject positionUpdateJson = positionList.optJSONObject(i);
				if (positionUpdateJson != null) {
					// The cast is to NetPosition, matching the element type of positions.
					NetPosition position = (NetPosition) findPositionById(positionUpdateJson.optString("ID"));
					if (position != null) {
						if (OrderEntryManager.getInstance().getActiveAccount() != null
								&& !position.getAccountNumber().equals(
										OrderEntryManager.getInstance().getActiveAccount().getAccountCode())) {
							continue;
						}
						position.update(positionUpdateJson);
					} else {
						try {
							// A new position gets no predecessor. Any exception from parsing or
							// the account check is logged, and that entry is skipped.
							position = (NetPosition) PositionFactory.createPosition(positionUpdateJson, null);
							if (OrderEntryManager.getInstance().getActiveAccount() != null
									&& !position.getAccountNumber().equals(
											OrderEntryManager.getInstance().getActiveAccount().getAccountCode())) {
								continue;
							}
							// New positions go to the front, as new orders do.
							positions.add(0, position);
						} catch (Exception ex) {
							Logger.logException(ex, null);
							continue;
						}

					}
					// This notification is also sent for newly created positions. If creation
					// threw, the entry was skipped.
					showNotification(position.getId(), position.summary(), "com.qst.oe.netposition.actions.Notification");
				}
			}
			break;

		case 4:
			// net positions removed by contract
			JSONArray removedPositions = json.optJSONArray("PO");
			if (removedPositions == null) {
				return;
			}
			for (int i = 0; i < removedPositions.length(); i++) {
				JSONObject removedPositionJson = removedPositions.optJSONObject(i);
				// The entry is removed when there is no active account, when no position matches,
				// or when the account matches. Contracts match ignoring case, and remove(null)
				// leaves the list unchanged.
				if (removedPositionJson != null && (OrderEntryManager.getInstance().getActiveAccount() == null
						|| findPositionByContract(removedPositionJson.optString("CT")) == null
						|| findPositionByContract(removedPositionJson.optString("CT")).getAccountNumber().equals(
								OrderEntryManager.getInstance().getActiveAccount().getAccountCode()))) {
					positions.remove(findPositionByContract(removedPositionJson.optString("CT")));
				}
			}

			break;
		}
	}

	private void updatePositions(JSONArray array) {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject position = array.optJSONObject(i);
			try {
				// findPositionOrFill can return a fill or null. Anything that is not a NetPosition
				// fails the cast, and a null fails the refresh call; both are logged with the id,
				// and the loop goes on.
				Position positionToRefresh = findPositionOrFill(position.optString("ID"));
				((NetPosition) positionToRefresh).refresh(position);
			} catch (Exception ex) {
				Logger.logException(ex, "for position id: " + position.optString("ID"));
			}

		}
	}

	/**
	 * Builds a new vector with positions first and orders after, without taking LOCK.
	 */
	public Vector getAll() {
		Vector all = new Vector();
		all.addAll(positions);
		all.addAll(orders);
		return all;
	}

	public Object getLock() {
		return LOCK;
	}

	/**
	 * Ids are compared exactly, and the first match is returned.
	 */
	public NetPosition findPositionById(String id) {
		Enumeration en = positions.elements();

		while (en.hasMoreElements()) {
			NetPosition op = (NetPosition) en.nextElement();
			if (op.getId().equals(id)) {
				return op;
			}
		}

		return null;
	}

	/**
	 * Contracts are compared ignoring case, and the first match is returned.
	 */
	public NetPosition findPositionByContract(final String contractName) {
		for (NetPosition op : positions) {
			if (op.getContract().equalsIgnoreCase(contractName)) {
				return op;
			}
		}
		return null;
	}

	public Order findOrderById(String id) {
		Enumeration en = orders.elements();

		while (en.hasMoreElements()) {
			Order op = (Order) en.nextElement();
			if (op.getOrderId().equals(id)) {
				return op;
			}
		}

		return null;
	}

	public Vector getOrders() {
		// Returns the same vector that the event handlers change, so callers can synchronize on
		// getLock() while reading it.
		return orders;
	}

	/**
	 * Net positions are searched before any fill, so an id held by both returns the net position.
	 */
	public Position findPositionOrFill(String id) {
		NetPosition netPosition = findPositionById(id);
		if (netPosition != null) {
			return netPosition;
		}
		for (NetPosition position : positions) {
			Position fill = position.findFill(id);
			if (fill != null) {
				return fill;
			}
		}
		return null;
	}

	/**
	 * True when an open buy order exists for the contract.
	 */
	public boolean hasOpenBuyOrders(final String contract) {
		Vector orderList = new Vector();
		for (Order order : orders) {
			// The contract is compared ignoring case, and the order must be both open and a buy.
			if (order.getContract().equalsIgnoreCase(contract) && OrderStatus.getInstance().isOpen(order) && order.isBuy()) {
				orderList.add(order);
			}
		}
		return orderList.size() > 0;
	}

	/**
	 * True when an open sell order exists for the contract.
	 */
	public boolean hasOpenSellOrders(final String contract) {
		Vector orderList = new Vector();
		for (Order order : orders) {
			if (order.getContract().equalsIgnoreCase(contract) && OrderStatus.getInstance().isOpen(order) && order.isSell()) {
				orderList.add(order);
			}
		}
		return orderList.size() > 0;
	}

	@Override
	public String toString() {
		// Prints all positions first, each followed by its fills, and then all orders.
		StringBuilder sb = new StringBuilder("\n");
		sb.append("Positions:");
		for (NetPosition position : positions) {
			sb.append(position.toString());
		}
		sb.append("\n");
		sb.append("Orders:");
		for (Order order : orders) {
			sb.append(order.toString());
		}
		return sb.toString();
	}

}
