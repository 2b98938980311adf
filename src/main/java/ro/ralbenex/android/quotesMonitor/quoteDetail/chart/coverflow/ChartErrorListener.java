package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow;

import android.util.Log;

import c.a.b.A;
import c.a.b.v;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.logging.Logger;

/**
 * Marks a chart as loaded when its image request fails so it is not downloaded again.
 */
class ChartErrorListener implements v
{
    /** Weak reference to the chart */
    private WeakReference<CoverChartItem> chartRef;

    private final CoverChartItem chart;

    public ChartErrorListener (CoverChartItem chart)
    {
        chartRef = new WeakReference<CoverChartItem>(chart);
        this.chart = chartRef.get();
    }

    @Override
    public void a(A error)
    {
        // The chart is held strongly, so it is always present when the error arrives.
        Log.e(ChartErrorListener.class.getName(),"Error loading: " + chart.url);
        Logger.log("Error loading: " + chart.url, null, null);
        chart.setLoaded(true);
    }
}
