/*
 * Base for pager items: each gets an id from its identity hash code and a gesture listener bound
 * to itself at construction. Subclasses override loadBitmap to supply the image; the default
 * supplies none.
 */
package ro.ralbenex.android.components.coverflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;

public abstract class CoverFlowItem {
    public Context context;
    private CoverFlowGestureListener gestureListener;
    private String id;

    protected Bitmap loadBitmap() {
        return null;
    }

    public CoverFlowItem(Context context) {
        this.context = context;
        this.id = Integer.toString(System.identityHashCode(this));
        this.gestureListener = new CoverFlowGestureListener(this);
    }

    public GestureDetector.SimpleOnGestureListener getGestureListener() {
        return this.gestureListener;
    }

    public String getId() {
        return this.id;
    }
}
