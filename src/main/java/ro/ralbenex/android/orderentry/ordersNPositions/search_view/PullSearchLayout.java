/*
 * Lets the user pull its single content view down to start a refresh, with a progress image behind
 * it. onInterceptTouchEvent decides when a downward drag belongs to this layout, onTouchEvent
 * moves the content by a damped amount, and release past triggerDistance starts the expand
 * animation, otherwise the collapse. The animations run on progressView but their frames move
 * contentView through offsetContent, which keeps contentTop in step. While refreshing, drags are
 * clamped between 0 and triggerDistance and upward scrolling is handed back to the content with
 * synthesized events. setProgressDrawable must come before any drag or refresh, since several
 * paths require progressDrawable.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.search_view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import java.util.Objects;

import ro.ralbenex.android.orderEntry.ordersNPositions.SearchLayoutHolder;

public class PullSearchLayout extends ViewGroup {
    /**
     * Fraction of finger travel applied to the content, so a pull moves it half as far as the
     * finger; release compares this damped distance to triggerDistance.
     */
    private static final float DRAG_RATE = .5f;

    /**
     * The one child other than progressView, chosen by ensureContentView; every drag and animation
     * moves this view.
     */
    View contentView;
    SearchLayoutHolder parentCallback;

    private final Animation collapseAnimation = new CollapseAnimation(this);
    private final Animation expandAnimation = new ExpandAnimation(this);
    public int showProgressDuration;
    public int hideProgressDuration;

    ImageView progressView;
    ProgressDrawable progressDrawable;

    /**
     * Content top when the current expand or collapse began; both animations interpolate from
     * here.
     */
    int startOffset;
    /**
     * Content top at which a refresh rests, set equal to triggerDistance in the constructor.
     */
    int targetOffset;
    private Interpolator interpolator;

    /**
     * 64 dp in pixels: how far the damped pull must go to start a refresh, and the ceiling for the
     * content while refreshing.
     */
    private int triggerDistance;
    private float dragProgress;

    private int activePointerId;
    private boolean isBeingDragged;
    private int touchSlop;

    private float initialMotionY;
    /**
     * contentTop at ACTION_DOWN; while refreshing, the content follows this plus the finger's
     * travel.
     */
    private int dragStartTop;
    /**
     * True while a synthesized ACTION_DOWN sent to contentView has not yet been closed by a cancel
     * or up.
     */
    private boolean downDispatched;

    boolean refreshing;
    int contentTop;
    /**
     * Whether the current refresh came from a user pull, in which case the end of the expand tells
     * parentCallback.
     */
    boolean notifyParent;

    public PullSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        interpolator = new DecelerateInterpolator(2.f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        hideProgressDuration =
                showProgressDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        triggerDistance = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getContext().getResources().getDisplayMetrics());
        targetOffset = triggerDistance;
        progressView = new ImageView(context);
        progressView.setVisibility(View.GONE);
        addView(progressView, 0);
        setWillNotDraw(false);

        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    private Animation.AnimationListener showListener = new ShowAnimationListener(this);
    private Animation.AnimationListener hideListener = new HideAnimationListener(this);

    /**
     * Puts the content top at startOffset times (1 - value), ending at 0; e.g. startOffset 128 and
     * value 0.25 give 96. Throws if no progress drawable is set.
     */
    static void applyCollapseProgress(PullSearchLayout layout, float value) {
        int startOffset = layout.startOffset;
        layout.offsetContent(-(int) (startOffset * value) + startOffset - layout.contentView.getTop(), false);
        Objects.requireNonNull(layout.progressDrawable);
    }

    private void handlePointerUp(MotionEvent ev) {
        final int i = ev.getActionIndex();
        final int pointerId = ev.getPointerId(i);
        // Only a lift of the tracked finger matters; tracking moves to the other of the first two
        // pointers, which exist because ACTION_POINTER_UP arrives with at least two.
        if (pointerId == activePointerId) {
            int newIndex = i == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newIndex);
        }
    }

    private void setRefreshingInternal(boolean refreshing, boolean notifyParent) {
        // Repeated calls with the same state do nothing, so a running animation is not restarted.
        if (this.refreshing != refreshing) {
            this.notifyParent = notifyParent;
            ensureContentView();
            this.refreshing = refreshing;
            if (refreshing) {
                Objects.requireNonNull(progressDrawable);
                // The expand starts from wherever the content is now, for instance part way down
                // after a pull.
                startOffset = contentTop;
                expandAnimation.reset();
                expandAnimation.setDuration(showProgressDuration);
                expandAnimation.setInterpolator(interpolator);
                expandAnimation.setAnimationListener(showListener);
                progressView.clearAnimation();
                // The animation is attached to progressView, but its frames move contentView
                // through ExpandAnimation.
                progressView.startAnimation(expandAnimation);
            } else {
                startHideAnimation();
            }
        }
    }

    final void offsetContent(int offset, boolean absolute) {
        contentView.offsetTopAndBottom(offset);
        contentTop = contentView.getTop();
        Objects.requireNonNull(progressDrawable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The content keeps the gesture while it can still scroll up, unless a refresh is showing;
        // this also needs contentView, which measure and layout set.
        if (!isEnabled() || contentView.canScrollVertically(-1) && !refreshing) {
            return false;
        }

        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_MOVE: {
                final int pointerId = activePointerId;
                if (pointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }

                final int pointerIndex = ev.findPointerIndex(pointerId);
                final float y = pointerIndex < 0 ? -1 : ev.getY(pointerIndex);
                if (y == -1) {
                    return false;
                }
                final float yDiff = y - initialMotionY;
                // While refreshing, a downward move, or any move while the content is still pushed
                // down, is taken over so the user can adjust the shown progress.
                if (refreshing) {
                    isBeingDragged = !(yDiff < 0) || contentTop > 0;
                } else if (yDiff > touchSlop && !isBeingDragged) {
                    isBeingDragged = true;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (!refreshing) {
                    // A zero offset moves nothing but resyncs contentTop with the real top before
                    // the gesture.
                    offsetContent(0, true);
                }
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;

                final int pointerIndex = ev.findPointerIndex(activePointerId);
                final float y = pointerIndex < 0 ? -1 : ev.getY(pointerIndex);
                if (y == -1) {
                    return false;
                }
                initialMotionY = y;
                dragStartTop = contentTop;
                downDispatched = false;
                dragProgress = 0;
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isBeingDragged = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                handlePointerUp(ev);
                break;
            }
        }

        // True steals the rest of the gesture from the children and routes it to onTouchEvent.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isBeingDragged) {
            return super.onTouchEvent(event);
        }

        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int actionIndex = event.getActionIndex();
                activePointerId = event.getPointerId(actionIndex);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(event);
                break;
            case MotionEvent.ACTION_DOWN: {
                // No-op
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float y = event.getY(pointerIndex);
                final float yDiff = y - initialMotionY;
                final int targetY;
                if (refreshing) {
                    // Where the finger would put the content: e.g. dragStartTop 128 and a 150
                    // pixel move up give -22.
                    final int top = (int) (dragStartTop + yDiff);
                    if (contentView.canScrollVertically(-1)) {
                        // Content can still scroll up: forward the gesture to it as a down event
                        targetY = -1;
                        // Rebasing on the current finger means the content's own scrolling absorbs
                        // this move, not this layout.
                        initialMotionY = y;
                        dragStartTop = 0;
                        if (!downDispatched) {
                            event = MotionEvent.obtain(event);
                            event.setAction(MotionEvent.ACTION_DOWN);
                            downDispatched = true;
                        }
                        contentView.dispatchTouchEvent(event);
                    } else {
                        // Pushed above the top: pin the content at 0 and let it scroll the rest,
                        // opening the forwarded gesture only once.
                        if (top < 0) {
                            // Send a down event
                            if (!downDispatched) {
                                event = MotionEvent.obtain(event);
                                event.setAction(MotionEvent.ACTION_DOWN);
                                downDispatched = true;
                            }
                            contentView.dispatchTouchEvent(event);
                            targetY = 0;
                        } else if (top > triggerDistance) {
                            targetY = triggerDistance;
                        } else {
                            // Send a cancel event to the content if a down event was forwarded to it
                            targetY = top;
                            if (downDispatched) {
                                event = MotionEvent.obtain(event);
                                event.setAction(MotionEvent.ACTION_CANCEL);
                                downDispatched = false;
                                contentView.dispatchTouchEvent(event);
                            }
                        }
                    }
                } else {
                    // Damped pixels, not a percent: e.g. with triggerDistance and targetOffset
                    // 128, a 400 pixel pull gives 200, so dragProgress 1 and extraOS 72.
                    float originalDragPercent = yDiff * DRAG_RATE;
                    float dragPercent = originalDragPercent / triggerDistance;
                    if (dragPercent < 0) {
                        return false;
                    }
                    dragProgress = Math.min(1f, Math.abs(dragPercent));
                    float extraOS = Math.abs(originalDragPercent) - triggerDistance;
                    float slingshotDist = targetOffset;
                    // Overshoot past the trigger as a fraction of targetOffset, capped at 2; 72 /
                    // 128 gives 0.5625.
                    float tensionSlingshotPercent =
                            Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                    // Eases the overshoot: 0.5625 gives 0.2417, extraMove 61.9 and targetY 189;
                    // the cap of 2 gives 0.5, so targetY never exceeds twice targetOffset.
                    float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
                    float extraMove = slingshotDist * tensionPercent * 2;
                    targetY = (int) (slingshotDist * dragProgress + extraMove);
                    if (progressView.getVisibility() != VISIBLE) {
                        progressView.setVisibility(VISIBLE);
                    }
                    if (originalDragPercent < triggerDistance) {
                        Objects.requireNonNull(progressDrawable);
                    }
                }
                offsetContent(targetY - contentTop, true);
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                final int pointerId = activePointerId;
                if (pointerId == MotionEvent.INVALID_POINTER_ID) {
                    return false;
                }
                final int pointerIndex = event.findPointerIndex(pointerId);
                if (refreshing) {
                    // A forwarded gesture is closed with this up or cancel so the content is not
                    // left mid-gesture.
                    if (downDispatched) {
                        contentView.dispatchTouchEvent(event);
                        downDispatched = false;
                    }
                    return false;
                } else {
                    final float y = event.getY(pointerIndex);
                    // Same damping as the move; with triggerDistance 128 the finger must travel
                    // more than 256 pixels to start a refresh.
                    final float overscrollTop = (y - initialMotionY) * DRAG_RATE;
                    isBeingDragged = false;
                    if (overscrollTop > triggerDistance) {
                        // notifyParent true, so the end of the expand asks parentCallback to enter
                        // search mode.
                        setRefreshingInternal(true, true);
                    } else {
                        refreshing = false;
                        startHideAnimation();
                    }
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    return false;
                }
            }
        }

        return true;
    }

    public void setProgressDrawable(ProgressDrawable drawable) {
        // An active refresh is ended and collapsed before the drawable is swapped.
        if (refreshing) {
            setRefreshingInternal(false, false);
        }
        progressDrawable = drawable;
        progressView.setImageDrawable(drawable);
    }

    final void startHideAnimation() {
        // Collapse from the current top; CollapseAnimation brings the content back to 0.
        startOffset = contentTop;
        collapseAnimation.reset();
        collapseAnimation.setDuration(hideProgressDuration);
        collapseAnimation.setInterpolator(interpolator);
        collapseAnimation.setAnimationListener(hideListener);
        progressView.clearAnimation();
        progressView.startAnimation(collapseAnimation);
    }

    private void ensureContentView() {
        if (contentView != null) {
            return;
        }

        if (getChildCount() > 0) {
            // Keeps the last child that is not progressView; once set, contentView is not chosen
            // again, so children added later are ignored.
            for (int i = 0; i < getChildCount(); i++) {
                final View child = getChildAt(i);
                if (child != progressView) {
                    contentView = child;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureContentView();

        if (contentView == null) return;

        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        final int paddingRight = getPaddingRight();
        final int paddingBottom = getPaddingBottom();

        // Reusing the content's current top carries any offset from offsetContent into the new
        // layout, so a relayout during a pull does not snap it back.
        final int childTop = paddingTop + contentView.getTop();
        final int childWidth = width + paddingLeft - paddingRight;
        final int childHeight = height + paddingTop - paddingBottom + contentView.getTop();

        contentView.layout(paddingLeft, childTop, childWidth, childHeight);
        // The progress image fills the padded area and is never offset; only the content moves
        // over it.
        progressView.layout(paddingLeft, paddingTop, paddingLeft + width - paddingRight, paddingTop + height - paddingBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ensureContentView();

        if (contentView == null) return;

        int widthSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredWidth() - getPaddingRight() - getPaddingLeft(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        contentView.measure(widthSpec, heightSpec);
        progressView.measure(widthSpec, heightSpec);
    }

    public void setParent(SearchLayoutHolder parent) {
        this.parentCallback = parent;
    }

    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            // Programmatic changes pass notifyParent false, so they never trigger the parent's
            // search mode.
            setRefreshingInternal(refreshing, false);
        }
    }
}
