/*
 * Handles a finished chart image download. It marks the chart item loaded, stores the bitmap on
 * it, and announces the item's id in a local broadcast on the "action_cover_chart_loaded" action,
 * which CoverFlowFragment registers for.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.volley.Response;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;

class ChartBitmapListener implements Response.Listener
{

    /** Weak reference to the chart */
    private WeakReference<CoverChartItem> chartRef;

    private final CoverChartItem chart;

    public ChartBitmapListener (CoverChartItem chart)
    {
        chartRef = new WeakReference<CoverChartItem>(chart);
        this.chart = chartRef.get();
    }

    @Override
    public void onResponse(Object response)
    {
        // The response is cast to Bitmap, so the request feeding this listener must deliver a
        // Bitmap or the cast throws.
        Bitmap bitmap = (Bitmap) response;
        Logger.log("Done loading "+ chart.url, null, null);
        chart.setLoaded(true);
        chart.setBitmap(bitmap);

        Intent intent = new Intent("action_cover_chart_loaded");
        intent.putExtra("cover_chart_loaded_id", chart.getId());
        LocalBroadcastManager.getInstance(chart.context).sendBroadcast(intent);
    }
}
