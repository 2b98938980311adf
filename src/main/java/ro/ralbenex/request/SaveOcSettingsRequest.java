/*
 * Sends the option chain display mode, read from OptionChainManager when buildParams runs, as the
 * only element of a one-element JSON array parameter.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SaveOcSettingsRequest extends ApiRequest {
    public static final String requestName = RequestType.SAVE_OC_SETTINGS.toString();

    @Override
    public Object[] buildParams() {
        Object[] params = new Object[1];
        JSONArray data = new JSONArray();
        data.put(OptionChainManager.getInstance().getDisplayMode());
        params[0] = data;
        return params;
    }

    public SaveOcSettingsRequest(ResponseHandler callback) {
        super(RequestType.SAVE_OC_SETTINGS, requestName, callback);
    }
}
