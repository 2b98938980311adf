package ro.ralbenex.android.components;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height linearly from startHeight to endHeight over 300 ms, while capping the
 * message text's max height at the new height minus extraOffset and fading it from 0.7 to full
 * opacity.
 */
public class ExpandAnimation extends Animation {
    final ExpandableTextView expandableTextView;
    private final View target;
    private final int startHeight;
    private final int endHeight;

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Example: start 100, end 300, interpolatedTime 0.5 gives 100 + 200 * 0.5 = 200, so the
        // text max height is 200 - extraOffset and alpha 0.85.
        int newHeight = (int) (((float) this.startHeight) + (((float) (this.endHeight - this.startHeight)) * interpolatedTime));
        this.expandableTextView.eventMessageTextView.setMaxHeight(newHeight - this.expandableTextView.extraOffset);
        if (Float.compare(0.7f, 1.0f) != 0) {
            this.expandableTextView.eventMessageTextView.setAlpha((interpolatedTime * 0.3f) + 0.7f);
        }
        // Writing the layout height and calling requestLayout resizes the target each frame, which
        // is why willChangeBounds returns true.
        this.target.getLayoutParams().height = newHeight;
        this.target.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    public ExpandAnimation(ExpandableTextView expandableTextView, View target, int startHeight, int endHeight) {
        this.expandableTextView = expandableTextView;
        this.target = target;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        setDuration(300);
    }
}
