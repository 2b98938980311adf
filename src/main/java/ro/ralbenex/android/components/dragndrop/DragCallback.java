/*
 * Callbacks for a dragged list row: start, end, and a drop that carries its start and end
 * positions.
 */
package ro.ralbenex.android.components.dragndrop;

import android.view.View;
import android.widget.ListView;

public interface DragCallback {
    void onRowDropped(int initialPosition, int finalPosition, ListView v);

    void onDragStart(View v);
    void onDragEnd(View v);
}
