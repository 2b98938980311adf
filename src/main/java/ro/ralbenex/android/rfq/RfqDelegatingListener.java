/*
 * A response handler that forwards each Volley response, JSON result and server error to a
 * delegate set through setDelegate. Callers can hold this one listener while the handler that
 * receives the callbacks changes.
 */
package ro.ralbenex.android.rfq;

import org.json.JSONObject;

import com.android.volley.VolleyError;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

class RfqDelegatingListener implements ResponseHandler {

    private ResponseHandler delegate;

    /**
     * Both arguments are ignored, and the delegate starts out unset.
     */
    RfqDelegatingListener(RfqManager rfqManager, RfqPlaceholder placeholder) {
    }

    @Override
    public void onResponse(VolleyError request, RequestType requestType) {
        delegate.onResponse(request, requestType);
    }

    @Override
    public void onJson(JSONObject json, RequestType requestInfoType) {
        // Throws if no delegate has been set yet.
        delegate.onJson(json, requestInfoType);
    }

    @Override
    public void onError(ServerError error) {
        delegate.onError(error);
    }

    /**
     * Replacing the delegate redirects every later callback, while earlier callbacks are not
     * replayed.
     */
    public void setDelegate(ResponseHandler delegate) {
        this.delegate = delegate;
    }

}
