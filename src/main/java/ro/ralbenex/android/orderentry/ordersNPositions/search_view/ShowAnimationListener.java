package ro.ralbenex.android.orderEntry.ordersNPositions.search_view;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final PullSearchLayout layout;

    ShowAnimationListener(PullSearchLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        layout.progressView.setVisibility(View.VISIBLE);
    }

    /**
     * A refresh still on starts the spinner and, if requested, clears refreshing on
     * parentCallback.layout and opens the search box of its screen. A refresh cancelled during
     * the expand hides progress and collapses.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (layout.refreshing) {
            layout.progressDrawable.start();
            if (layout.notifyParent && layout.parentCallback != null) {
                layout.parentCallback.layout.setRefreshing(false);
                layout.parentCallback.host.setSearchMode(true);
            }
        } else {
            layout.progressDrawable.stop();
            layout.progressView.setVisibility(View.GONE);
            layout.startHideAnimation();
        }
        // Keeps contentTop equal to the content's final position.
        layout.contentTop = layout.contentView.getTop();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
