/*
 * Four chart kinds that pick the base URL and query layout in buildChartUrl.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

public enum ChartType {
    HTML5_FULL_CHART("HTML5 - Full Chart"),
    HTML5_THEMES_CHART("HTML5 - Chart Themes"),
    PNG_QUOTE_DETAILS("PNG - Quote Details"),
    PNG_COVER_FLOW("PNG - Cover Flow");

    ChartType(String label) {
    }
}
