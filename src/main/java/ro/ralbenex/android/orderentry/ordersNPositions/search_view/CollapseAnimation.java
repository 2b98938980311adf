/*
 * Animation that drives the pull layout's collapse: each frame hands the interpolated time to
 * applyCollapseProgress, which moves contentView rather than the view being animated.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.search_view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final PullSearchLayout layout;

    CollapseAnimation(PullSearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        PullSearchLayout.applyCollapseProgress(this.layout, interpolatedTime);
    }
}
