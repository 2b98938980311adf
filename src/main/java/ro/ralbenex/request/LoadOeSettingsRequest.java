/*
 * Defines the LOAD_OE_SETTINGS request, named by that type's string and sent to the given handlers
 * with no parameters, because buildParams returns null.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadOeSettingsRequest extends ApiRequest {
    public static final String requestName = RequestType.LOAD_OE_SETTINGS.toString();

    public LoadOeSettingsRequest(ResponseHandler... responseHandlers) {
        super(RequestType.LOAD_OE_SETTINGS, requestName, responseHandlers);
    }

    @Override
    public Object[] buildParams() {
        return null;
    }
}
