/*
 * Empty type with no members; its only shown use is a constructor parameter receiving null.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

class ListenerMarker {
}
