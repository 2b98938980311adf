/*
 * Sends a cancel-replace for order oid as two parameters: a JSON array describing the order and a
 * confirmation flag.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class CancelReplaceRequest extends ApiRequest {
    public static final String requestName = RequestType.CANCEL_REPLACE.toString();
    private final Order order;
    private final String oid;
    private final ScreenAction ot;
    /**
     * Chooses the second parameter: "Y" when true, "NC" when false.
     */
    private final boolean yes;
    private final String aid;

    public CancelReplaceRequest(Order order, String oid, boolean yes, ScreenAction ot, ResponseHandler callback, String aid) {
        super(RequestType.CANCEL_REPLACE, requestName, callback);
        this.order = order;
        this.oid = oid;
        this.ot = ot;
        this.yes = yes;
        this.aid = aid;
    }

    @Override
    public Object[] buildParams() {
        Object[] params = new Object[2];
        JSONArray json = new JSONArray();
        json.put(oid);
        // Without an order the nine order fields are left out, so the array is [oid, ot, aid] with
        // three elements; with an order it has twelve.
        if (order != null) {
            json.put(order.getContract());
            json.put(order.getSide());
            json.put(order.getQuantityValue());
            json.put(order.getOrderType());
            json.put(order.getTimeInForce());
            json.put(order.getPremium());
            json.put(order.getLastMessage());
            json.put(order.getOpenClose());
            json.put(order.getGoodTill());
        }
        json.put(ot.toString());
        // The account comes from the order when present, so aid is only used when order is null.
        json.put(order != null ? order.getAccount() : aid);
        params[0] = json;
        params[1] = yes ? "Y" : "NC";
        return params;
    }
}
