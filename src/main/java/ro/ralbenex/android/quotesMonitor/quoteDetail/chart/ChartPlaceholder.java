package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

/*
    Empty class, passed as the unused second argument of ChartSettingsHandler's constructor.
 */
class ChartPlaceholder {
}
