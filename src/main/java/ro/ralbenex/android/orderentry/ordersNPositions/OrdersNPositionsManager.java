/*
 * Singleton that keeps the order-and-position rows of the order-entry screens, asks the user to
 * confirm order actions, and applies server pushes to those rows. The first getInstance call
 * builds it and registers it with SessionManager and OrderEntryManager, whose callbacks it leaves
 * empty. The static helpers receive the instance as an argument: setOrders installs the row
 * Vector, applyOrderUpdates and handleOrderStatus refresh matched rows or rebuild the Vector under
 * the instance's monitor, and notifyListeners and handleNotifications fan out to the registered
 * AdapterCallbacks. The confirm methods store an OrderEntryAction in one shared
 * OrderDialogListener and show a yes/no dialog whose Yes button is that listener. getWorkingOrders
 * and getOrderDirection scan the account's orders while holding its lock.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.app.Dialog;

import equotes.cme.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCanceller;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.components.notification.NotificationData;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.login.LoginCallback;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderentry.login.OeStatusListener;
import ro.ralbenex.android.order.Account;
import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.OrderStatus;
import ro.ralbenex.android.order.Portfolio;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.BaseRow;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderActionType;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderEntryAction;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderPositionHeaderData;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.RowFactory;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.event.SessionManager;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.util.tools.DialogManager;
import ro.ralbenex.util.tools.PfiFormatter;

public class OrdersNPositionsManager implements LoginCallback, OeStatusListener {

	private static OrdersNPositionsManager instance;

	/**
	 * Atomic so that concurrent calls to handleNotifications never hand out the same notification
	 * id.
	 */
	private static final AtomicInteger notificationSeq = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

	/**
	 * One listener is shared by every confirmation dialog; each confirm method stores its pending
	 * action here just before showing its dialog.
	 */
	private final OrderDialogListener actionListener = new OrderDialogListener();
	/**
	 * Receivers of onOrdersChanged and onMessagesReceived, kept in registration order without
	 * duplicates.
	 */
	final ArrayList listeners = new ArrayList();

	/**
	 * Source for rebuilding the rows and for the working-order scans; reset sets it to null, and
	 * getOrderDirection returns NONE while it is null.
	 */
	Portfolio account;
	private final OrderEventHandler callback = new OrderEventHandler(this);

	/**
	 * Row list looked up by id; it is replaced wholesale by setOrders or a rebuild from the
	 * account, and guarded by this instance's monitor.
	 */
	private Vector orders;
	/**
	 * Header totals, updated from the "AV" object of each order update.
	 */
	private OrderPositionHeaderData orderStore = new OrderPositionHeaderData();

	/**
	 * Private so getInstance is the only way in, which keeps the two listener registrations to one
	 * each.
	 */
	private OrdersNPositionsManager() {
		SessionManager.getInstance().addLoginListener(this);
		OrderEntryManager.getInstance().addListener(this);
	}

	/**
	 * Empties the rows and header totals and drops the account, but keeps registered listeners;
	 * clearAll drops those too.
	 */
	public synchronized void reset() {
		this.account = null;
		if (orderStore != null) {
			orderStore.clear();
		}
		if (orders != null) {
			orders.clear();
		}
	}

	/**
	 * Synchronized so two threads calling at once cannot build and register two instances.
	 */
	public static synchronized OrdersNPositionsManager getInstance() {
		if (instance == null) {
			instance = new OrdersNPositionsManager();
		}
		return instance;
	}

	public void clearAll() {
		reset();
		listeners.clear();
	}

	/**
	 * Null and already-registered listeners are ignored, so adding the same listener twice still
	 * gives one callback per event.
	 */
	public void addListener(AdapterCallbacks al) {
		if (al != null && !listeners.contains(al)) {
			listeners.add(al);
		}
	}

	public void removeListener(AdapterCallbacks al) {
		if (listeners != null && al != null) {
			listeners.remove(al);
		}
	}

	/**
	 * The fill is stored as the pending action first, so the Yes button acts on this fill.
	 */
	public void markAsReported(BoughtPosition fill) {
		actionListener.setOrderAction(new OrderEntryAction(
				OrderActionType.ACTION_MARK_FILL_AS_REPORTED, ScreenAction.ACTION_SCREEN_ORDERS_N_POSITIONS, fill));
		String message = CVSApplication.getInstance().getString(R.string.id_oe_suremarkreported);
		String accountMsg = OrderEntryManager.getInstance().getActiveAccountId();
		// Builds the fill summary "side quantity contract @ price " with a trailing space; a
		// quantity of 2 at 10.5 gives the part "2 ... @ 10.5 ".
		StringBuilder sb = new StringBuilder();
		sb.append(fill.getSide());
		sb.append(" ");
		sb.append(fill.getQuantity());
		sb.append(" ");
		sb.append(fill.getContract());
		sb.append(" @ ");
		sb.append(fill.getPrice());
		sb.append(" ");
		String msg = sb.toString();
		// The prompt, a blank line, the active account id followed by a colon, then the fill
		// summary on its own line.
		this.showDialog(ErrorCode.MARK_AS_REPORTED, R.string.id_oe_markasreported, message + "\n\n" + accountMsg + ":\n" + msg);
	}

	public void placeOffsetOrder(Order order) {
		this.confirmAction(ErrorCode.OE_OFFSET, R.string.id_oe_offset, R.string.id_oe_areyousureyouwanttoplace, order, OrderActionType.ACTION_PLACE_ORDER);
	}

	public void placeReverseOrder(Order order) {
		this.confirmAction(ErrorCode.OE_REVERSE, R.string.id_oe_reverse, R.string.id_oe_areyousureyouwanttoplace, order, OrderActionType.ACTION_PLACE_ORDER);
	}

	public void cancelOrder(Order order) {
		this.confirmAction(ErrorCode.CANCEL_ORDER, R.string.id_oe_cancel_order, R.string.id_oe_areyousureyouwanttocancel, order, OrderActionType.ACTION_CANCEL_ORDER);
	}

	public void cancelAndReplaceAtMarket(Order order) {
		this.confirmAction(ErrorCode.CANCEL_AND_REPLACE_AT_MKT, R.string.id_oe_cancelordermkt,
				R.string.id_oe_areyousureyouwanttocancelreplacemkt, order, OrderActionType.ACTION_CANCEL_REPLACE_ORDER);
	}

	/**
	 * The dialog title and prompt string ids are supplied by each caller.
	 */
	private void confirmAction(ErrorCode errorCode, int titleId, int promptId, Order order, OrderActionType action) {
		// The action is stored before the dialog is shown, so the listener already holds it when
		// Yes is pressed.
		this.actionListener.setOrderAction(new OrderEntryAction(action, ScreenAction.ACTION_SCREEN_ORDERS_N_POSITIONS, order));
		String accountMsg = OrderEntryManager.getInstance().getActiveAccountId();
		// The message is the active account id, the prompt text and the order's own description,
		// one per line.
		showDialog(errorCode, titleId, accountMsg + "\n" + CVSApplication.getInstance().getString(promptId) + "\n" + order.describe());
	}

	private void showDialog(ErrorCode errorCode, int title, String message) {
		BaseDialogFragment diagFrag = BaseDialogFragment.newInstance(errorCode);
		diagFrag.setTitleResource(title);
		diagFrag.setMessage(message);
		// Only the Yes button gets the action listener; No is given a label alone.
		diagFrag.setButton(Dialog.BUTTON_POSITIVE, R.string.id_text_yes, this.actionListener);
		diagFrag.putButtonLabel(Dialog.BUTTON_NEGATIVE, R.string.id_text_no);
		DialogManager.getInstance().sendShow(diagFrag);
		Logger.d(errorCode + " dialog is showing ");
	}

	/**
	 * Linear scan returning the first row whose id equals orderId; null when there are no rows, no
	 * id or no match, and null entries are skipped.
	 */
	private BaseRow findOrderById(String orderId) {
		BaseRow ro = null;
		if (orders != null && orderId != null) {
			Iterator it = orders.iterator();
			while (it.hasNext()) {
				BaseRow tmp = (BaseRow) it.next();
				if (tmp != null && orderId.equals(tmp.getId())) {
					ro = tmp;
					break;
				}
			}
		}
		return ro;
	}

	@Override
	public void onLoggedIn() {
		//empty implementation
	}

	@Override
	public void onCancel() {
		//empty implementation
	}

	@Override
	public void onStateChanged(ServerError error) {
		//empty implementation
	}

	@Override
	public void onDismiss() {
		//empty implementation
	}

	@Override
	public void onLoggedOut() {
		//empty implementation
	}

	@Override
	public void onRetry() {
		//empty implementation
	}

	public OrderPositionHeaderData getOrderStore() {
		return orderStore;
	}

	/**
	 * Restarts the positions request only when order entry is neither disabled nor disconnected;
	 * otherwise it does nothing.
	 */
	public void refreshAfterReconnect() {
		if (OrderEntryManager.getInstance().isDisabled()) {
			return;
		}
		if (OrderEntryManager.getInstance().isConnected()) {
			OrderRequestDispatcher.getInstance().getPositionsStore().start();
		}
	}

	/**
	 * Returns the row Vector itself under this monitor, not a copy, so callers see later in-place
	 * changes and removals.
	 */
	public synchronized Vector getOrders() {
		return orders;
	}

	/**
	 * Collects the open orders on a contract whose parsed premium lies in the half-open range from
	 * inclusive to exclusive; with from 100 and to 101, an order at 100 is included and one at 101
	 * is not.
	 */
	public ArrayList getWorkingOrders(String symbol, char priceType, double from, double to) {
		Vector orders = account.getOrders();
		ArrayList results = new ArrayList(orders.size());
		// The scan holds the account's lock so the order Vector is not changed while it is being
		// walked.
		synchronized (account.getLock()) {
			Iterator it = orders.iterator();
			for (; it.hasNext(); ) {
				Order order = (Order) it.next();
				// Contract names are compared ignoring case.
				if (order.getContract().equalsIgnoreCase(symbol)) {
					double orderPrice = PfiFormatter.parseValue(priceType, order.getPremium());
					if (OrderStatus.getInstance().isOpen(order)) {
						// The premium is parsed with the given price type before comparing, so
						// from and to must be in that parsed scale.
						if (orderPrice >= from) {
							if (orderPrice < to) {
								results.add(order);
							}
						}
					}
				}
			}
		}
		if (results.size() > 0)
			Logger.log("Working orders for contract: " + symbol + " ARE: " + results, null, null);
		return results;
	}

	/**
	 * Reports which sides have open orders on a contract beyond priceBid: strictly above it when
	 * above is true, strictly below otherwise, so an order exactly at priceBid never counts.
	 */
	public TradeSide getOrderDirection(String contractTag, char priceType, double priceBid, boolean above) {
		TradeSide direction = TradeSide.NONE;

		// With no account there are no orders to inspect, so the neutral result is returned.
		if (this.account == null) {
			return direction;
		}
		TradeSide sellOrdersOnly = TradeSide.SELL_ONLY;
		TradeSide buyOrdersOnly =  TradeSide.BUY_ONLY;
		TradeSide switchAll =  TradeSide.BUY_AND_SELL;
		TradeSide directionNone =  TradeSide.NONE;

		Vector orders = account.getOrders();
		synchronized (account.getLock()) {
			Iterator it = orders.iterator();
			for (; it.hasNext(); ) {
				Order order = (Order) it.next();
				if (order.getContract().equalsIgnoreCase(contractTag)) {
					double orderPrice = PfiFormatter.parseValue(priceType, order.getPremium());
					if (OrderStatus.getInstance().isOpen(order)) {
						// Both sides of this condition are strict, so the priceBid level itself is
						// excluded in each direction.
						if (above && orderPrice > priceBid || !above && orderPrice < priceBid) {
							// The first qualifying order fixes one side; a later qualifying order
							// on the other side gives BUY_AND_SELL and ends the scan, since
							// nothing can change it further. Two buys followed by a sell give
							// BUY_ONLY, BUY_ONLY, then BUY_AND_SELL.
							if (direction != directionNone) {
								if (direction == sellOrdersOnly && order.isBuy()) {
									direction = switchAll;
									break;
								}
								if (direction == buyOrdersOnly && order.isSell()) {
									direction = switchAll;
									break;
								}
							} else if (order.isBuy()) {
								direction = buyOrdersOnly;
							} else {
								direction = sellOrdersOnly;
							}
						}
					}
				}
			}
		}
		return direction;
	}

	public Portfolio getAccount() {
		return account;
	}

	public ResponseHandler getListener() {
		return this.callback;
	}

	/**
	 * Applies an order-update push: header totals first, then a refresh of each existing row named
	 * in "PO" and "OR". Ids with no matching row are skipped here, unlike handleOrderStatus, which
	 * rebuilds the rows.
	 */
	static void applyOrderUpdates(OrdersNPositionsManager ins, JSONObject event) {
		synchronized (ins) {
			JSONArray fills = event.optJSONArray("PO");
			JSONArray orders = event.optJSONArray("OR");

			// update the header totals
			ins.orderStore.update(event.optJSONObject("AV"));

			// Fills and orders are matched against the same row list by their "ID".
			if (fills != null) {
				for (int i = 0; i < fills.length(); i++) {
					JSONObject object = fills.optJSONObject(i);
					BaseRow row = ins.findOrderById(object.optString("ID"));
					if (row != null) {
						row.refresh();
					}
				}
			}

			if (orders != null) {
				for (int i = 0; i < orders.length(); i++) {
					JSONObject object = orders.optJSONObject(i);
					BaseRow row = ins.findOrderById(object.optString("ID"));
					if (row != null) {
						row.refresh();
					}
				}
			}
		}
	}

	/**
	 * Calls every registered listener in order on the calling thread, without taking the
	 * instance's monitor.
	 */
	static void notifyListeners(OrdersNPositionsManager ins) {
		for (AdapterCallbacks i : (ArrayList<AdapterCallbacks>) ins.listeners) {
			i.onOrdersChanged();
		}
	}

	/**
	 * Applies one status push by event type under the instance's monitor; a null event type or any
	 * type not listed leaves the rows unchanged.
	 */
	static void handleOrderStatus(OrdersNPositionsManager ins, OrderEventType eventType, JSONObject status) {
		synchronized (ins) {
			if (eventType != null) {
				JSONArray fills;
				switch (eventType) {
					case OrderRemove:
						JSONArray orders = status.optJSONArray("OR");
						if (orders != null) {
							for (int i = 0; i < orders.length(); i++) {
								JSONObject j = orders.optJSONObject(i);
								if (j != null) {
									// Removes the row with the pushed id; when none matches, null
									// is passed and the Vector does not change unless it holds a
									// null entry.
									ins.orders.remove(ins.findOrderById(j.optString("ID")));
								}
							}
						}
						break;
					case OrderUpdate:
						orders = status.optJSONArray("OR");
						if (orders != null) {
							for (int i = 0; i < orders.length(); i++) {
								JSONObject j = orders.optJSONObject(i);
								if (j != null) {
									BaseRow row = ins.findOrderById(j.optString("ID"));
									if (row != null) {
										row.refresh();
									} else {
										// An unknown id rebuilds the whole row Vector from the
										// singleton's account, so later ids in the same push are
										// looked up in the new Vector.
										ins.orders = RowFactory.convertVector(getInstance().account.getAll());
									}
								}
							}
						}
						break;
					// New and removed fills are handled alike: refresh the known row, or rebuild
					// from the account when the id is unknown.
					case FillRemove:
					case NewFill:
						fills = status.optJSONArray("PO");
						if (fills != null) {
							for (int i = 0; i < fills.length(); i++) {
								JSONObject j = fills.optJSONObject(i);
								if (j != null) {
									BaseRow row = ins.findOrderById(j.optString("ID"));
									if (row != null) {
										row.refresh();
									} else {
										ins.orders = RowFactory.convertVector(getInstance().account.getAll());
									}
								}
							}
						}
						break;
					// Net removals always rebuild the rows, without looking up ids.
					case NetRemove:
						ins.orders = RowFactory.convertVector(getInstance().account.getAll());
						break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Shows the text messages pushed for the active account, as system notifications when that
	 * type is enabled, otherwise gathered into one dialog when dialogs are allowed.
	 */
	static void handleNotifications(OrdersNPositionsManager oep, JSONObject message) {
		NotificationCategory cat = NotificationCategory.ORDER_ENTRY;
		if (message != null) {
			try {
				String acc = message.optString("AC");
				Account active = OrderEntryManager.getInstance().getActiveAccount();
				// Messages for another account, or with no active account, return here, so
				// listeners are not told about them either.
				if (active == null || !active.getAccountCode().equals(acc)) {
					return;
				}
				JSONArray notifications = message.optJSONArray("TX");
				if (notifications != null) {
					StringBuilder sb = new StringBuilder();
					// Both flags are read once per push, so every text in the same push is routed
					// the same way.
					boolean dialog = NotificationCanceller.shouldShowNotification(cat);
					boolean notif = NotificationCanceller.isTypeEnabled(cat);
					for (int i = 0; i < notifications.length(); i++) {
						JSONObject n = notifications.optJSONObject(i);
						if (n != null) {
							String text = n.optString("MB");
							// System notifications take priority; when they are enabled no text is
							// added to the dialog, and when neither flag is set the text is
							// dropped.
							if (notif) {
								NotificationData nd = new NotificationData(CVSApplication.getInstance().getString(R.string.id_order_entry), text,
										"com.qst.oe.orders.actions.Notification", "");

								// Id starts at seconds since the epoch and grows by one per
								// text, so each text keeps its own id.
								nd.setNotificationId(notificationSeq.getAndIncrement());
								NotificationCanceller.showNotification(nd);
							} else if (dialog) {
								sb.append(text);
								sb.append("\n");
								sb.append("___________________________");
								sb.append("\n");
							}
						}
					}
					// The dialog is shown once per push and only if at least one text was
					// gathered.
					if (sb.length() != 0) {
						//show dialog
						String msg = sb.toString();
						BaseDialogFragment d = BaseDialogFragment.newInstance(ErrorCode.OE_MESSAGES);
						d.setTitleResource(R.string.id_info);
						d.setMessage(msg);
						d.setNotificationType(cat);
						d.setButton(Dialog.BUTTON_POSITIVE, R.string.id_text_ok, DismissDialogListener.INSTANCE);
						DialogManager.getInstance().sendShow(d);
					}
				}
			} catch (Exception e) {
				Logger.logException(e, null);
			}
			// Reached after the try block even when it threw, so a failure while showing messages
			// still notifies the listeners.
			for (AdapterCallbacks i : (ArrayList<AdapterCallbacks>) oep.listeners) {
				i.onMessagesReceived();
			}
		}
	}

	/**
	 * Sets the rows under the same monitor that getOrders and the update handlers use.
	 */
	static void setOrders(OrdersNPositionsManager oep, Vector orders) {
		synchronized (oep) {
			oep.orders = orders;
		}
	}
}
