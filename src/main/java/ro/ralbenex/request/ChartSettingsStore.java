/*
 * Turns the shared ChartSettings singleton and the indicator summary into JSON and writes it as
 * text to named preference stores, one for each of three records: the main chart settings, the
 * custom theme and the custom intervals. saveChartSettings is the entry point: it builds the main
 * record, calls saveCustomTheme and saveCustomInterval, then writes its own record and notifies
 * the handler. Each record uses the same envelope, an object with ST set to "ok" and a CHART array
 * holding one object. JSON errors are only logged, so a failed record is simply not written.
 */
package ro.ralbenex.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.IndicatorRepository;
import ro.ralbenex.android.settings.SaveCallback;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.prefs.PrefsStore;

public class ChartSettingsStore {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ChartSettingsStore instance;

    /**
     * Writes the trade interval (TR), the interval (IR) and the target (TAR) and indicator (IAR)
     * interval lists, each list copied item by item into a JSON array.
     */
    private void saveCustomInterval() {
        try {
            JSONObject list = new JSONObject();
            list.put("ST", "ok");
            JSONArray array = new JSONArray();

            JSONObject ar = new JSONObject();
            ChartSettings ch = ChartSettings.getInstance();

            ar.put("TR", ch.getTradeInterval());
            ar.put("IR", ch.getInterval());

            JSONArray arrTarget = new JSONArray();
            for (String val : ch.getTargetIntervals()) {
                arrTarget.put(val);
            }

            JSONArray arrIaterval = new JSONArray();
            for (String val : ch.getIndicatorIntervals()) {
                arrIaterval.put(val);
            }

            ar.put("TAR", arrTarget);
            ar.put("IAR", arrIaterval);
            array.put(ar);
            list.put("CHART", array);

            PrefsStore.getNamed("chartCustomInterval").putStringAsync("chartIntervalSettings", list.toString());
            Logger.debug("Save Chart Custom Interval on device: " + list.toString(), null, getClass());
        } catch (JSONException e) {
            Logger.error(e, null);
        }
    }

    /**
     * Builds the main record under short keys: RE period, VI bar type, RA interval for type, DE
     * density, OR order type, AI auto interval, IN indicators, SP spread and TH theme.
     */
    public void saveChartSettings(ResponseHandler responseHandler) {
        try {
            JSONObject list = new JSONObject();
            list.put("ST", "ok");
            JSONArray array = new JSONArray();

            JSONObject ar = new JSONObject();
            ChartSettings ch = ChartSettings.getInstance();

            ar.put("RE", ch.getPeriod());
            ar.put("VI", ch.getBarType());
            ar.put("RA", ch.getIntervalForType());
            ar.put("DE", ch.getDensity());
            ar.put("OR", ch.getOrderType());
            // Flags are stored as text: auto interval as "1" or "0", spread as "true" or "false".
            // A reader has to compare strings, not JSON booleans.
            ar.put("AI", ch.isAutoInterval() ? "1" : "0");
            ar.put("IN", IndicatorRepository.getInstance().getIndicatorsSummaryJson());
            ar.put("SP", ch.isSpreadVisible() ? "true" : "false");
            ar.put("TH", ch.getCurrentTheme());

            // The theme and interval records are written before the main record. Each catches its
            // own JSON errors, so a failure in either does not stop the main save.
            saveCustomTheme();
            saveCustomInterval();

            array.put(ar);
            list.put("CHART", array);

            PrefsStore.getNamed("chartSettings").putStringAsync("LOAD_CUSTOM_CHART_THEME", list.toString());
            Logger.debug("Save Chart settings on device: " + list.toString(), null, getClass());
        } catch (JSONException e) {
            Logger.error(e, null);
        }

        // Runs even when the save hit a JSON error, always with a null payload. A non-null handler
        // must be a SaveCallback, or the cast throws ClassCastException.
        if (responseHandler != null) {
            ((SaveCallback) responseHandler).onJson(null, RequestType.SAVE_CHART);
        }
    }

    /**
     * Stores only the default theme's JSON form under CTH. The method is public, so it can also be
     * called on its own.
     */
    public void saveCustomTheme() {
        try {
            JSONObject list = new JSONObject();
            list.put("ST", "ok");
            JSONArray array = new JSONArray();

            JSONObject ar = new JSONObject();
            ChartSettings ch = ChartSettings.getInstance();
            ar.put("CTH", ch.getDefaultTheme().toJson());

            array.put(ar);
            list.put("CHART", array);

            PrefsStore.getNamed("chartCustomTheme").putStringAsync("customChartSettings", list.toString());
            Logger.debug("Save Chart Custom Theme on device: " + list.toString(), null, getClass());
        } catch (JSONException e) {
            Logger.error(e, null);
        }
    }

    public static ChartSettingsStore getInstance() {
        if (instance == null) {
            instance = new ChartSettingsStore();
        }
        return instance;
    }
}
