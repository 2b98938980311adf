/*
 * Declares an empty interface with no methods to implement.
 */
package ro.ralbenex.android.components.itemtouch;

public interface Reorderable {

}
