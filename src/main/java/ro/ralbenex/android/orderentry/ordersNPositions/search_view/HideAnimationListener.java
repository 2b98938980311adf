/*
 * Listener for the collapse animation: stops the spinner when it begins and hides the progress
 * image when it ends.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.search_view;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final PullSearchLayout layout;

    HideAnimationListener(PullSearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.progressDrawable.stop();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.progressView.setVisibility(View.GONE);

        // Resyncs contentTop with the content's real top after the last frame.
        layout.contentTop = layout.contentView.getTop();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
