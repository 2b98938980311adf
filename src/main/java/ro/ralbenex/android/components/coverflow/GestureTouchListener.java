/*
 * Touch listener that hands every event to its GestureDetector and returns the detector's result
 * as whether the event was consumed.
 */
package ro.ralbenex.android.components.coverflow;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    @Override
    public final boolean onTouch(View cx, MotionEvent ev) {
        return this.gestureDetector.onTouchEvent(ev);
    }

    public GestureTouchListener(GestureDetector gestureDetector) {
        super();
        this.gestureDetector = gestureDetector;
    }
}
