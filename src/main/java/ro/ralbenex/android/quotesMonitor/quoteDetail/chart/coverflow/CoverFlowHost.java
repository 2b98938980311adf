package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow;

/**
 * Host of the cover flow chart items.
 */
public interface CoverFlowHost
{

}
