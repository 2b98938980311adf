/*
 * Declares an interface with no members, so implementing it adds no behavior.
 */
package ro.ralbenex.android.components.dragndrop;

public interface DragAdapterListener {
}
