/*
 * Handles the server reply to a request made from the order ticket. On an error it resets the
 * place-order button and calls placeOrder on the fragment. On a JSON reply it does the same, after
 * first passing the AM field to calculateTransactionValue.
 */
package ro.ralbenex.android.orderticket;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import com.android.volley.VolleyError;

@SuppressWarnings({"unused"})
class OrderResponseListener implements ResponseHandler {

    final OrderTicketFragment owner;
    WeakReference<OrderTicketFragment> ownerRef;

    public OrderResponseListener(OrderTicketFragment fragment) {
        ownerRef = new WeakReference<OrderTicketFragment>(fragment);
        // The fragment is read from the weak reference once and then held strongly in the final
        // field, so each callback uses it directly. It must be non-null at construction.
        owner = ownerRef.get();
    }

    @Override
    public void onError(ServerError serverError) {
        OrderTicketFragment.resetPlaceOrderButton(owner);
        owner.placeOrder();
    }

    @Override
    public void onJson(JSONObject response, RequestType type) {
        OrderTicketFragment.resetPlaceOrderButton(owner);
        owner.orderTicketData.calculateTransactionValue(response.optString("AM"));
        owner.placeOrder();
    }

    @Override
    public void onResponse(VolleyError requestInfo, RequestType type) {
        // dummy impl
    }
}
