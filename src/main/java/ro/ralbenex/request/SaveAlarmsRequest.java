/*
 * Typed request for RequestType.SAVE_ALARMS that sends no parameters: buildParams returns null
 * instead of an array.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SaveAlarmsRequest extends ApiRequest {
    public static final String requestName = RequestType.SAVE_ALARMS.toString();

    @Override
    protected Object[] buildParams() {
        return null;
    }

    public SaveAlarmsRequest(ResponseHandler callback) {
        super(RequestType.SAVE_ALARMS, requestName, callback);
    }
}
