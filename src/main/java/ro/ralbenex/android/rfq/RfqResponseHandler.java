/*
 * A full list response replaces the manager's data and redraws both tabs. An update response
 * appends to the data and redraws only when it holds items. Each response path, errors included,
 * hides the owning fragment's loading bar.
 */
package ro.ralbenex.android.rfq;

import android.view.View;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

/**
 * Applies RFQ list responses to the manager and refreshes the tabs.
 */
class RfqResponseHandler implements ResponseHandler {
    final RfqFragment page;
    WeakReference pageRef;


    public RfqResponseHandler(RfqFragment fragment) {
        this.pageRef = new WeakReference<>(fragment);
        // The fragment is taken from the weak reference at once and kept in a final field, so from
        // then on the handler holds it directly.
        this.page = (RfqFragment) pageRef.get();
    }

    @Override
    public void onJson(JSONObject json, RequestType requestType) {
        switch (requestType) {
            case GET_RFQ_LIST:
                JSONArray array = json.optJSONArray("RFQ");
                RfqManager.getInstance().onRfqListReceived(array);
                // Both tabs are redrawn even when the RFQ key is missing, in which case
                // optJSONArray hands the manager null.
                page.pagerAdapter.refreshItem(0);
                page.pagerAdapter.refreshItem(1);
                break;

            case GET_RFQ_UPDATES:
                JSONArray JParray = json.optJSONArray("RFQ");
                RfqManager.getInstance().appendRfqs(JParray);
                // A "more" response refreshes only when it added at least one item; both tabs
                // show the shared lists.
                if (JParray != null && JParray.length() > 0) {
                    page.pagerAdapter.refreshItem(0);
                    page.pagerAdapter.refreshItem(1);
                }
                break;
        }
        // The bar is hidden after every JSON response, whatever its type.
        page.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(VolleyError requestIfno, RequestType requestType) {
        page.loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(ServerError error) {
        page.loadingBar.setVisibility(View.GONE);
    }

}
