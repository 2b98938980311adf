/*
 * Declares an empty public class with no fields or methods.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.themes;

public class ChartThemeStub {
}
