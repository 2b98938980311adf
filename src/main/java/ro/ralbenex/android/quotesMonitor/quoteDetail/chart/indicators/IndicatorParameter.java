/*
 * One named parameter: its allowed values in a JSONArray plus the selected index. A single value
 * is free text that selectByValue overwrites; with several, selectByValue moves the index to a
 * matching value. toJsonPair gives [name, selected value], which Indicator.toJsonArray uses when
 * parceling.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import org.json.JSONArray;
import org.json.JSONException;

import ro.ralbenex.android.about.Logger;

/**
 * this is a parameter of the indicator
 *
 */
public class IndicatorParameter {

    private String name;
    private JSONArray values;
    /**
     * Starts at 0, the first value.
     */
    private int selectedIndex;

    protected IndicatorParameter(String name, Object value) {
        this.name = name;

        // A non-array is wrapped, e.g. 14 becomes [14].
        if (value instanceof JSONArray) {
            values = (JSONArray) value;

        } else {
            values = new JSONArray();
            values.put(value);

        }
    }

    public String getName() {

        return name;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedValue() {
        // optString returns "" when the index is out of range.
        return values.optString(selectedIndex);
    }

    public JSONArray getValues() {
        return values;
    }

    public void setSelectedIndex(int index) {
        // Stored as given; the getters fall back through optString.
        selectedIndex = index;
    }

    public String[] getOptions() {
        // Values [5,10] give ["5","10"] for the spinner.
        String[] options = new String[values.length()];
        for (int i = 0; i < values.length(); i++) {
            options[i] = values.optString(i);
        }
        return options;

    }

    public JSONArray toJsonPair() {
        JSONArray a = new JSONArray();
        a.put(name);
        // E.g. period with values [5,10] and index 1 gives ["period","10"].
        a.put(values.optString(selectedIndex));
        return a;
    }

    public void selectByValue(String value) {
        // One value: it is replaced, e.g. ["14"] with "20" becomes ["20"], and the index stays 0.
        if (values.length() == 1) {
            try {
                values.put(0, value);
            } catch (JSONException e) {
                Logger.logException(e, null);
            }
        } else {
            // Several values: the first match ignoring case is selected; with no match the index
            // is left unchanged.
            for (int i = 0; i < values.length(); i++) {
                if (values.optString(i).equalsIgnoreCase(value)) {
                    selectedIndex = i;
                    break;
                }
            }
        }
    }

    @Override
    public String toString() {
        // Same selected value as toJsonPair, written as name=value.
        return name + "=" + values.optString(selectedIndex) + "";
    }
}
