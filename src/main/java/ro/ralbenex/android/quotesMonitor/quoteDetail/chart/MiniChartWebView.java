/*
 * A WebView that shows a PNG mini chart for one contract, sized in dp from the view's pixel size.
 * The contract comes from attribute 0 of AttrIds.dividerAttrs or from setContract. loadChart
 * builds the URL through ChartManager, shows the progress bar and loads the URL.
 * MiniChartPageClient hides the bar when the page finishes. The first non-zero size triggers a
 * load. When the window becomes visible, the view reloads only if a locally rebuilt URL differs
 * from the last one loaded. A double tap through MiniChartGestureListener always reloads. Every
 * touch goes to the gesture detector and is consumed.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import equotes.cme.android.R;

import java.util.Objects;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.AttrIds;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.prefs.PrefsStore;

public class MiniChartWebView extends WebView {
	private MiniChartPageClient client;
	private GestureDetector gestureDetector;
	/**
	 * Set by the first loadChart that passes its checks. Once it is true, size changes no longer
	 * load on their own.
	 */
	private boolean requested;
	ProgressBar progressBar;
	/**
	 * Pixels per dp, used to turn view sizes into the dp sizes the chart URL takes.
	 */
	private float density;
	/**
	 * URL of the last load. onWindowVisibilityChanged compares it with a rebuilt URL to skip
	 * reloading the same chart.
	 */
	private String lastUrl = "";
	private boolean showProgress;
	String contract;

	public MiniChartWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Attribute index 0 is read as the contract. TypedArray.getString gives null when the
		// layout does not set it.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				AttrIds.dividerAttrs, 0, 0);
		try {
			this.contract = a.getString(0);
		} finally {
			a.recycle();
		}

		this.showProgress = true;
		this.density = getResources().getDisplayMetrics().density;
		this.requested = false;
		this.gestureDetector = new GestureDetector(
				new MiniChartGestureListener(this));

		this.client = new MiniChartPageClient(this);

		setWebViewClient(this.client);

		// In layout-editor previews there is no progress bar and no cache setting.
		if (!isInEditMode()) {
			this.progressBar = new ProgressBar(context);

			this.progressBar.setIndeterminate(true);
			this.progressBar.setIndeterminateDrawable(getResources()
					.getDrawable(R.drawable.progress_bar));

			WebSettings ws = getSettings();
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2,
					-2);

			params.gravity = 17;

			FrameLayout fl = new FrameLayout(getContext());

			fl.addView(this.progressBar, params);

			addView(fl, new ViewGroup.LayoutParams(-1, -1));
		}
	}

	/**
	 * Returns early on a null or empty contract or a 0 size, so callers can pass sizes from a view
	 * that has not been measured. Sizes are in dp, as getChartWidthPx and getChartHeightPx compute
	 * them.
	 */
	public void loadChart(int widthPx, int heightPx) {

		if ((this.contract == null) || ("".equals(this.contract))
				|| (heightPx == 0) || (widthPx == 0)) {
			return;
		}
		if (this.showProgress) {
			this.progressBar.setVisibility(View.VISIBLE);
		}

		String url = ChartManager.getInstance().buildChartUrl(this.contract,
				widthPx, heightPx, true, ChartType.PNG_QUOTE_DETAILS);

		Logger.log("Mini Chart request URL: "+ url, null, getClass());

		if (!this.requested) {
			this.requested = true;
		}

		this.lastUrl = url;

		loadUrl(url);
	}

	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// 0 is View.VISIBLE. Other visibility changes do nothing.
		if (visibility == 0) {
			ChartManager manager = ChartManager.getInstance();
			String contract = this.contract;
			int widthPx = getChartWidthPx();
			int heightPx = getChartHeightPx();
			Objects.requireNonNull(manager);

			// Rebuild the expected chart URL and reload only when it differs from the last one loaded
			String url = "";
			// If the contract or size is missing, url stays empty. That equals the initial
			// lastUrl, and in any case loadChart would return early.
			if ((contract != null) && (!"".equals(contract)) && (widthPx != 0)
					&& (heightPx != 0)) {
				String size = widthPx + "x" + heightPx;
				String indicators = ChartSettings.getInstance().isAutoInterval()
						? IndicatorRepository.getInstance().buildIndicatorsQuery()
						: "";
				String base = AppConfig.getInstance().getServerUrl() + "/chart";
				StringBuilder builder = new StringBuilder(base);
				builder.append("?userid=" + PrefsStore.getDefault().getString("US", ""));
				builder.append("&contract=" + contract);
				String barType;
				// With spread visible, the URL uses the user's period and bar type. Otherwise it
				// uses period day and bar type Bars.
				if (ChartSettings.getInstance().isSpreadVisible()) {
					builder.append("&period=" + ChartSettings.getInstance().getPeriod());
					barType = "&bartype=" + ChartSettings.getInstance().getBarType();
				} else {
					builder.append("&period=day");
					barType = "&bartype=Bars";
				}
				builder.append(barType);
				builder.append("&density=" + ChartSettings.getInstance().getDensity());
				builder.append("&range=" + ChartSettings.getInstance().getIntervalForType());
				builder.append("&size=" + size);
				if (ChartSettings.getInstance().isAutoInterval()) {
					builder.append(indicators);
				}
				// % is escaped before spaces, so the %20 that replaces a space is not turned into
				// %2520. Example: "a b%" becomes "a%20b%25".
				url = builder.append("&encoding=png").toString()
						.replace("%", "%25").replace(" ", "%20");
			}

			if (!url.equals(this.lastUrl)) {
				loadChart(getChartWidthPx(), getChartHeightPx());
			}
		}
	}

	/**
	 * Converts the pixel height to dp and rounds any fraction up. Example: 301 px at density 2.0
	 * gives 150, and the remainder 1.0 makes it 151. An exact multiple such as 300 px gives 150
	 * with no bump, and 0 px gives 0.
	 */
	public int getChartHeightPx() {
		int heightChartPx = (int) (getHeight() / this.density);
		if (getHeight() % this.density != 0.0F)
			heightChartPx++;
		return heightChartPx;
	}

	/**
	 * Same rounding as getChartHeightPx, applied to the width.
	 */
	public int getChartWidthPx() {
		int widthChartPx = (int) (getWidth() / this.density);
		if (getWidth() % this.density != 0.0F) {
			widthChartPx++;
		}
		return widthChartPx;
	}

	/**
	 * Loads at once. Before measuring, the sizes are 0, so nothing loads, and the first
	 * onSizeChanged picks the contract up.
	 */
	public void setContract(String contract) {
		this.contract = contract;

		loadChart(getChartWidthPx(), getChartHeightPx());
	}

	/**
	 * Clears history and the cache before the WebView is detached.
	 */
	protected void onDetachedFromWindow() {
		clearHistory();
		clearCache(true);
		super.onDetachedFromWindow();
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Only the first non-zero size loads. Later resizes wait for a visibility change or a
		// double tap. The rounding matches getChartWidthPx, but it uses the new w and h passed in.
		if ((w != 0) && (h != 0) && (!this.requested)) {
			int heightPx = (int) (h / this.density);
			int widthPx = (int) (w / this.density);
			if (w % this.density != 0.0F) {
				widthPx++;
			}
			if (h % this.density != 0.0F) {
				heightPx++;
			}
			loadChart(widthPx, heightPx);
		}
	}

	@SuppressLint({ "ClickableViewAccessibility" })
	public boolean onTouchEvent(MotionEvent event) {
		this.gestureDetector.onTouchEvent(event);
		return true;
	}
}
