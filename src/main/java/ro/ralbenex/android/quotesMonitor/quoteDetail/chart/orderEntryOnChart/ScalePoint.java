/*
 * One point on the chart's price scale, with its price text from "pr" and vertical offset from
 * "yo", used for row heights and group bounds. optString and optInt return an empty string and 0
 * when a key is missing, so after parse those replace the defaults.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import org.json.JSONObject;

import ro.ralbenex.android.components.ComponentBase;

public class ScalePoint extends ComponentBase {

    private String price = "0";
    private int offset = 0;

    public void parse(JSONObject orderGroup) {
        price = orderGroup.optString("pr");
        offset = orderGroup.optInt("yo");
    }

    public String getPrice() {
        return price;
    }

    public int getOffset() {
        return offset;
    }
}
