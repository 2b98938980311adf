/*
 * One-shot request for the block trades list. It takes a single response handler, sends no
 * parameters (buildParams returns null) and leaves the reply to that handler.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class GetBlockTradesRequest extends ApiRequest {

    public static final String COMMAND_NAME = RequestType.GET_BLOCK_TRADES.toString();

    public GetBlockTradesRequest(ResponseHandler commandLoginResponse) {
        super(RequestType.GET_BLOCK_TRADES, COMMAND_NAME, commandLoginResponse);
    }

    @Override
    protected Object[] buildParams() {
        return null;
    }
}
