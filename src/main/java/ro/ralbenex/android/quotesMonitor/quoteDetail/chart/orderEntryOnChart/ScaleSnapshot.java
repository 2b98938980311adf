/*
 * Parses a chart price scale from JSON into a pfi character, a declared element count and an
 * ordered list of ScalePoints. getFirstPrice and getLastPrice turn the first or last point's price
 * text into a number through PfiFormatter with the pfi, returning NaN on any failure.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.components.ComponentBase;
import ro.ralbenex.util.tools.PfiFormatter;

public class ScaleSnapshot extends ComponentBase {

    private  char pfi = ' ';
    private ArrayList prices;
    private int numberOfPrices = 0;

    /**
     * A point whose object fails to parse is still added with its defaults, so the list length
     * matches the array length and indexes stay aligned.
     */
    public void parsePrices(JSONArray pricesJSON) {
        prices = new ArrayList(pricesJSON.length());
        for (int i = 0; i < pricesJSON.length(); i++) {
            ScalePoint newPrice = new ScalePoint();
            try {
                newPrice.parse(pricesJSON.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            prices.add(newPrice);
        }
    }

    public void parseSnapshot(JSONObject scaleData) {
        // A missing or empty pfi makes charAt(0) throw before the prices are parsed; this line is
        // outside the try, so the exception reaches the caller.
        pfi = scaleData.optString("pfi").charAt(0);
        // Stored as sent, not taken from the values array, so the two counts can differ.
        numberOfPrices = scaleData.optInt("nrOfElements");
        try {
            // A missing values array leaves prices null.
            parsePrices(scaleData.getJSONArray("values"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public double getLastPrice() {
        // A null or empty price list throws inside the try, is ignored, and NaN is returned.
        Double result = Double.NaN;
        try {
            result = PfiFormatter.parseValue(pfi, ((ScalePoint) prices.get(prices.size() - 1)).getPrice());
        } catch (Throwable ignored) {
        }
        return result;
    }

    public ArrayList getPrices() {
        return prices;
    }

    public int getNumberOfPrices() {
        return numberOfPrices;
    }

    public char getPfi() {
        return pfi;
    }

    public double getFirstPrice() {
        // A null or empty price list throws inside the try, is ignored, and NaN is returned.
        Double result = Double.NaN;
        try {
            result = PfiFormatter.parseValue(pfi, ((ScalePoint) prices.get(0)).getPrice());
        } catch (Throwable ignored) {
        }
        return result;
    }
}
