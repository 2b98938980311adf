/*
 * Runs the second half of a flip between two settings panels once the first half ends. It hides
 * fromView, shows toView and gives toView the larger of the two measured heights. It then starts a
 * new FlipAnimation on the layout from -fromDegrees to toDegrees, pivoting on the layout's center.
 * Duration and angles come from the constructor.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import ro.ralbenex.android.components.CVSLinearLayout;
import ro.ralbenex.util.tools.FlipAnimation;

class FlipAnimationListener implements Animation.AnimationListener {
    final Html5ChartFragment chart;
    final CVSLinearLayout layout;
    final View fromView;
    final View toView;
    final int fromDegrees;
    final int toDegrees;
    final long duration;

    @Override
    public void onAnimationEnd(final Animation animation) {

        // chartTypeSettingsBelow is shown exactly when belowSettings is not visible, so at most
        // one of the two shows.
        this.chart.chartTypeSettingsBelow.setVisibility(this.chart.belowSettings.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        this.layout.clearAnimationListener();
        this.fromView.setVisibility(View.GONE);
        this.toView.setVisibility(View.VISIBLE);

        // Leaving the interval panel clears the settings-visible flag that the done button in
        // ChartButtonClickListener checks.
        if (this.fromView == this.chart.intervalSettings) {
            this.chart.setSettingsVisible(false);
        }

        // Heights come from the last measure pass. For example, 120 and 200 fix toView's height at
        // 200.
        final int finalViewHeight = Math.max(this.fromView.getMeasuredHeight(), this.toView.getMeasuredHeight());
        final ViewGroup.LayoutParams layoutParams = this.toView.getLayoutParams();
        layoutParams.height = finalViewHeight;
        this.toView.setLayoutParams(layoutParams);

        final float centerX = this.layout.getWidth() / 2.0f;
        final float centerY = this.layout.getHeight() / 2.0f;
        // Negating fromDegrees starts the second half from the opposite side. For example,
        // fromDegrees 90 and toDegrees 0 turn from -90 to 0.
        final Animation flipAnimation = new FlipAnimation(-this.fromDegrees, this.toDegrees, centerX, centerY, this.layout, this.layout);
        flipAnimation.setDuration(this.duration);
        // setFillAfter keeps the layout at the final angle after the animation ends.
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new DecelerateInterpolator());
        this.layout.startAnimation(flipAnimation);
    }

    /* package-private */ FlipAnimationListener(final Html5ChartFragment chart, final CVSLinearLayout layout, final View fromView,
                                                final View toView, final int fromDegrees, final int toDegrees, final long duration) {
        this.chart = chart;
        this.layout = layout;
        this.fromView = fromView;
        this.toView = toView;
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.duration = duration;

    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        // do nothing
    }
}
