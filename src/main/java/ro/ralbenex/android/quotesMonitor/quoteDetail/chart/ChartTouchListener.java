/*
 * Sends each touch event to the owning fragment's gestureDetector; the view treats the event as
 * consumed only when the detector returns true.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.view.MotionEvent;
import android.view.View;

public final class ChartTouchListener implements View.OnTouchListener {
    public final Html5ChartFragment owner;

    public ChartTouchListener(Html5ChartFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.owner.gestureDetector.onTouchEvent(event);
    }
}
