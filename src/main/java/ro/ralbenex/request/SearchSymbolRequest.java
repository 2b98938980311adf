/*
 * Sends a symbol search as one three-string parameter: symbol, exchange and filter.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SearchSymbolRequest extends ApiRequest {
    public static final String requestName = RequestType.SEARCH_SYMBOL.toString();
    private String symbol;
    private String exchange;
    private String filter;

    public SearchSymbolRequest(String symbol, String exchange, String filter, ResponseHandler searchHandler) {
        super(RequestType.SEARCH_SYMBOL, requestName, searchHandler);
        this.symbol = symbol;
        this.exchange = exchange;
        // A null filter becomes "" so the array never carries null there; symbol and exchange are
        // sent as given.
        this.filter = filter == null ? "" : filter;
    }

    @Override
    public Object[] buildParams() {
        return new Object[]{new String[]{symbol, exchange, filter}};
    }
}
