package ro.ralbenex.ui.ticker;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.session.quotes.InfoTicker;
import ro.ralbenex.request.RequestType;

/*package*/ final class TickerDataHandler implements ResponseHandler {


    /**
     * Prefers "AL" and falls back to "ITQ" when "AL" is empty. Each comma-separated entry becomes
     * one ticker. Every exception is logged and swallowed, so malformed input never reaches the
     * caller.
     */
    public final void populateTickers(JSONObject tickerSettings) {

        String msg = "Populate ticker data with response: " + tickerSettings;
        Thread t = Thread.currentThread();
        Logger.log(msg, t.getStackTrace());

        try {
            // First step is to read "AL" field, if available, get the quotes list from it.
            // If the "AL" field is missing or empty, get the "ITQ" field instead.
            String al = tickerSettings.optString("AL");
            // The condition is true when "AL" is empty, and then "ITQ" is read. optString returns
            // "" for a missing key, never null.
            String itq = ((al != null && al.length() != 0) ? false : true) ?
                    tickerSettings.optString("ITQ") :
                    tickerSettings.optString("AL");

            Regex regex = new Regex(",");
            // With both fields missing, the split yields one empty string, so a single ticker with
            // an empty quote is still created.
            List<String> quotes = regex.split(itq, 0);

            if (!quotes.isEmpty()) {
                // If we have the list of quotes, pass strings to constructor.
                ArrayList<InfoTicker> tickers = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(quotes, 10));
                for (String quote : quotes) {
                    tickers.add(new InfoTicker(null, null, null, false, quote, 15));
                }
                // Passes a copy, so later changes to the local list do not reach the manager.
                TickerManager.updateTickers(TickerManager.INSTANCE, new ArrayList<>(tickers));
            }

            // Second step is to read "ITV" field, that will provide a boolean value for the tickers.
            boolean show = tickerSettings.optBoolean("ITV");

            TickerManager.INSTANCE.setVisible(show);

        } catch (Exception e) {
            Logger.logException(e, null);
        }
    }

    @Override
    public void onJson(JSONObject response, RequestType requestId) {

        int ordinal;
        // Only these two request ordinals carry ticker settings; reordering RequestType would
        // break this check.
        if	((ordinal = requestId.ordinal()) == 36 || ordinal == 37) {

            populateTickers(response);
        }
    }

    @Override
    public void onError(ServerError e) {
    }

    @Override
    public void onResponse(VolleyError comErr, RequestType reqType) {
    }
}
