/*
 * Fetches one chart image over HTTP on a background thread and, back on the UI thread, stores it
 * in the cover-flow item and swaps the spinner and placeholder for the image. The four views and
 * the item are handed in at construction and touched only in onPostExecute, so one task serves one
 * item for one execute call.
 */
package ro.ralbenex.util.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow.CoverChartItem;

/**
 * Downloads the PNG chart of a cover-flow item in the background and shows it. A failed download
 * still marks the item loaded, with no bitmap.
 */
public class ChartBitmapTask extends AsyncTask<String, Void, Bitmap> {

    private final ImageView chartView;
    private final CoverChartItem item;
    private final ProgressBar progress;
    private final View placeholder;

    public ChartBitmapTask(ImageView chartView, CoverChartItem item, ProgressBar progress, View placeholder) {
        this.chartView = chartView;
        this.item = item;
        this.progress = progress;
        this.placeholder = placeholder;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            // Only the first URL argument is read. Connecting, and each read, waits up to 30
            // seconds before throwing.
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            InputStream in = connection.getInputStream();
            try {
                // decodeStream gives null for data that is not an image, and an HTTP error status
                // throws from getInputStream into the catch, so either way onPostExecute gets
                // null.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.logException(e, null);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Runs on the UI thread. The item is marked loaded even with a null bitmap, and the
        // spinner and placeholder are hidden regardless, so a failure leaves an empty image view.
        item.setBitmap(bitmap);
        item.setLoaded(true);
        chartView.setImageBitmap(bitmap);
        progress.setVisibility(View.GONE);
        placeholder.setVisibility(View.GONE);
    }
}
