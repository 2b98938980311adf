/*
 * Toggles ThemesChartWebView's progress bar. The bar is shown when a page starts and hidden on
 * finish only once the view reports progress 100. A finish at lower progress leaves it showing.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ThemesChartPageClient
	 extends WebViewClient
{

	final ThemesChartWebView chart;

    ThemesChartPageClient(ThemesChartWebView chart, ChartStubC chartStubC)
	{
		this.chart = chart;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		this.chart.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (this.chart.getProgress() == 100) {
			chart.progressBar.setVisibility(View.GONE);
		}
	}
}
