/*
 * Uninstantiable type that marks TabItem's package constructor, which is called with null.
 */
package ro.ralbenex.fragment.item;

class ItemMarker {

	private ItemMarker() {}
}
