package ro.ralbenex.event;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.connection.ReconnectTask;

/**
 * Error listener that listens on all requests sent to the server
 */
class ErrorListener implements Response.ErrorListener {

    final ApiRequest request;

    /**
     * tag is unused. It only selects this constructor's signature.
     */
    ErrorListener(ApiRequest request, RequestTag tag) {
        this.request = request;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error(error, "Communication error for " + request.type + " -> "
                + error.getMessage());

        // Notify about this failure
        request.notifyFailure(error);

        // Requests of the first three types are not retried in case of failure
        int ordinal = request.type.ordinal();
        // The first three RequestType ordinals are never retried, so reordering that enum changes
        // which requests get retried.
        if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
            // If we are not in a login process AND the session was not expired AND there is no user logged in
            // AND the app is visible
            if (!SessionManager.getInstance().loading
                    && !SessionManager.getInstance().isSessionExpired()
                    && !SessionManager.getInstance().isLoggedIn()
                    && CVSApplication.getInstance().isAppVisible()) {
                // Login process
                Thread connectionThread = new Thread(new ReconnectTask(request.retryListener, new SessionCallback()));
                // Re-login runs on its own thread. SessionCallback will then notify the pending
                // retry handlers.
                connectionThread.start();
            } else if (SessionManager.getInstance().isLoggedIn()
                    && CVSApplication.getInstance().isAppVisible()) {
                // Add a retryHandler to listen for re-login and then retry the request
                SessionManager.getInstance().addSessionListener(request.retryListener);
            } else {
                // This case should not happen
                Log.e(ErrorListener.class.getName(),
                        "Request " + request.type + " was dropped by mistake!");
            }
        }
    }
}
