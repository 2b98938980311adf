/*
 * Loads and saves the info ticker settings as JSON text in the tickerSettings preference store.
 * Loading parses the stored text, or a default when nothing is saved, passes it first to the
 * TickerManager listener and then to the caller's LoadCallback. Saving reads the quantity and
 * visibility from TickerManager and writes them as ITQ and ITV next to ST. The singleton is set
 * from outside through setInstance, and getInstance returns null until then.
 */
package ro.ralbenex.request;

import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.settings.LoadCallback;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.ui.ticker.TickerManager;

public final class TickerSettingsStore {

    private static TickerSettingsStore instance;

    public static final TickerSettingsStore getInstance() {
        return instance;
    }

    public static final void setInstance(TickerSettingsStore tickerSettingsStore) {
        instance = tickerSettingsStore;
    }

    public final void loadTickerSettings(ResponseHandler responseHandler) {
        try {
            ResponseHandler listener = TickerManager.INSTANCE.getListener();
            PrefsStore prefs = PrefsStore.getNamed("tickerSettings");
            // The default is not strict JSON, but org.json accepts unquoted keys and values and
            // reads it as {"ST":"ok"}.
            String ticker = "{ST:ok}";
            if (prefs != null) {
                String saved = prefs.getString("tickerSettings", "{ST:ok}");
                if (saved != null) {
                    ticker = saved;
                }
            }
            JSONObject json = new JSONObject(ticker);
            // Errors from the listener are logged and reported through onError. The caller
            // still receives onJson.
            try {
                listener.onJson(json, RequestType.LOAD_INFO_TICKER_FROM_DEVICE);
            } catch (RuntimeException e) {
                Logger.error(e, null);
                listener.onError(null);
            }
            // Runs after the listener step even if the listener threw. A non-null handler must be
            // a LoadCallback, or the cast throws.
            if (responseHandler != null) {
                ((LoadCallback) responseHandler).onJson(json, RequestType.LOAD_INFO_TICKER);
            }
        } catch (JSONException exception) {
            // A parse failure is rethrown unchecked. sneakyThrow throws the original JSONException
            // itself, so callers see that type even though the method declares none.
            throw TickerSettingsStore.<RuntimeException>sneakyThrow(exception);
        }
    }

    public final void saveTickerSettings(ResponseHandler responseHandler) {
        try {
            JSONObject json = new JSONObject();
            json.put("ST", "ok");
            TickerManager tickerManager = TickerManager.INSTANCE;
            json.put("ITQ", tickerManager.getTickerQuantity());
            json.put("ITV", tickerManager.isVisible());
            PrefsStore prefs = PrefsStore.getNamed("tickerSettings");
            // Stored under the same name as the store, where loadTickerSettings reads it back.
            prefs.putStringAsync("tickerSettings", json.toString());
            Logger.debug("Save Info Ticker settings on device: " + json, null, getClass());
        } catch (JSONException e) {
            Logger.error(e, null);
        }
        // Runs even when building the JSON failed, always with a null payload. A non-null handler
        // must be a SaveCallback.
        if (responseHandler != null) {
            ((SaveCallback) responseHandler).onJson(null, RequestType.SAVE_INFO_TICKER);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure turns the cast to T into no check, so the original throwable escapes.
        // The RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
