/*
 * Id-value pair for one chart colour. The id is fixed at construction, and setValue can replace
 * the value.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

/**
 * One colour of a chart theme: its id (for example "colorBackground") and its "#RRGGBB" value.
 */
public class ThemeColor {

    private String id;
    private String value;

    public ThemeColor(String id, String value) {
        this.id = id;
        this.value = value;
    }

    public String getId() {
        return this.id;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
