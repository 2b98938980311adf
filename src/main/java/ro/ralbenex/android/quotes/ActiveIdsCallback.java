/*
 * Handles the reply to the reconnect registration by marking the quotes of the currently active
 * page as active on the quote request manager. Only the JSON reply does anything: error and Volley
 * replies are ignored, and the token passed to the constructor is not kept.
 */
package ro.ralbenex.android.quotes;

import java.util.Arrays;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.QuoteRequestManager;
import ro.ralbenex.request.RequestType;

/**
 * Response handler used with the reconnect registration; sends the ids of the active page.
 */
class ActiveIdsCallback implements ResponseHandler {

    ActiveIdsCallback(PageToken pageToken) {
    }

    @Override
    public void onJson(JSONObject jsonObject, RequestType requestType) {

        // When the pager position points at no page, nothing is sent.
        if (QMPageManager.getInstance().getActivePage() != null) {
            final String[] ids = QMPageManager.getInstance().getActivePage().getIds();
            Logger.debug("Set Active for Ids: " + Arrays.toString(ids), Thread.currentThread().getStackTrace());
            QuoteRequestManager.getInstance().setActiveQuotes(ids);
        }
    }

    @Override
    public void onResponse(com.android.volley.VolleyError requestInfo, RequestType requestType) {
    }

    @Override
    public void onError(ServerError serverError) {
    }
}
