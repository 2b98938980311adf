package ro.ralbenex.event;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.DialogManager;

/**
 * Dismisses all dialogs and schedules a logout once the server answered
 */
class RefreshCallback implements ro.ralbenex.callbacks.ResponseHandler {

    final SessionManager owner;

    /**
     * flag is unused. It only selects this constructor's signature.
     */
    RefreshCallback(SessionManager owner, RequestFlag flag) {
        this.owner = owner;
    }

    @Override
    public void onResponse(VolleyError error, RequestType requestType) {
        // we don't care
    }

    /**
     * Success and error both end in a logout, so the outcome of the refresh does not change the
     * result.
     */
    @Override
    public void onJson(JSONObject response, RequestType requestType) {
        DialogManager.getInstance().dismissAll();
        owner.scheduleLogout();
    }

    @Override
    public void onError(ServerError error) {
        DialogManager.getInstance().dismissAll();
        // force the app to go back to the log-in page
        owner.scheduleLogout();
    }
}
