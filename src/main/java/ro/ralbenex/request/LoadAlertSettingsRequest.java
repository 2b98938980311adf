/*
 * Loads alert settings from the server with no parameters, returning null from buildParams, and
 * hands the reply to the handlers given to the constructor.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadAlertSettingsRequest extends ApiRequest {

    public static final String COMMAND_NAME = RequestType.LOAD_ALERT_SETTINGS.toString();

    public LoadAlertSettingsRequest(ResponseHandler... responseHandlers) {
        super(RequestType.LOAD_ALERT_SETTINGS, COMMAND_NAME, responseHandlers);
    }

    @Override
    protected Object[] buildParams() {
        return null;
    }
}
