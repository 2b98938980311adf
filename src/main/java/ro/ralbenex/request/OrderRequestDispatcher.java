/*
 * Queues order-entry requests on the shared network request manager and holds three long-lived
 * stream requests for quotes, positions and orders; the positions and orders streams report to the
 * orders-and-positions listener. Most methods build one request and queue it at once. placeOrder
 * and placeOrderWithFlag first pause up to 10 ms, each on its own lock, and
 * getSwitchAccountRequest only builds its request for the caller to queue. reset restarts the
 * three streams in place, and getInstance creates the shared instance on first use.
 */
package ro.ralbenex.request;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.settings.LoadCallback;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.callbacks.ResponseHandler;

public class OrderRequestDispatcher {

	private static OrderRequestDispatcher instance;

	private final Object requestLock = new Object();

	private final Object orderLock = new Object();
	
	private final GetAccountInformationRequest quoteStore;

	private final OelpRequest positionsStore;

	private final OeuRequest ordersStore;

	public OrderRequestDispatcher() {
		quoteStore = new GetAccountInformationRequest();
		// Positions and orders get the same listener from OrdersNPositionsManager, so replies from
		// both streams arrive in one place.
		positionsStore = new OelpRequest(OrdersNPositionsManager.getInstance().getListener());
		ordersStore = new OeuRequest(OrdersNPositionsManager.getInstance().getListener());
	}

	public static OrderRequestDispatcher getInstance() {

		if (instance == null) {

			instance = new OrderRequestDispatcher();
		}
		return instance;
	}

	public void placeOrder(String modifyId, ResponseHandler handler, ScreenAction action, String order) {
		// wait(10) releases requestLock while it pauses, so other placeOrder callers can enter;
		// the CancelOrderRequest is queued after a pause of up to 10 ms, which notify or a
		// spurious wake-up can end early.
		synchronized(requestLock) {
			try {
				requestLock.wait(10);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
			CancelOrderRequest addRequest = new CancelOrderRequest(modifyId, action, order, handler);
			NetworkRequestManager.getInstance().addRequest(addRequest);
		}
	}

	public void placeOrderWithFlag(Order orderObject, String modifyToken, boolean modifyToAnyPrice, ResponseHandler responseHandler, ScreenAction screenAction, String changedToken) {
		// Uses a separate lock, so cancel-replace requests are paced apart from placeOrder's
		// requests.
		synchronized(orderLock) {
			try {
				orderLock.wait(10);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
			CancelReplaceRequest cancelOrder = new CancelReplaceRequest(orderObject, modifyToken, modifyToAnyPrice, screenAction, responseHandler, changedToken);
			NetworkRequestManager.getInstance().addRequest(cancelOrder);
		}
	}

	public void requestDetails(String id, ResponseHandler handler, ScreenAction screenInfo, String accountCustomType, String entryType) {
		// Queued immediately, with no pause or lock.
		CancelAllRequest scopeRequest = new CancelAllRequest(id, screenInfo, accountCustomType, entryType, handler);
		NetworkRequestManager.getInstance().addRequest(scopeRequest);
	}

	public GetAccountInformationRequest getQuoteStore() {
		return quoteStore;
	}

	public OelpRequest getPositionsStore() {
		return positionsStore;
	}

	public OeuRequest getOrdersStore() {
		return ordersStore;
	}

	/**
	 * Drops the order-entry replies in flight (they belong to the previous account) and queues
	 * the running streams again.
	 */
	public void reset() {
		quoteStore.restart();
		positionsStore.restart();
		ordersStore.restart();
	}

	public SwitchAccountRequest getSwitchAccountRequest(String accountId, ResponseHandler handler) {
		// Returns the request without queuing it; the caller decides when to send it.
		return new SwitchAccountRequest(accountId, handler);
	}

	public void addSaveRequest(SaveCallback callback) {
		NetworkRequestManager.getInstance().addRequest(new SaveOeSettingsRequest(callback));
	}

	public void addLoadRequest(LoadCallback callback, ResponseHandler handler) {
		NetworkRequestManager.getInstance().addRequest(new LoadOeSettingsRequest(handler, callback));
	}

	public void loadPortfolio() {
		// The broadcast goes out before the request is queued, so local receivers see the loading
		// action first; it needs a visible activity to supply the context.
		Intent getPortfolioIntent = new Intent("ACTION_OE_LOADING_PORTFOLIO");
		LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(getPortfolioIntent);
		PortfolioRequest portfolioRequest = new PortfolioRequest(OrdersNPositionsManager.getInstance().getListener());
		NetworkRequestManager.getInstance().addRequest(portfolioRequest);
	}

	public void submitOrder(String mUserName, String mPassword, String mAccountName, String mAccountKey, String mOrderType, boolean mIsDemoMode, boolean mSplit) {
		// Same as submitOrderWithMessage with a null message.
		submitOrderWithMessage(mUserName, mPassword, mAccountName, mAccountKey, mOrderType, mIsDemoMode, mSplit, null);
	}

	public void submitOrderWithMessage(String mUserName, String mPassword, String mAccountName, String mAccountKey, String mOrderType, boolean mIsDemoMode, boolean mSplit, String message) {
		// Connecting is flagged before the request is queued, and the login reply goes to the
		// order entry manager's event handler.
		OrderEntryManager.getInstance().setConnecting(true);
		OeLoginRequest loginRequest = new OeLoginRequest(mUserName, mPassword, mAccountName, mAccountKey, mOrderType, mIsDemoMode, mSplit, message, OrderEntryManager.getInstance().getEventHandler());
		NetworkRequestManager.getInstance().addRequest(loginRequest);
	}

	public void loadOrders(Order order, boolean isWorkingOrder, ResponseHandler handler, ScreenAction action) {
		// Builds a PlaceOrderRequest from the order and queues it straight away.
		PlaceOrderRequest placeOrderRequest = new PlaceOrderRequest(order, isWorkingOrder, action, handler);
		NetworkRequestManager.getInstance().addRequest(placeOrderRequest);
	}
}
