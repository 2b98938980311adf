/*
 * Handles the ticker's progress view like LoadingCallback, but gated by a flag fixed at
 * construction. When enabled, JSON arrival turns loading on, and a communication or server error
 * resets it through CvsViewUtils. When disabled, every callback does nothing.
 */
package ro.ralbenex.ui.ticker;

import com.android.volley.VolleyError;

import app.ui.theme.CvsViewUtils;

import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

final class ToggleCallback implements ResponseHandler {

    /**
     * Fixed per instance; false turns the handler into a no-op, so a request can run without
     * touching the indicator.
     */
    private final boolean enabled;

    public ToggleCallback(boolean enabled) {

        this.enabled = enabled;
    }

    @Override
    public void onJson(JSONObject response, RequestType requestId) {

        if (enabled) {

            ProgressView progressView = TickerManager.INSTANCE.getProgressView();
            // The null check is needed because TickerManager may hold no progress view.
            if (progressView != null) {
                progressView.setLoading(true);
            }
        }
    }

    @Override
    public void onResponse(VolleyError communicationError, RequestType requestId) {

        if (enabled) {

            ProgressView progressView = TickerManager.INSTANCE.getProgressView();
            if (progressView != null) {
                CvsViewUtils.setLoadingDefault(progressView, false, 1, null);
            }
        }
    }

    @Override
    public void onError(ServerError e) {

        if (enabled) {

            ProgressView progressView = TickerManager.INSTANCE.getProgressView();
            if (progressView != null) {
                CvsViewUtils.setLoadingDefault(progressView, false, 1, null);
            }
        }
    }
}
