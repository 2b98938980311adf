/*
 * Declares an empty package-private type, taken as a constructor parameter by FullChartWebClient.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

class ChartStubA {
}
