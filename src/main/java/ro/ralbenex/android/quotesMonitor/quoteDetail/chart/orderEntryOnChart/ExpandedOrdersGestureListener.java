/*
 * Gesture callbacks for the expanded orders list. A mostly horizontal fling of more than 50 px at
 * a speed above 50 pixels per second that goes right deselects every chart order group, starts the
 * layout's slide-out animation and hides the list. A left fling is consumed with no effect.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartManager;

class ExpandedOrdersGestureListener extends
        GestureDetector.SimpleOnGestureListener {
    final ExpandedOrdersTouchListener owner;

    ExpandedOrdersGestureListener(ExpandedOrdersTouchListener touchListener, ListenerMarker marker) {
        this.owner = touchListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float x, float y){
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // All three checks must pass: more horizontal than vertical, more than 50 px of travel and
        // more than 50 px/s of horizontal speed.
        if (Math.abs(dx) > Math.abs(dy) && Math.abs(dx)>50 && Math.abs(x)>50 ) {
            if (dx>0) {

                // The deselection runs before the list is hidden, so no group stays selected once
                // the list is gone.
                for(OrderGroup og: (ArrayList<OrderGroup>) ChartManager.getInstance().getChartSettings().getGroups()){
                    og.setSelected(false);
                }
                owner.layout.ordersListView.startAnimation(owner.layout.slideOutAnimation);
                owner.layout.ordersListView.setVisibility(View.GONE);
          /* right */
            } else {
                /* left */
            }
            return true;
        }
        return false;
    }

    /**
     * onTouch returns this result for DOWN, so returning true keeps the list sending this
     * gesture's later events to the detector.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
