/*
 * Hides MiniChartWebView's progress bar when a page finishes and logs the contract that was
 * loaded.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;

class MiniChartPageClient extends WebViewClient {
	WeakReference chartRef;
	final MiniChartWebView chart;

	public MiniChartPageClient(MiniChartWebView chart) {
		this.chartRef = new WeakReference(chart);
		// Read at once while the caller holds the view, so chart is set. The final field holds it
		// strongly from then on.
		this.chart = (MiniChartWebView) chartRef.get();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The bar is null when the view was built in edit mode, because the constructor skips
		// creating it there.
		if (this.chart.progressBar != null) {
			this.chart.progressBar.setVisibility(View.GONE);
		}
		Logger.log(
				"Mini Chart with contract: "+ this.chart.contract
						+" has finished loading", null, MiniChartPageClient.class);
	}
}
