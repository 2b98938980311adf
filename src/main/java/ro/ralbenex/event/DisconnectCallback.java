/*
 * Reacts to the "D" field of a server JSON response, handed in as a registered response callback.
 * Code "1" stops the heartbeat and disconnects the owning SessionManager. Code "2" stops the
 * heartbeat and starts a re-login thread. Code "3" warns the user and disconnects the order-entry
 * connection when it is up. Any other value does nothing, including an absent field, for which
 * optString yields an empty string. Network failures and server errors are ignored.
 */
package ro.ralbenex.event;

import android.content.DialogInterface;

import com.android.volley.VolleyError;

import equotes.cme.android.R;

import org.json.JSONObject;

import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.notification.NotificationCategory;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.connection.ReconnectTask;
import ro.ralbenex.request.HeartbeatManager;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Handle disconnection tasks when the server sends a JSON with a disconnection reason
 */
class DisconnectCallback implements ro.ralbenex.callbacks.ResponseHandler {

    /**
     * The session manager that is disconnected on code "1"; the state checks themselves go through
     * SessionManager.getInstance().
     */
    final SessionManager owner;

    DisconnectCallback(SessionManager owner, RequestFlag flag) {
        this.owner = owner;
    }

    @Override
    public void onJson(JSONObject response, RequestType requestType) {

        if ("1".equals(response.optString("D")))  {

            Logger.debug("Disconnected from somewhere else", null, DisconnectCallback.class);
            //close the timer
            HeartbeatManager.getInstance().getHeartbeat().stop();

            // check if the user is still logged in
            if (SessionManager.getInstance().isLoginInProgress() && !SessionManager.getInstance().loading) {
                // Runs only when isLoginInProgress() is true and no loading is under way;
                // otherwise the heartbeat just stays stopped.
                owner.disconnect();
            }
        } else if ("2".equals(response.optString("D")))  {

            Logger.debug("Error: Unauthorized user", null, DisconnectCallback.class);
            //close the timer
            HeartbeatManager.getInstance().getHeartbeat().stop();

            // check if the user is still logged in
            if (SessionManager.getInstance().isLoginInProgress() && !SessionManager.getInstance().loading && !SessionManager.getInstance().isSessionExpired()) {

                // login process with no preceding logout
                Thread connectionThread = new Thread(new ReconnectTask(new SessionCallback()));
                // ReconnectTask runs on a new thread. On success its SessionCallback saves the new
                // user id, restarts the heartbeat and replays the requests parked in
                // sessionListeners.
                connectionThread.start();
            }
        } else if ("3".equals(response.optString("D"))) {
            // Neither the warning nor the disconnect happens unless the order-entry connection
            // reports itself connected.
            if (OrderEntryManager.getInstance().isConnected()) {

                Logger.debug("OE Disconnected from somewhere else.", null, DisconnectCallback.class);

                // show warning message if the orderEntry is up and running
                BaseDialogFragment dg = BaseDialogFragment.create(ErrorCode.DISCONNECTED_FROM_SOMEWHERE_ELSE);
                dg.setTitleResource(R.string.id_warning);
                dg.setNotificationType(NotificationCategory.CONNECTION_STATUS);
                dg.setMessageResource(R.string.id_oe_disconnected_somewhere);
                dg.putButtonLabel(DialogInterface.BUTTON_POSITIVE, R.string.id_text_ok);

                DialogManager.getInstance().sendShow(dg);

                // disconnect the OE
                OrderEntryManager.getInstance().disconnect();
            }
        }
    }

    /**
     * Communication failures and server errors reach this callback but cause no action.
     */
    @Override
    public void onResponse(VolleyError error, RequestType requestType) {
    }

    @Override
    public void onError(ServerError error) {
    }
}
