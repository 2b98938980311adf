/*
 * Routes order-entry JSON messages by request type to background work: a full portfolio goes to
 * LoadPortfolioTask, a portfolio update to ApplyPortfolioUpdateTask and order events to
 * ParseOrderEventsTask, each on a new Thread. Updates and events are dropped while disconnected,
 * order events also while no portfolio is loaded. Server error 39 while connected may show the
 * server's message, then either reloads the portfolio or disconnects.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.content.DialogInterface;

import org.json.JSONObject;

import equotes.cme.android.R;

import com.android.volley.VolleyError;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Listener class that handles order entry json messages.
 */
 class OrderEventHandler implements ResponseHandler {
    final OrdersNPositionsManager controller;

    OrderEventHandler(OrdersNPositionsManager controller) {
        this.controller = controller;
    }

    @Override
    public void onJson(JSONObject message, RequestType requestType) {
        Thread task;
        // Each message gets its own thread, so two messages can be processed at once and finish in
        // any order.
        switch (requestType) {

            // A full portfolio load is not gated on connection state, unlike the two cases below.
            case PORTFOLIO:
               task = new Thread(new LoadPortfolioTask(controller, message));
                task.start();
                break;

            case OELP:

                if (!OrderEntryManager.getInstance().isConnected()) {
                    return;
                }

                // process RP request
                task = new Thread(new ApplyPortfolioUpdateTask(controller,message));
                task.start();
                break;

            case OEU:

                /*
                 * Process the Order Event Message
                 * */
                if (!OrderEntryManager.getInstance().isConnected() || OrdersNPositionsManager.getInstance().account == null) {
                    // The logged booleans show which of the two conditions caused the drop.
                    Logger.log("User logged out from oe: " + !OrderEntryManager.getInstance().isConnected() + " OR portfolio is null: " + (OrdersNPositionsManager.getInstance().account == null), null, OrderEventHandler.class);
                    return;
                }

                task = new Thread(new ParseOrderEventsTask(controller, message));
                task.start();
                break;
        }

    }

    /**
     * Volley responses are ignored; only parsed JSON and server errors are handled.
     */
    @Override
    public void onResponse(VolleyError requestInfo, RequestType requestType) {

    }

    @Override
    public void onError(ServerError error) {
        // error 39 either reloads the portfolio or disconnects the user
        if ("39".equals(error.errorId) &&
                OrderEntryManager.getInstance().isConnected()) {
            // The dialog is independent of the reload-or-disconnect choice that follows.
            if (error.hasCustomServerMessage()) {
                final BaseDialogFragment dialogFragment = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
                dialogFragment.setTitleResource(R.string.id_info);
                dialogFragment.setNotificationType(NotificationCategory.ORDER_ENTRY);

                // error with custom message
                dialogFragment.setMessage(error.serverMessage);
                dialogFragment.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);
                DialogManager.getInstance().sendShow(dialogFragment);
            }

            // reload orders again
            if ("true".equals(error.response.optString("RP"))) {
                // Reached only when the response's RP field is exactly "true"; a missing or any
                // other value disconnects instead.
                OrderRequestDispatcher.getInstance()
                        .loadPortfolio();

            } else {
                OrderEntryManager.getInstance().disconnect();
            }
        }
    }
}
