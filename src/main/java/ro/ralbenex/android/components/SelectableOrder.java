package ro.ralbenex.android.components;

import ro.ralbenex.android.order.Order;

/**
 * SelectableOrder
 *
 * A SelectableOrder is an order together with its selection status.
 */
class SelectableOrder {
	
	Order order;
	private boolean selected;
	
	/**
	 * Instantiate the order
	 * @param order is the order itself
	 */
	public SelectableOrder(Order order) {
		// New orders start selected, so all are in the result unless unticked.
		this.order = order;
		// the default selected value is true
		this.selected = true;
	}
		
	/**
	 * Returns true if the order is selected
	 * @return A boolean representing the Selection status of the order
	 */
	public boolean getSelected() {
		return selected;
	}

	/**
	 * Sets the selection to selected if selected is true
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
