/*
 * Sends a cancel-all request for an account as one four-string parameter: account id, side,
 * quantity and price, in that order.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class CancelAllRequest extends ApiRequest {
    public static final String requestName = RequestType.CANCEL_ALL.toString();
    private String side;
    private String quantity;
    private String accountId;
    private String price;

    public CancelAllRequest(String accountId, ScreenAction side, String quantity, String price, ResponseHandler... dataHandler) {
        super(RequestType.CANCEL_ALL, requestName, dataHandler);
        this.accountId = accountId;
        // The side is turned into text here at construction, so side must not be null.
        this.side = side.toString();
        this.quantity = quantity;
        this.price = price;
    }

    @Override
    public Object[] buildParams() {
        return new Object[]{new String[]{accountId, side, quantity, price}};
    }
}
