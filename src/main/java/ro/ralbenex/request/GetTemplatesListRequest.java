/*
 * One-shot request for the templates list. Any number of handlers can receive the reply, and
 * buildParams supplies no parameters by returning null.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class GetTemplatesListRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.GET_TEMPLATES_LIST.toString();

    public GetTemplatesListRequest(ResponseHandler... responseHandlers) {
        super(RequestType.GET_TEMPLATES_LIST, COMMAND_NAME, responseHandlers);
    }

    @Override
    public Object[] buildParams() {
        return null;
    }
}
