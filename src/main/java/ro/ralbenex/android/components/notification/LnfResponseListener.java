package ro.ralbenex.android.components.notification;

import c.a.b.A;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

/**
 * Applies the notification settings returned by the LNF request.
 */
final class LnfResponseListener implements ResponseHandler {

    @Override
    public void onJson(JSONObject response, RequestType requestId) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        Intrinsics.checkParameterIsNotNull(requestId, "requestId");

        // optBoolean gives false for an absent key, so a missing entry turns that category or flag
        // off.
        JSONObject data = response.optJSONObject("DA");
        if (data != null) {
            NotificationCanceller.INSTANCE.setCategoryEnabled(NotificationCategory.ALARM, data.optBoolean("AL"));
            NotificationCanceller.INSTANCE.setCategoryEnabled(NotificationCategory.ORDER_ENTRY, data.optBoolean("OE"));
            NotificationCanceller.INSTANCE.setCategoryEnabled(NotificationCategory.BLOCK_TRADES, data.optBoolean("BT"));
            NotificationCanceller.INSTANCE.setCategoryEnabled(NotificationCategory.ALERTS, data.optBoolean("DLG"));
            NotificationCanceller.INSTANCE.setFlag("IA", data.optBoolean("IA"));
            NotificationCanceller.INSTANCE.setFlag("BA", data.optBoolean("BA"));
            NotificationCanceller.INSTANCE.setFlag("VB", data.optBoolean("VB"));
            NotificationCanceller.INSTANCE.setFlag("SD", data.optBoolean("SD"));
        } else {
            // Without the data object, the current settings are kept as they are.
            Logger.log("Error!",
                    "Data object is missing in LNF request.", NotificationCanceller.class);
        }
    }

    @Override
    public void onResponse(A communicationError, RequestType requestId) {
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
