/*
 * Draws a 270-degree arc and rotates it by rescheduling one Runnable through the Drawable
 * callback. start schedules the first frame, each frame moves the rotation on and schedules the
 * next while running is true, and stop clears the flag and the pending frame. draw reads the
 * parent's targetOffset, so the ring follows the layout's pull distance.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.search_view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.core.content.ContextCompat;

import equotes.cme.android.R;

import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersHost;

/**
 * Spinner of the pull-to-search layout: an open ring, centred in the pulled-down gap, that turns
 * while the layout is refreshing.
 */
public class ProgressDrawable extends Drawable implements Animatable {

    /**
     * Works out to about 60 frames a second. At 8 degrees per frame, a full turn takes 45 frames,
     * roughly 0.72 seconds.
     */
    private static final long FRAME_DELAY = 16;
    private static final float STEP_DEGREES = 8f;

    private final PullSearchLayout parent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float radius;
    private float rotation;
    private boolean running;

    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            rotation = (rotation + STEP_DEGREES) % 360f;
            invalidateSelf();
            // A frame that is already running when stop is called sees the flag and schedules no
            // further frame.
            if (running) {
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DELAY);
            }
        }
    };

    public ProgressDrawable(OrdersHost host, PullSearchLayout parent) {
        this.parent = parent;
        // Sizes are in dp: at a density of 2, the radius is 24 px and the stroke 6 px.
        float density = parent.getResources().getDisplayMetrics().density;
        radius = 12 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.oe_connection_status_loading_portfolio));
    }

    @Override
    public void draw(Canvas canvas) {
        float centerX = getBounds().exactCenterX();
        // Half of targetOffset below the bounds' top puts the centre midway down the gap. For
        // example, a targetOffset of 120 puts it 60 px down.
        float centerY = getBounds().top + parent.targetOffset / 2f;
        ring.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(ring, rotation, 270f, false, paint);
    }

    @Override
    public void start() {
        // Without the guard, a second start would queue a second frame chain and double the speed.
        if (!running) {
            running = true;
            scheduleSelf(nextFrame, SystemClock.uptimeMillis() + FRAME_DELAY);
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(nextFrame);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
