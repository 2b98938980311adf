package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.Objects;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;

/**
 * A WebView for the HTML5 themes chart, with JavaScript on, caching off and a background taken
 * from the current theme. A centred large progress bar sits on top, and ThemesChartPageClient
 * toggles it. refreshColors pushes ChartManager's colour JSON into the page's setChartColorsJson.
 * On each size change the view converts the new size to dp and builds a themes chart URL. It uses
 * its own symbol, or the current quote's symbol when none is set. Touches are not consumed by this
 * view.
 */
public class ThemesChartWebView extends WebView
{
	private String symbol = "";
	private int chartWidth;
	private int chartHeight;
	private ThemesChartPageClient client;
	ProgressBar progressBar;
	private Context context;

	/**
	 * Code-only constructor. A null or empty symbol makes size changes use the current quote
	 * instead.
	 */
	public ThemesChartWebView(Context context, String symbol)
	{
		super(context);
		this.context = context;
		this.symbol = symbol;
		this.client = new ThemesChartPageClient(this, null);
		this.chartWidth = 0;
		this.chartHeight = 0;

		WebSettings ws = getSettings();

		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);

		ws.setJavaScriptEnabled(true);

		setWebViewClient(this.client);

		setBackgroundColor(Color.parseColor(ChartSettings.getInstance()
				.getCurrentTheme().getColor("colorBackground").getValue()));

		this.progressBar = new ProgressBar(getContext(), null,
				android.R.attr.progressBarStyleLarge);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);

		params.gravity = 17;

		FrameLayout fl = new FrameLayout(getContext());

		fl.addView(this.progressBar, params);

		addView(fl, new ViewGroup.LayoutParams(-1, -1));
	}

	/**
	 * client.chart is this view. The colour JSON goes between single quotes, so it must contain no
	 * unescaped single quote.
	 */
	public void refreshColors() {
		Objects.requireNonNull(this.client);

		String colorStr = ChartManager.getInstance().buildColorJson();
		System.out.println("Chart colors "+ colorStr);

		this.client.chart.evaluateJavascript(
				"setChartColorsJson('"+ colorStr+ "')", null);
		Logger.log(colorStr, null, ThemesChartWebView.class);
	}

	/**
	 * Also records the symbol in the ChartSettings singleton.
	 */
	public void setSymbol(String symbol) {
		this.symbol = symbol;
		ChartSettings.getInstance().setSymbol(symbol);
	}

	@Override
	protected void onSizeChanged(int w, int h, int previousWidthPx, int previousHeightPx) {
		ChartType chartType = ChartType.HTML5_THEMES_CHART;

		// Without a context, chartWidth and chartHeight keep their previous values.
		if (this.context == null) {
			super.onSizeChanged(w, h, previousWidthPx, previousHeightPx);
			return;
		}

		// The dp conversion truncates, unlike MiniChartWebView, which rounds up. Example: 301 px
		// at density 2.0 gives 150.
		float density = this.context.getResources().getDisplayMetrics().density;
		this.chartWidth = ((int)(w / density));
		this.chartHeight = ((int)(h / density));

		// Without an explicit symbol, fall back to the quote currently shown
		if ((this.symbol == null) || (this.symbol.equals("")))
		{
			// Expects a current quote whenever no symbol is set, because getCurrentQuote() is used
			// without a check.
			ChartManager.getInstance().buildChartUrl(
					QuoteDetailManager.getInstance().getCurrentQuote().getSymbol(), this.chartWidth,
					this.chartHeight, true, chartType);
		}
		else
		{
			ChartManager.getInstance().buildChartUrl(
					this.symbol, this.chartWidth, this.chartHeight, true, chartType);
		}

		super.onSizeChanged(w, h, previousWidthPx, previousHeightPx);
	}

	@SuppressLint({"ClickableViewAccessibility"})
	@Override
	public boolean onTouchEvent(MotionEvent arg0) { return false; }

	@Override
	protected void onWindowVisibilityChanged(int visibility) { super.onWindowVisibilityChanged(visibility); }
}
