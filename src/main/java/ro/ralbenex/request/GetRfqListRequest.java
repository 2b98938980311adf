/*
 * Requests the RFQ list filtered by the shared RfqFilterSettings. The filter is packed into one
 * JSON array that is sent as the only parameter and is read at build time.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.rfq.RfqFilterSettings;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class GetRfqListRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.GET_RFQ_LIST.toString();

    public GetRfqListRequest(ResponseHandler... responseHandlers) {
        super(RequestType.GET_RFQ_LIST, COMMAND_NAME, responseHandlers);
    }

    @Override
    public Object[] buildParams() {
        final RfqFilterSettings settings = RfqFilterSettings.getInstance();
        JSONArray params = new JSONArray();
        // Position matters. The search text comes first, as an empty string when it is null,
        // followed by the options, futures, options-strategies and futures-strategies flags as
        // "true" or "false" text.
        params.put(settings.getSearchText() != null ? settings.getSearchText() : "");
        params.put(settings.isOptionsEnabled() ? "true" : "false");
        params.put(settings.isFuturesEnabled() ? "true" : "false");
        params.put(settings.isOptionsStrategiesEnabled() ? "true" : "false");
        params.put(settings.isFuturesStrategiesEnabled() ? "true" : "false");
        // The last two positions are always "true", so the array always holds seven items.
        params.put("true"); 
        params.put("true"); 
        return new Object[]{ params };
    }
}
