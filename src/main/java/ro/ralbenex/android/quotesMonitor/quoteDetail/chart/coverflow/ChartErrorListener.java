/*
 * Handles a failed chart image download by logging the chart URL and marking the item loaded
 * without setting a bitmap.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow;

import android.util.Log;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;

class ChartErrorListener implements Response.ErrorListener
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
    public void onErrorResponse(VolleyError error)
    {
        Log.e(ChartErrorListener.class.getName(),"Error loading: " + chart.url);
        Logger.log("Error loading: " + chart.url, null, null);
        // Once the item is loaded, ChartPagerAdapter starts no further download for it and shows
        // whatever bitmap the item holds, which is null if none was set.
        chart.setLoaded(true);
    }
}
