package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

/**
 *  this class does nothing
 */
class Placeholder {
}
