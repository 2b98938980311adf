package ro.ralbenex.android.components;

import android.view.animation.Animation;

/**
 * Sets the message text to 0.7 alpha when the expand animation starts and, when it ends, clears
 * the animation, resets interceptTouch and restores full opacity.
 */
class ExpandAnimationListener implements Animation.AnimationListener {
    final ExpandableTextView expandableTextView;

    @Override
    public void onAnimationStart(Animation animation) {
        // Matches the alpha ExpandAnimation computes at time 0 (0 * 0.3 + 0.7).
        this.expandableTextView.eventMessageTextView.setAlpha(0.7f);
    }

    ExpandAnimationListener(ExpandableTextView expandableTextView) {
        this.expandableTextView = expandableTextView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.expandableTextView.clearAnimation();
        this.expandableTextView.interceptTouch = false;
        this.expandableTextView.eventMessageTextView.setAlpha(1.0f);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
