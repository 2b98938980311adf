/*
 * Sends the cancel of one order as a single JSON array parameter holding account id, order type
 * text and order id.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class CancelOrderRequest extends ApiRequest {
    public static final String requestName = RequestType.CANCEL_ORDER.toString();
    /**
     * Kept as ScreenAction and only turned into text in buildParams, so it must be non-null by
     * then.
     */
    private ScreenAction orderType;
    private String orderId;
    private String accountId;

    public CancelOrderRequest(String accountId, ScreenAction orderType, String orderId, ResponseHandler... callback) {
        super(RequestType.CANCEL_ORDER, requestName, callback);
        this.accountId = accountId;
        this.orderType = orderType;
        this.orderId = orderId;
    }

    @Override
    public Object[] buildParams() {
        Object[] params = new Object[1];
        JSONArray cancelParams = new JSONArray();
        cancelParams.put(accountId);
        cancelParams.put(orderType.toString());
        cancelParams.put(orderId);
        // For example account A1 and order 77 give [A1, the type's text, 77].
        params[0] = cancelParams;
        return params;
    }
}
