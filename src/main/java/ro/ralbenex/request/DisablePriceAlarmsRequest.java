/*
 * Asks the server to disable the price alarms of one account, sending the account id as the only
 * element of a one-element JSON array.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class DisablePriceAlarmsRequest extends ApiRequest {
    public static final String requestName = RequestType.DISABLE_PRICE_ALARMS.toString();
    private String accountId;

    public DisablePriceAlarmsRequest(String accountId, ResponseHandler callback) {
        // The given callback is passed on as the request's single handler.
        super(RequestType.DISABLE_PRICE_ALARMS, requestName, new ResponseHandler[]{callback});
        this.accountId = accountId;
    }

    @Override
    public Object[] buildParams() {
        Object[] params = new Object[1];
        JSONArray array = new JSONArray();
        array.put(accountId);
        // The array itself is the single request parameter.
        params[0] = array;
        return params;
    }
}
