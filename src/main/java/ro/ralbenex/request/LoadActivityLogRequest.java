/*
 * One-shot request to load the activity log. It sends an empty parameter array rather than null
 * and passes the reply to the handlers it is given.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadActivityLogRequest extends ApiRequest {

    public static final String COMMAND_NAME = RequestType.LOAD_ACTIVITY_LOG.toString();

    public LoadActivityLogRequest(ResponseHandler... responseHandlers) {
        super(RequestType.LOAD_ACTIVITY_LOG, COMMAND_NAME, responseHandlers);
    }

    @Override
    protected Object[] buildParams() {
        return new Object[0];
    }
}
