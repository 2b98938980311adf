/*
 * Decides whether one order or position falls in a filter kind, and carries an enabled flag that
 * the filter manager reads to hide matches. Orders are classified through OrderStatus predicates
 * and positions by their subclass; anything else never matches.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.filters;

import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.LongPosition;
import ro.ralbenex.android.order.NetPosition;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.OrderStatus;
import ro.ralbenex.android.order.Position;

public class Filter2 {
	private boolean enabled;
	private FilterKind kind;

	protected Filter2(String cpt, FilterKind kind, boolean enabled) {
		super();
		this.enabled = enabled;
		this.kind = kind;
	}

	/**
	 * Kinds that belong to the other item family return false, such as FilterKindFillPositions on
	 * an Order. FilterKindParkedOrders has no case, so it never matches.
	 */
	public boolean matches(Object itemToCheck) {
		if (itemToCheck instanceof Order) {

			switch (kind) {
			case FilterKindCanceledOrders:
				return OrderStatus.getInstance().isCanceled((Order) itemToCheck);

			case FilterKindCancelledReplacedOrders:
				return OrderStatus.getInstance().isCancelRequested(
						(Order) itemToCheck);

			case FilterKindRejectedOrders:
				return OrderStatus.getInstance().isRejected((Order) itemToCheck);

			case FilterKindSuspendedOrders:
				return OrderStatus.getInstance().isSuspendedUser(
						(Order) itemToCheck);
			case FilterKindWorkingOrders:
				return OrderStatus.getInstance().isOpen((Order) itemToCheck);

			case FilterKindFillPositions:
				return false;

			case FilterKindStartOfDayPositions:
				return false;

			default:
				return false;
			}
		} else if (itemToCheck instanceof Position) {
			switch (kind) {
			case FilterKindFillPositions:
				// Uses instanceof, so subclasses of these position types match too.
				return itemToCheck instanceof BoughtPosition;
			case FilterKindStartOfDayPositions:
				return itemToCheck instanceof LongPosition;
			case FilterKindNetPositions:
				return itemToCheck instanceof NetPosition;

			default:
				return false;
			}
		}
		return false;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
};
