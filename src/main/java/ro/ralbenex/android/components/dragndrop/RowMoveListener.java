/*
 * Callback for a row moved from one list position to another.
 */
package ro.ralbenex.android.components.dragndrop;

public interface RowMoveListener {
    void onRowMoved(int initialPosition, int finalPosition);
}
