/*
 * Asks the server for active months. The months string given to the constructor is the only
 * parameter, and the reply goes to the given handler.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class GetActiveMonthsRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.GET_ACTIVE_MONTHS.toString();
    private String months;

    public GetActiveMonthsRequest(String months, ResponseHandler responseHandler) {
        super(RequestType.GET_ACTIVE_MONTHS, COMMAND_NAME, responseHandler);
        this.months = months;
    }

    @Override
    public Object[] buildParams() {
        return new Object[]{months};
    }
}
