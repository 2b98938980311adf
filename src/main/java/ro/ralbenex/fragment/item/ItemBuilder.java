/*
 * Fluent builder for TabItem. The constructor makes one item through TabItem's package
 * constructor, and each setter writes one field and returns the builder. build hands back that
 * same instance, so later setter calls still change it.
 */
package ro.ralbenex.fragment.item;

public class ItemBuilder {

	private TabItem item;

	public ItemBuilder() {
		this.item = new TabItem(null);
	}

	public TabItem build() {
		return this.item;
	}

	public ItemBuilder label(String label) {
		this.item.label = label;
		return this;
	}

	public ItemBuilder name(String name) {
		this.item.name = name;
		return this;
	}

	public ItemBuilder iconRes(int iconRes) {
		this.item.iconRes = iconRes;
		return this;
	}

	public ItemBuilder selectedIconRes(int selectedIconRes) {
		this.item.selectedIconRes = selectedIconRes;
		return this;
	}

	public ItemBuilder targetClass(Class<?> targetClass) {
		this.item.targetClass = targetClass;
		return this;
	}
}
