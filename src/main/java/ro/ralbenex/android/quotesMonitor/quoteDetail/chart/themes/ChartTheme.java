/*
 * Holds one chart theme: an id, a display name and a list of ThemeColor entries looked up and
 * changed by color id. Lookups and updates scan the list in order. toJson writes the theme as an
 * object with name, id and a colors array of {id, value} pairs.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartTheme {

    private String id;
    private String name;
    /**
     * Raw list whose elements are cast to ThemeColor wherever they are read.
     */
    private ArrayList colors;

    public ChartTheme(String id, String name, ArrayList colors) {
        this.id = id;
        this.name = name;
        this.colors = colors;
    }

    /**
     * Returns the first color whose id equals colorName, or null when none does.
     */
    public ThemeColor getColor(String colorName) {

        for (int i = 0; i < colors.size(); i++) {
            if (((ThemeColor) colors.get(i)).getId().equals(colorName))
                return (ThemeColor) colors.get(i);
        }
        return null;
    }

    public String getId() {
        return this.id;
    }

    /**
     * Keeps scanning after a match, so every entry with that id gets the new value; an unknown
     * name changes nothing.
     */
    public void setColor(String name, String colorValue) {

        for (int i = 0; i < colors.size(); i++) {
            if (((ThemeColor) colors.get(i)).getId().equals(name)) {
                ((ThemeColor) colors.get(i)).setValue(colorValue);
            }
        }
    }

    public JSONObject toJson() {
        JSONObject customThemeJson = new JSONObject();

        try {
            customThemeJson.put("name", this.name);
            customThemeJson.put("id", this.id);
            JSONArray colorsArray = new JSONArray();
            JSONObject jsonColor;
            for (int i = 0; i < this.colors.size(); i++) {
                jsonColor = new JSONObject();
                jsonColor.put("id", ((ThemeColor) this.colors.get(i)).getId());
                jsonColor.put("value", ((ThemeColor) this.colors.get(i)).getValue());
                colorsArray.put(jsonColor);
            }
            customThemeJson.put("colors", colorsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return customThemeJson;
    }

    /**
     * ArrayAdapter shows this text, the theme name, in each list row.
     */
    public String toString() {
        return this.name;
    }
}
