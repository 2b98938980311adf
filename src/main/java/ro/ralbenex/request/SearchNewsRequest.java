/*
 * Sends a news search as one four-string parameter: symbol, count, tag flag and separator flag.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class SearchNewsRequest extends ApiRequest {
    public static final String requestName = RequestType.SEARCH_NEWS.toString();
    private String symbol;
    private int count;
    private boolean useTags;
    private boolean useSeparator;

    public SearchNewsRequest(String symbol, int count, boolean useTags, boolean useSeparator, ResponseHandler... callbacks) {
        super(RequestType.SEARCH_NEWS, requestName, callbacks);
        this.symbol = symbol;
        this.count = count;
        this.useTags = useTags;
        this.useSeparator = useSeparator;
    }

    @Override
    public Object[] buildParams() {
        // The count is made decimal text and the flags "true" or "false"; e.g. count 20 with tags
        // on and separator off gives [symbol, "20", "true", "false"].
        return new Object[]{new String[]{symbol, "" + count, useTags ? "true" : "false", useSeparator ? "true" : "false"}};
    }
}
