/*
 * Tells the server to stop sending the listed quotes. The ids go through ColorUtils.toJoinedString
 * and are sent as the only item of a JSON array, with no timestamp and no ticker symbols added.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.util.tools.ColorUtils;

public class UnregisterQuotesRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.UNREGISTER_QUOTES.toString();
    private String[] quotes;

    public UnregisterQuotesRequest(String[] quotes, ResponseHandler responseHandlers) {
        super(RequestType.UNREGISTER_QUOTES, COMMAND_NAME, responseHandlers);
        this.quotes = quotes;
    }

    @Override
    public Object[] buildParams() {
        JSONArray array = new JSONArray();
        array.put(ColorUtils.toJoinedString(quotes));
        return new Object[]{array};
    }
}
