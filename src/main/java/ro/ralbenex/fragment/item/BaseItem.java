/*
 * Navigation item with a name, label, target class and child fragment descriptors. Equality
 * compares names case-insensitively and also matches a plain String name, and toString shows the
 * label.
 */
package ro.ralbenex.fragment.item;

import java.util.LinkedList;

import ro.ralbenex.fragment.FragmentDescriptor;

public class BaseItem {

	public String name;

	public String label;

	public Class targetClass;

	public LinkedList<FragmentDescriptor> children;

	protected BaseItem() {}

	@Override
	public boolean equals(Object item) {

		if	(item != null && (item instanceof BaseItem || item instanceof String)) {

			return this.name.equalsIgnoreCase(item instanceof String ? (String) item : ((BaseItem) item).name);
		}
		return false;
	}

	@Override
	public String toString() {
		return this.label;
	}
}
