/*
 * Page-load callbacks for Html5FullChartWebView. When a page starts, the client shows the view's
 * progress bar. When a page finishes with progress at 100, it hides the bar and asks the page for
 * its scale data. It reads the view's package-private progressBar directly. initView creates that
 * bar before it calls loadUrl.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class FullChartWebClient extends WebViewClient {

	final Html5FullChartWebView webView;
	public static final int INITIAL_PROGRESS = 0;

	FullChartWebClient(Html5FullChartWebView webView, ChartStubA stub) {
		this.webView = webView;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		webView.progressBar.setVisibility(View.VISIBLE);

		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// A finish callback that comes at lower progress leaves the bar showing and sends no scale
		// request.
		if (webView.getProgress() == 100) {
			webView.progressBar.setVisibility(View.GONE);
			// A loaded page has its price scale, which the orders overlay is built from.
			webView.requestScaleData();
		}
	}
}
