/*
 * One-shot request with no handler that shares GET_PRICE_LADDER_UPDATES with
 * PriceLadderUpdatesRequest but always sends the fixed pair "1" and "0" as one nested String
 * array.
 */
package ro.ralbenex.request;

import ro.ralbenex.event.ApiRequest;

final public class PriceLadderFixedRequest extends ApiRequest {
    private static final String requestName = RequestType.GET_PRICE_LADDER_UPDATES.toString();

    public PriceLadderFixedRequest() {
        super(RequestType.GET_PRICE_LADDER_UPDATES, requestName);
    }

    @Override
    protected Object[] buildParams() {
        String[] params = new String[]{
                "1",
                "0"
        };
        return new Object[]{params};
    }
}
