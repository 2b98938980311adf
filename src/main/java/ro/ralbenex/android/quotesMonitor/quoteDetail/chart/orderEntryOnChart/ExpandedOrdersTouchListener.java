/*
 * Touch listener that hands every event on the expanded orders list to a GestureDetector and
 * reports the detector's result as consumed or not. It exposes its layout so the gesture listener
 * can reach the list and the animation.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class ExpandedOrdersTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    final ChartExpandedOrdersLayout layout;

    ExpandedOrdersTouchListener(ChartExpandedOrdersLayout layout, Context ctx) {
        this.layout=layout;
        gestureDetector = new GestureDetector(ctx,
                new ExpandedOrdersGestureListener(this, null));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }


}
