/*
 * A WebView that hosts the full HTML5 chart for a contract, with a centred indeterminate progress
 * bar on top. Both constructors run initView. It wires FullChartWebClient, registers a
 * ChartOptions object under the JavaScript name QSTAndroid, turns caching off and loads the URL
 * that ChartManager builds for the current quote's symbol. reloadChart and loadSymbol rebuild that
 * URL and load it again. After each complete load the client calls requestScaleData.
 * applyChartColors and applyChartState call setChartColorsJson and setChartStateJson, so they act
 * only on a page that defines those functions.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import equotes.cme.android.R;

import java.util.Objects;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;

@SuppressLint({"SetJavaScriptEnabled"})
public class Html5FullChartWebView extends WebView {
	private String currentUrl = "";
	private FullChartWebClient client;
	ProgressBar progressBar;

	// Order matters: the client exists before setWebViewClient, and the progress bar exists before
	// loadUrl, so the onPageStarted that follows can show it.
	private void initView() {
		this.client = new FullChartWebClient(this, null);

		this.progressBar = new ProgressBar(getContext());

		this.progressBar.setIndeterminate(true);
		this.progressBar.setIndeterminateDrawable(getContext().getResources()
				.getDrawable(R.drawable.progress_bar));

		// -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the bar sits centred in a frame
		// that fills the view (-1, MATCH_PARENT).
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);

		params.gravity = 17;

		FrameLayout fl = new FrameLayout(getContext());

		fl.addView(this.progressBar, params);

		addView(fl, new ViewGroup.LayoutParams(-1, -1));

		WebSettings settings = getSettings();

		// With the HTTP cache and app cache off, and the cache cleared below, every load fetches
		// the chart again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);

		settings.setJavaScriptEnabled(true);

		addJavascriptInterface( new ChartOptions(), "QSTAndroid");

		clearCache(true);

		setWebViewClient(this.client);

		// The background comes from the theme's colorBackground value, and Color.parseColor throws
		// IllegalArgumentException if that string is not a colour it accepts.
		setBackgroundColor(Color.parseColor(ChartSettings.getInstance()
				.getCurrentTheme().getColor("colorBackground").getValue()));

		// With no current quote the contract stays empty, and the URL is built with an empty
		// symbol.
		String contract = "";

		if (QuoteDetailManager.getInstance().getCurrentQuote() != null) {
			contract = QuoteDetailManager.getInstance().getCurrentQuote()
					.getSymbol();
		}

		this.currentUrl = ChartManager.getInstance().buildDefaultChartUrl(
				contract, false, ChartType.HTML5_FULL_CHART);

		Logger.log("CHART Load Full Chart URL "+ this.currentUrl, null, null);

		loadUrl(this.currentUrl);
	}

	// client.webView is this view. The page runs getScaleData() and its result goes to the shared
	// ScaleDataCallback instance.
	public void requestScaleData() {
		this.client.webView.evaluateJavascript("getScaleData()",
				ScaleDataCallback.INSTANCE);
	}

	public void applyChartColors() {
		Objects.requireNonNull(this.client);
		String colorStr = ChartManager.getInstance().buildColorJson();
		System.out.println("Chart colors "+ colorStr);
		// The JSON is placed between single quotes in the script text, so it must contain no
		// unescaped single quote.
		this.client.webView.evaluateJavascript(
				"setChartColorsJson('"+ colorStr+ "')", null);
		Logger.log(ChartManager.getInstance().buildColorJson(), null,
				ThemesChartWebView.class);
	}

	public void applyChartState() {
		Objects.requireNonNull(this.client);
		String chartStateJSON = ChartManager.getInstance().buildChartJson();
		// Same quoting rule as in applyChartColors. The state JSON is built again just for the
		// debug log below.
		this.client.webView.evaluateJavascript(
				"setChartStateJson('"+ chartStateJSON+ "')", null);
		Log.d("CHART Set Chart State  ", ChartManager.getInstance()
				.buildChartJson());
	}

	// Both constructors end with initView, so the first page load starts during construction.
	public Html5FullChartWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public Html5FullChartWebView(Context context) {
		super(context);

		initView();
	}

	// Like initView, this uses an empty contract when there is no current quote.
	public void reloadChart() {
		String contract = "";

		if (QuoteDetailManager.getInstance().getCurrentQuote() != null) {
			contract = QuoteDetailManager.getInstance().getCurrentQuote()
					.getSymbol();
		}

		this.currentUrl = ChartManager.getInstance().buildDefaultChartUrl(
				contract, false, ChartType.HTML5_FULL_CHART);

		loadUrl(this.currentUrl);
	}

	// Same as reloadChart, but it uses the given symbol instead of the current quote's.
	public void loadSymbol(String symbol) {
		this.currentUrl = ChartManager.getInstance().buildDefaultChartUrl(
				symbol, false, ChartType.HTML5_FULL_CHART);

		loadUrl(this.currentUrl);
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
}
