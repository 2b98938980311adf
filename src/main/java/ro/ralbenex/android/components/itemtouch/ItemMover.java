/*
 * Declares an empty interface that ItemTouchCallback accepts and casts to DragListAdapter.
 */
package ro.ralbenex.android.components.itemtouch;

public interface ItemMover {

}
