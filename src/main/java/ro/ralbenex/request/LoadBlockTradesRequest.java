/*
 * Defines the load-block-trades request: ApiRequest receives its type, that type's string as name
 * and the handlers, and buildParams supplies no parameters (null).
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadBlockTradesRequest extends ApiRequest {
    public static final String requestName = RequestType.LOAD_BLOCK_TRADES.toString();

    public LoadBlockTradesRequest(ResponseHandler... responseHandlers) {
        super(RequestType.LOAD_BLOCK_TRADES, requestName, responseHandlers);
    }

    @Override
    protected Object[] buildParams() {
        return null;
    }
}
