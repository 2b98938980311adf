/*
 * Empty public class in the chart package with no fields or methods.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

public class ChartOptions {
}
