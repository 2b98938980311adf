/*
 * Holds one cover flow chart: its image URL, loaded flag and downloaded bitmap, plus the quote and
 * list position it was built from. On creation it asks ContractCache to resolve the quote's
 * currency. When the cache answers, the resolved symbol replaces the quote's currency, and the
 * host fragment is told along with the item's position so it can retitle the current chart. The
 * image listeners and ChartPagerAdapter read and set the url, loaded and bitmap state.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ro.ralbenex.android.components.coverflow.CoverFlowItem;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.util.tools.ChartDataCallback;
import ro.ralbenex.util.tools.ContractCache;

public class CoverChartItem extends CoverFlowItem implements ResponseHandler, ChartDataCallback
{
    String url;
    boolean loaded;
    Bitmap bitmap;
    private String chartId;
    private int position;

    private Quote quote;

    private CoverFlowHost listener;

    public CoverChartItem(Context context, String url, Quote quote, int position, CoverFlowHost listener)
	{
		super(context);
        this.quote = quote;
        this.position = position;
        this.listener = listener;
        // chartId keeps the currency as it was at construction; the later rename in
        // onContractDetails changes only the quote.
        this.chartId = quote.getCurrency();
		this.url = url;

		ChartBitmapListener imageListener = new ChartBitmapListener(this);
        ChartErrorListener errorListener = new ChartErrorListener(this);


        // Asks the contract cache to resolve the symbol; the result comes back through
        // onContractDetails.
        ContractCache.getInstance().requestContract(chartId, this,true);

	}

    @Override
    public void onContractDetailsError(String sourceSymbol, String destinationSymbol)
    {
        // NOOP
    }

    @Override
    public void onContractDetails(String sourceSymbol, boolean isMetal)
    {
        if (listener != null)
        {
            // The resolved symbol overwrites the quote's currency, which later selections use as
            // the title; the host must be a CoverFlowFragment for the cast below.
            String newChartId = ContractCache.getInstance().getSymbol(sourceSymbol);
            quote.setCurrency(newChartId);
            ((CoverFlowFragment) listener).onChartLoaded(newChartId, position);
        }
    }

    @Override
    public void onJson(JSONObject json, RequestType type)
    {
        // NOOP
    }

    @Override
    public void onResponse(VolleyError error, RequestType type)
    {
        // NOOP
    }

    @Override
    public void onError(ServerError error)
    {
        // NOOP
    }

    @Override
	protected Bitmap loadBitmap()
	{
		// Null until a download succeeds, and null again after reset.
		return bitmap;

	}

    public void reset()
    {
        if (context == null)
            context = null;
        bitmap = null;
        loaded = false;
    }

    public String getChartId()
    {
        return chartId;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void setLoaded(boolean loaded)
    {
        this.loaded = loaded;
    }

    public void setBitmap(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }
}
