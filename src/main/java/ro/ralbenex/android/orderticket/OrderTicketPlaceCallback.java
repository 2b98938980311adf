/*
 * Response handler that hands a JSON reply to the static OrderTicketFragment.applyQuote together
 * with the fragment given at construction. Error replies and Volley error responses are ignored.
 */
package ro.ralbenex.android.orderticket;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

/**
 * Passes the server response on to the order ticket
 */
class OrderTicketPlaceCallback implements ResponseHandler
{

    OrderTicketFragment dialog;
    WeakReference dialogRef;

    public OrderTicketPlaceCallback( OrderTicketFragment dialog )
    {
        this.dialogRef = new WeakReference( dialog );
        this.dialog = (OrderTicketFragment) dialogRef.get();
    }

    @Override
    public void onJson( JSONObject res, RequestType request )
    {
        // The fragment is passed explicitly because applyQuote is static.
        OrderTicketFragment.applyQuote( this.dialog, res );
    }

    @Override
    public void onResponse(VolleyError json, RequestType request )
    {
    }

    @Override
    public void onError( ServerError error )
    {
    }
}
