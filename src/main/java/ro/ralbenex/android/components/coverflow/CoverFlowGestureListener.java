/*
 * Gesture listener for one cover item: a double tap sends the local broadcast
 * action_cover_chart_double_tapped with the item id under cover_chart_loaded_id, using the item's
 * context. onDown returns true so the detector keeps receiving the rest of the gesture and can
 * recognise the double tap.
 */
package ro.ralbenex.android.components.coverflow;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;

class CoverFlowGestureListener extends GestureDetector.SimpleOnGestureListener {
    WeakReference itemRef;
    final CoverFlowItem item;

    CoverFlowGestureListener(CoverFlowItem item) {
        this.itemRef = new WeakReference(item);
        this.item = (CoverFlowItem) this.itemRef.get();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Intent intent = new Intent("action_cover_chart_double_tapped");
        intent.putExtra("cover_chart_loaded_id", this.item.getId());
        LocalBroadcastManager.getInstance(this.item.context).sendBroadcast(intent);
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return super.onDoubleTapEvent(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }
}
