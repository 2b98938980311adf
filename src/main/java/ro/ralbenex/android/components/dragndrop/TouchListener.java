/*
 * Passes only the initial finger-down on a view to the adapter's onDragHandleTouched, together
 * with this row's holder. It returns false so the touched view still receives the event.
 */
package ro.ralbenex.android.components.dragndrop;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final DragListAdapter adapter;
    public final RowViewHolder holder;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.adapter.onDragHandleTouched(this.holder, view, motionEvent);
        }
        return false;
    }

    public TouchListener(DragListAdapter dragListAdapter, RowViewHolder rowViewHolder) {
        this.adapter = dragListAdapter;
        this.holder = rowViewHolder;
    }
}
