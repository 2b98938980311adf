/*
 * One-shot news request that shares the GET_NEWS_UPDATES command with the repeating
 * GetNewsUpdatesRequest. It sends no parameters and accepts any number of handlers.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class GetNewsRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.GET_NEWS_UPDATES.toString();

    public GetNewsRequest(ResponseHandler... responseHandlers) {
        super(RequestType.GET_NEWS_UPDATES, COMMAND_NAME, responseHandlers);
    }

    @Override
    public Object[] buildParams() {
        return null;
    }
}
