/*
 * Sends the order entry settings as the single parameter, using whatever
 * OrderEntryManager.saveSettingsToJson returns at the moment buildParams runs.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SaveOeSettingsRequest extends ApiRequest {
    public static final String requestName = RequestType.SAVE_OE_SETTINGS.toString();

    @Override
    public Object[] buildParams() {
        return new Object[]{OrderEntryManager.getInstance().saveSettingsToJson()};
    }

    public SaveOeSettingsRequest(ResponseHandler callback) {
        super(RequestType.SAVE_OE_SETTINGS, requestName, callback);
    }
}
