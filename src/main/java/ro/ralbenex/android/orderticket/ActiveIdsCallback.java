/*
 * Response handler that, on a JSON reply, marks the contract of the order ticket's current quote
 * as the active id in the shared ActiveContractsManager. It reads the quote from the order ticket
 * fragment given to the constructor. A server error is only logged as a warning, and a Volley
 * error response does nothing.
 */
package ro.ralbenex.android.orderticket;

import ro.ralbenex.android.about.Logger;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.android.quotes.ActiveContractsManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

class ActiveIdsCallback implements ResponseHandler {

    OrderTicketFragment dialog;
    WeakReference dialogRef;

    public ActiveIdsCallback(OrderTicketFragment dialog) {
        this.dialogRef = new WeakReference(dialog);
        this.dialog = (OrderTicketFragment) dialogRef.get();
    }

    @Override
    public void onJson(JSONObject res, RequestType request) {
        // With no quote on the ticket, the reply is ignored and the active ids stay as they were.
        if (dialog.quote != null) {
            String contractId = dialog.quote.getContractId();
            String[] ids = {contractId};
            Logger.debug(Logger.newBuilder("Set Active for Ids: ").append(Arrays.toString(ids)).toString(), Thread.currentThread().getStackTrace());
            ActiveContractsManager.getInstance().setActiveIds(ids);
        }
    }

    @Override
    public void onResponse(VolleyError json, RequestType request) {
    }

    @Override
    public void onError(ServerError error) {
        Logger.warn("Error: Failed to set register quote in OrderTicket", null, null);
    }
}
