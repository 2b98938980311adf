/*
 * Defines the block-trades exchange request, sent under its request type's string name to the
 * given handlers, with no parameters because buildParams returns null.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class BlockTradesExchangeRequest extends ApiRequest {
    public static final String requestName = RequestType.BLOCK_TRADES_EXCHANGE.toString();

    public BlockTradesExchangeRequest(ResponseHandler... responseHandlers) {
        super(RequestType.BLOCK_TRADES_EXCHANGE, requestName, responseHandlers);
    }

    @Override
    protected Object[] buildParams() {
        return null;
    }
}
