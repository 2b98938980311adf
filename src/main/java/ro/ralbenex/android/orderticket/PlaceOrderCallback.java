/*
 * Receives results of requests sent through OrderRequestDispatcher and turns server errors into
 * dialogs. Error 39 disconnects order entry before any dialog handling. For errors with a server
 * message, 45 saves the failed request and asks yes or no; yes resends it with the flag true,
 * using this same object as the callback. 46 shows the message and may reload orders, 53 shows an
 * info dialog, and other ids show nothing. An error without a server message shows a generic
 * failure dialog only when the callback has an order but no id. Successful JSON replies are
 * ignored.
 */
package ro.ralbenex.android.orderticket;

import android.content.DialogInterface;

import equotes.cme.android.R;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.util.tools.DialogManager;

class PlaceOrderCallback implements ResponseHandler, DialogInterface.OnClickListener {
    /**
     * Set only when error 45 arrives and read by onClick; while it is null, pressing yes does
     * nothing.
     */
    private ApiRequest confirmation;
    private Order order;
    private String orderId;
    private ScreenAction actionScreen;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Logger.info("User pressed YES in Place Order server confirmation dialog. (Y/NC)", null, null);
                if (confirmation == null) {
                    return;
                }
                // request types (by ordinal) that are resent after confirmation
                switch (confirmation.getType().ordinal()) {
                    // Resends the order request with the flag true. The account comes from the
                    // order; without an order it is the active account's code, or an empty string
                    // when there is no active account. For example, a callback from placeOrderById
                    // has a null order, so the resend uses the active account code.
                    case 24:
                        String defaultAccount = "";
                        if (OrderEntryManager.getInstance().getActiveAccount() != null) {
                            defaultAccount = OrderEntryManager.getInstance().getActiveAccount().getAccountCode();
                        }

                        String account = order != null ? order.getAccount() : defaultAccount;
                        OrderRequestDispatcher.getInstance().placeOrderWithFlag(order, orderId, true, this, actionScreen, account);
                        break;
                    // Reruns the orders load with the flag true, for callbacks built by
                    // modifyOrder.
                    case 19:
                        OrderRequestDispatcher.getInstance().loadOrders(order, true, this, actionScreen);
                        break;

                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    /**
     * The data source is not stored, and order, orderId and actionScreen stay null. The generic
     * failure dialog is therefore never shown for this instance.
     */
    public PlaceOrderCallback(OrderDataSourceManager orderDataSourceManager) {

    }

    /**
     * Built with an order but no id, so an error without a server message shows the
     * failed-to-place dialog whenever the order is non-null.
     */
    public PlaceOrderCallback(OrderDataSourceManager orderDataSourceManager, Order order, ScreenAction actionScreen) {
        this.order = order;
        this.actionScreen = actionScreen;
    }

    /**
     * When an id is given, an error without a server message produces no dialog.
     */
    public PlaceOrderCallback(OrderDataSourceManager orderDataSourceManager, Order order, String orderId, ScreenAction actionScreen) {
        this.order = order;
        this.orderId = orderId;
        this.actionScreen = actionScreen;
    }

    @Override
    public void onJson(JSONObject json, RequestType type) {

    }

    @Override
    public void onResponse(VolleyError requestInfo, RequestType type) {
        //dummy impl
    }

    @Override
    public void onError(ServerError serverError) {
        NotificationCategory hotNotificationCategory = NotificationCategory.CONNECTION_STATUS;
        // Disconnecting does not end handling; the dialog branches below still run for the same
        // error.
        if ("39".equals(serverError.errorId)) {
            OrderEntryManager.getInstance().disconnect();
        }
        if (serverError.hasCustomServerMessage()) {
            final BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
            // In Android, -1 is BUTTON_POSITIVE and -2 is BUTTON_NEGATIVE. Only yes gets this
            // object as its listener, so no just closes the dialog.
            if ("45".equals(serverError.errorId)) {
                confirmation = serverError.request;
                dialog.setTitleResource(R.string.id_info);
                dialog.setMessage(serverError.serverMessage);
                dialog.setNotificationType(hotNotificationCategory);
                dialog.setButton(-1, R.string.id_text_yes, this);
                dialog.putButtonLabel(-2, R.string.id_text_no);
            } else if ("46".equals(serverError.errorId)) {
                dialog.setMessage(serverError.serverMessage);
                dialog.setNotificationType(hotNotificationCategory);
                dialog.putButtonLabel(-1, R.string.id_text_ok);
                DialogManager.getInstance().sendShow(dialog);
                // parseBoolean ignores case, and a missing RT gives an empty string and so false.
                // The reload runs only when the flag is true and isPts holds. This branch shows
                // its own dialog and returns, so it skips the shared show below.
                boolean shouldRefresh = Boolean.parseBoolean(serverError.response.optString("RT"));
                if (shouldRefresh && OrderEntryManager.getInstance().isPts()) {
                    OrderRequestDispatcher.getInstance().loadOrders(order, false, this, actionScreen);
                }
                return;
            } else if ("53".equals(serverError.errorId)) {
                dialog.setTitleResource(R.string.id_info);
                dialog.setMessage(serverError.serverMessage);
                dialog.setNotificationType(hotNotificationCategory);
                dialog.putButtonLabel(-1, R.string.id_text_ok);
            } else {
                // Any other error id with a server message is dropped without a dialog.
                return;
            }
            // Shows the dialog built for either 45 or 53.
            DialogManager.getInstance().sendShow(dialog);
        } else if (orderId == null && order != null) {
            final BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
            dialog.setTitleResource(R.string.id_info);
            dialog.setMessageResource(R.string.id_failed_to_place_order);
            dialog.setNotificationType(hotNotificationCategory);
            dialog.putButtonLabel(-1, R.string.id_text_ok);
            DialogManager.getInstance().sendShow(dialog);

        }
    }
}
