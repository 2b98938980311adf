/*
 * Receives a JavaScript evaluation result as a string, removes one leading and one trailing double
 * quote and every backslash, logs the raw value and passes the cleaned text to the chart state's
 * populateScaleData.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.util.Log;
import android.webkit.ValueCallback;

public final class ScaleDataCallback implements ValueCallback {
    public static final ScaleDataCallback INSTANCE = new ScaleDataCallback();

    private ScaleDataCallback() {
    }

    @Override
    public final void onReceiveValue(Object obj) {
        String value = (String) obj;
        // Strip the surrounding quotes and the backslash escapes of the JavaScript result
        String unquoted;
        // Example: "{\"x\":1}" loses its outer quotes and then its backslashes, giving {"x":1}. An
        // empty string throws StringIndexOutOfBoundsException at charAt.
        if (value.charAt(0) == '"') {
            unquoted = value.substring(1);
        } else {
            unquoted = value;
        }
        String trimmed = unquoted.charAt(unquoted.length() - 1) == '"' ? unquoted.substring(0, unquoted.length() - 1) : unquoted;
        StringBuilder builder = new StringBuilder(trimmed);
        while (true) {
            int index = builder.indexOf("\\");
            if (index < 0) {
                break;
            }
            builder.deleteCharAt(index);
        }
        String scaleData = builder.toString();
        Log.d("getScaleData  ", value);
        ChartManager.getInstance().getChartSettings().populateScaleData(scaleData);
    }
}
