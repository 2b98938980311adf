package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

/*
    Scroll state of a chart, stored per contract and period.
 */
public class ChartScrollState {
}
