/*
 * Response handler that drives the ticker's progress view when TickerManager has one. JSON arrival
 * calls setLoading(true), while onResponse and onError both reset the view through
 * CvsViewUtils.setLoadingDefault with false.
 */
package ro.ralbenex.ui.ticker;

import com.android.volley.VolleyError;

import app.ui.theme.CvsViewUtils;

import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

final class LoadingCallback implements ResponseHandler {

    @Override
    public void onJson(JSONObject response, RequestType requestId) {

        ProgressView progressView = TickerManager.INSTANCE.getProgressView();
        // TickerManager may hold no progress view, so each callback checks for null before
        // touching it.
        if (progressView != null) {
            progressView.setLoading(true);
        }
    }

    @Override
    public void onResponse(VolleyError communicationError, RequestType requestId) {

        ProgressView progressView = TickerManager.INSTANCE.getProgressView();
        if (progressView != null) {
            CvsViewUtils.setLoadingDefault(progressView, false, 1, null);
        }
    }

    @Override
    public void onError(ServerError e) {

        ProgressView progressView = TickerManager.INSTANCE.getProgressView();
        if (progressView != null) {
            CvsViewUtils.setLoadingDefault(progressView, false, 1, null);
        }
    }
}
