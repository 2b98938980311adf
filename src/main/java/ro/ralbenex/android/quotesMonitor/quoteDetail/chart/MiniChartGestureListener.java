/*
 * Gesture handler for MiniChartWebView. A double tap reloads the chart at the view's current size
 * in dp. A fling is passed to the quote-detail screen's gesture listener, and its result is
 * returned.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.view.MotionEvent;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.quotes.detail.QuoteDetailManager;

class MiniChartGestureListener
	 extends android.view.GestureDetector.SimpleOnGestureListener
{
	WeakReference chartRef;
	final MiniChartWebView chart;

	public MiniChartGestureListener(MiniChartWebView chart)
	{
		// chart is read from the weak reference at once, while the caller still holds the view, so
		// it is not null. The strong field then keeps the view reachable for as long as the
		// listener lives.
		this.chartRef = new WeakReference(chart);
		this.chart = (MiniChartWebView)this.chartRef.get();
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// loadChart returns without loading if the contract is missing or either size is 0.
		this.chart.loadChart(this.chart.getChartWidthPx(), this.chart.getChartHeightPx());
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return QuoteDetailManager.getInstance().getGestureListener().onFling(e1, e2, velocityX,
				velocityY);
	}
}
