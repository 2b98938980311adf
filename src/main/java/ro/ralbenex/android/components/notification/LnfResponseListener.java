/*
 * Applies notification settings taken from a server JSON reply. The flags in its "DA" object
 * switch the alarm, order entry, block trade and alert categories on or off through
 * NotificationCanceller, and set four more preferences by key.
 */
package ro.ralbenex.android.components.notification;

import com.android.volley.VolleyError;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

final class LnfResponseListener implements ResponseHandler {

    @Override
    public void onJson(JSONObject response, RequestType requestId) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        Intrinsics.checkParameterIsNotNull(requestId, "requestId");

        // optBoolean gives false for a key that is absent or not readable as a boolean. A "DA"
        // object that lacks "BT" therefore turns block trade notifications off instead of leaving
        // them as they were.
        JSONObject data = response.optJSONObject("DA");
        if (data != null) {
            NotificationCanceller.INSTANCE.setTypeEnabled(NotificationCategory.ALARM, data.optBoolean("AL"));
            NotificationCanceller.INSTANCE.setTypeEnabled(NotificationCategory.ORDER_ENTRY, data.optBoolean("OE"));
            NotificationCanceller.INSTANCE.setTypeEnabled(NotificationCategory.BLOCK_TRADES, data.optBoolean("BT"));
            NotificationCanceller.INSTANCE.setTypeEnabled(NotificationCategory.ALERTS, data.optBoolean("DLG"));
            NotificationCanceller.INSTANCE.setPreference("IA", data.optBoolean("IA"));
            NotificationCanceller.INSTANCE.setPreference("BA", data.optBoolean("BA"));
            NotificationCanceller.INSTANCE.setPreference("VB", data.optBoolean("VB"));
            NotificationCanceller.INSTANCE.setPreference("SD", data.optBoolean("SD"));
        } else {
            // Without "DA" nothing is changed and the current settings stay.
            Logger.log("Error!",
                    "Data object is missing in LNF request.", NotificationCanceller.class);
        }
    }

    @Override
    public void onResponse(VolleyError communicationError, RequestType requestId) {
        // Communication and server failures only pass the null checks and leave the stored
        // settings untouched.
        Intrinsics.checkParameterIsNotNull(communicationError, "communicationError");
        Intrinsics.checkParameterIsNotNull(requestId, "requestId");
    }

    @Override
    public void onError(ServerError e) {
        Intrinsics.checkParameterIsNotNull(e, "e");
    }

    public LnfResponseListener() {
    }
}
