/*
 * Animation that slides the pull layout's content from startOffset down to targetOffset.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.search_view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    final PullSearchLayout layout;
    ExpandAnimation(PullSearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int targetTop = layout.targetOffset;
        int startTop = layout.startOffset;
        // Linear target for this frame, e.g. startOffset 0, targetOffset 128 and time 0.5 give 64;
        // subtracting the current top turns it into the relative move offsetContent expects.
        int endTarget = startTop + (int) ((targetTop - startTop) * interpolatedTime);
        int offset = endTarget - layout.contentView.getTop();

        layout.offsetContent(offset, false);
    }
}
