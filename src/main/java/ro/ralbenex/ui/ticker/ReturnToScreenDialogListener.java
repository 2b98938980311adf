package ro.ralbenex.ui.ticker;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ui.theme.CvsViewUtils;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.session.quotes.InfoTicker;
import ro.ralbenex.ui.MainActivity;

/**
 * Listens to the quote stream for the ticker: each streamed quote ("QU") whose id is a ticker id
 * updates that ticker's contract, last price and direction, and the strip is redrawn.
 */
public final class ReturnToScreenDialogListener implements ResponseHandler {

    private final MainActivity activity;

    public ReturnToScreenDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onJson(JSONObject json, RequestType requestType) {
        JSONArray quotes = json.optJSONArray("QU");
        if (quotes == null) {
            return;
        }
        TickerManager manager = TickerManager.INSTANCE;
        boolean changed = false;
        synchronized (manager) {
            for (int i = 0; i < quotes.length(); i++) {
                JSONObject quote = quotes.optJSONObject(i);
                if (quote == null) {
                    continue;
                }
                String id = quote.optString("ID");
                for (InfoTicker ticker : manager.getContracts()) {
                    if (id.equals(ticker.getId())) {
                        String contract = quote.optString("RC", quote.optString("SY"));
                        if (!contract.isEmpty()) {
                            ticker.setRealContract(contract);
                        }
                        if (quote.has("LS")) {
                            ticker.setLast(quote.optString("LS"));
                        }
                        String netChange = quote.optString("NC");
                        if (!netChange.isEmpty()) {
                            ticker.setGrown(!netChange.startsWith("-"));
                        }
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            ProgressView progressView = manager.getProgressView();
            if (progressView != null) {
                CvsViewUtils.setLoadingDefault(progressView, false, 1, null);
            }
            activity.refreshTicker();
        }
    }

    @Override
    public void onResponse(VolleyError responseEvent, RequestType requestType) {
    }

    @Override
    public void onError(ServerError error) {
    }
}
