/*
 * Tab item that adds normal and selected icon resources to BaseItem's fields.
 */
package ro.ralbenex.fragment.item;

public class TabItem extends BaseItem {

	public int iconRes;

	public int selectedIconRes;

	private TabItem() {}

	TabItem(ItemMarker marker) {
	}
}
