/*
 * On a JSON reply, resets the place order button, stores the AM and PR fields as additional margin
 * and margin text, then places the order. On a server error it resets the button and places the
 * order without setting any margin values, so they keep their earlier text.
 */
package ro.ralbenex.android.orderticket;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

/**
 * Applies the margin values of the response to the order ticket and places the order
 */
class OrderTicketQuoteCallback implements ResponseHandler {

    OrderTicketFragment dialog;
    WeakReference dialogRef;

    public OrderTicketQuoteCallback(OrderTicketFragment dialog) {
        this.dialogRef = new WeakReference(dialog);
        this.dialog = (OrderTicketFragment) dialogRef.get();
    }

    @Override
    public void onJson(JSONObject res, RequestType request) {
        OrderTicketFragment.resetPlaceOrderButton(this.dialog);
        // optString yields an empty string for a missing key, which both setters store as "N/A".
        dialog.orderTicketData.setAdditionalMargin(res.optString("AM"));
        dialog.orderTicketData.setMarginText(res.optString("PR"));
        dialog.placeOrder();
    }

    @Override
    public void onResponse(VolleyError json, RequestType request) {
    }

    @Override
    public void onError(ServerError error) {
        OrderTicketFragment.resetPlaceOrderButton(this.dialog);
        dialog.placeOrder();
    }
}
