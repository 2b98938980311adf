/*
 * Frame that hosts a CVSViewPager found by id after inflation and lets touches anywhere on it
 * drive the pager. Child drawing is not clipped to child bounds, and the page listener redraws the
 * frame while the pager scrolls. Touch events are shifted so each gesture appears to start at the
 * frame's centre before being handed to the pager.
 */
package ro.ralbenex.android.components.coverflow;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import equotes.cme.android.R;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.CVSViewPager;

public class CoverFlowView extends FrameLayout {

    CVSViewPager pager;
    /**
     * Set by CoverFlowPageListener while the pager is not idle.
     */
    boolean isDragging = false;
    private Point center = new Point();
    private Point touchOrigin = new Point();
    CoverFlowItemListener listener;

    public CoverFlowView(Context context, AttributeSet attr) {
        super(context, attr);
        setClipChildren(false);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public CVSViewPager getPager() {
        return pager;
    }

    public void setListener(CoverFlowItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        try {
            // If the pager is missing or of another type the error is only logged, leaving pager
            // null.
            pager = ((CVSViewPager) findViewById(R.id.viewPager1));
            pager.addOnPageChangeListener(new CoverFlowPageListener(this));
        } catch (Exception e) {
            Logger.logException(e, "CoverFlowView onFinishInflate()");
        }
    }

    @Override
    protected void onSizeChanged(int neww, int newh, int oldw, int oldh) {
        super.onSizeChanged(neww, newh, oldw, oldh);

        // set center location
        center.x = neww / 2;
        center.y = newh / 2;
    }


    /**
     * touchOrigin is only updated on ACTION_DOWN. Example: frame 400x200 gives centre (200,100); a
     * down at (50,30) moves every event of that gesture by (150,70), so the down lands at the
     * centre and later moves keep their offsets from it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchOrigin.x = (int) event.getX();
            touchOrigin.y = (int) event.getY();
        }

        // shift the event so the gesture starts at the view's center
        event.offsetLocation(center.x - touchOrigin.x, center.y - touchOrigin.y);
        return pager.dispatchTouchEvent(event);
    }
}
