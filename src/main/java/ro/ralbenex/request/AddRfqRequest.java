/*
 * Holds four strings given at construction and sends them, in constructor order, as one JSON array
 * parameter for RequestType.ADD_RFQ_REQUEST.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.rfq.RfqFilterSettings;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class AddRfqRequest extends ApiRequest {
    public static final String requestName = RequestType.ADD_RFQ_REQUEST.toString();
    private String second;
    private String third;
    private String fourth;
    private String first;

    public AddRfqRequest(ResponseHandler callback, String timestamp, String symbol, String field, String filter) {
        super(RequestType.ADD_RFQ_REQUEST, requestName, callback);
        // The constructor maps timestamp, symbol, field and filter to first through fourth, and
        // buildParams reads them back in that order.
        this.first = timestamp;
        this.second = symbol;
        this.third = field;
        this.fourth = filter;
    }

    @Override
    protected Object[] buildParams() {
        RfqFilterSettings.getInstance();
        Object[] params = new Object[1];
        JSONArray postData = new JSONArray();
        postData.put(first);
        postData.put(second);
        postData.put(third);
        postData.put(fourth);
        // The JSON array is the request's only parameter, e.g. [timestamp, symbol, field, filter].
        params[0] = postData;
        return params;
    }
}
