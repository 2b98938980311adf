/*
 * Display row for a single order, keeping the order both in its own field and in the inherited
 * item. It maps the order's status to a color int, a "#RRGGBB" string and a bulb icon, each by
 * testing status predicates in a fixed order and taking the first match. toString renders the
 * order as HTML font tags using those colors, and refresh swaps in the account's current order
 * with the same id. The remaining getters hand single order fields to the view under their own
 * names.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import android.content.Context;

import androidx.core.content.ContextCompat;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.OrderStatus;

public class OrderRow extends BaseRow {

	private Order order;

	/**
	 * Returns a resolved color int, not a resource id. The first matching status wins, so an order
	 * that is both pending and partially filled gets the pending color, and an order matching none
	 * stays black.
	 */
	public int getColor() {
		int color = R.color.black;
		Context context = CVSApplication.getInstance().getApplicationContext();
		if (OrderStatus.getInstance().isPending((Order) item) == true) {
			color = R.color.pending_order_color;
		} else if (OrderStatus.getInstance().isPartiallyFilled((Order) item)) {
			color = R.color.partialy_filled_order_color;
		} else if (OrderStatus.getInstance().isCancelRequested((Order) item)) {
			color = R.color.replaced_order_color;
		} else if (OrderStatus.getInstance().isRejected((Order) item)) {
			color = R.color.rejected_order_color;
		} else if (OrderStatus.getInstance().isCanceled((Order) item)
				|| OrderStatus.getInstance().isCancelRequested((Order) item)) {
			color = R.color.cancelled_order_color;
		} else if (OrderStatus.getInstance().isNewOrder((Order) item)) {
			color = R.color.new_order_color;
		}
		return ContextCompat.getColor(context, color);
	}

	@Override
	public String toString() {
		// A null order yields an empty string rather than markup.
		if (this.order == null) {
			return "";
		} else {
			StringBuilder result = new StringBuilder();
			// The side text uses the shared buy or sell color, while quantity, contract, premium
			// and order type share one font tag in the status color from getHexColor.
			String color = order == null || order.isBuy() ? buyColor
					: sellColor;
			result.append("<font color=\""
					+ color
					+ "\">" + order.getSide() + "</font> ");

			result.append("<font color=\"" + this.getHexColor()
					+ "\"> " + order.getQuantity() + " ");

			result.append(order.getContract() + " ");
			// Market orders carry no premium, so that field is left out of the text.
			if (!order.isMarket()) {
				result.append(order.getPremium() + " ");
			}
			result.append(order.getOrderType()).append("</font>");
			// Stop-with-limit orders get their last message appended in a second status-colored
			// tag.
			if (order.isStopWithLimit()) {
				result.append("<font color=\"").append(this.getHexColor())
						.append("\"> ").append(order.getLastMessage())
						.append("</font>");
			}
			return result.toString();
		}
	}

	protected OrderRow(Order item) {
		super(item);
		this.order = item;
	}

	@Override
	protected String getHexColor() {
		Context con = CVSApplication.getInstance().getApplicationContext();
		// Uses the same first-match order as getColor, except that the canceled branch tests
		// isCanceled alone. Each branch turns the ARGB int into "#RRGGBB" by deleting the alpha
		// digits, and an order matching no status gets "#605E66".
		if (OrderStatus.getInstance().isPending((Order) item)) {
			StringBuffer hexValue = new StringBuffer("#" + Integer.toHexString(ContextCompat.getColor(con, R.color.pending_order_color)));
			hexValue.delete(1, 3);
			return hexValue.toString();
		} else if (OrderStatus.getInstance().isPartiallyFilled((Order) item)) {
			StringBuffer hexValue = new StringBuffer("#" + Integer.toHexString(ContextCompat.getColor(con, R.color.partialy_filled_order_color)));
			hexValue.delete(1, 3);
			return hexValue.toString();
		} else if (OrderStatus.getInstance().isCancelRequested((Order) item)) {
			StringBuffer hexValue = new StringBuffer("#" + Integer.toHexString(ContextCompat.getColor(con, R.color.replaced_order_color)));
			hexValue.delete(1, 3);
			return hexValue.toString();
		} else if (OrderStatus.getInstance().isRejected((Order) item)) {
			StringBuffer hexValue = new StringBuffer("#" + Integer.toHexString(ContextCompat.getColor(con, R.color.rejected_order_color)));
			hexValue.delete(1, 3);
			return hexValue.toString();
		} else if (OrderStatus.getInstance().isCanceled((Order) item)) {
			StringBuffer hexValue = new StringBuffer("#" + Integer.toHexString(ContextCompat.getColor(con, R.color.cancelled_order_color)));
			hexValue.delete(1, 3);
			return hexValue.toString();
		} else if (OrderStatus.getInstance().isNewOrder((Order) item)) {
			StringBuffer hexValue = new StringBuffer("#" + Integer.toHexString(ContextCompat.getColor(con, R.color.new_order_color)));
			hexValue.delete(1, 3);
			return hexValue.toString();
		}
		return "#605E66";
	}

	@Override
	public void refresh() {
		// Looks the order up again by id in the current account and stores the result in item too,
		// so getId, getLabel and equals in BaseRow see the same order as this class.
		this.order = OrdersNPositionsManager.getInstance().getAccount()
				.findOrderById(this.order.getOrderId());
		this.item = this.order;
	}

	public String getAccount() {
		return this.order.getAccount();
	}

	public String getSymbol() {
		return this.order.getExchange();
	}

	public String getCurrency() {
		return this.order.getGoodTill();
	}

	public String getSide() {
		return this.order.getTimeInForce();
	}

	public String getQuantityText() {
		return this.order.getStatus();
	}

	/**
	 * Canceled is tested before open, new and partially filled, so where predicates overlap the
	 * earlier icon wins; unmatched orders fall back to the cancelled bulb.
	 */
	public int getBulbIcon() {
		if (OrderStatus.getInstance().isCanceled(this.order)) {
			return R.drawable.cancelled_by_light_bulb;
		} else if (OrderStatus.getInstance().isPending(this.order)) {
			return R.drawable.pending_cancel_by_light_bulb;
		} else if (OrderStatus.getInstance().isOpen(this.order)) {
			return R.drawable.new_order_light_bulb;
		} else if (OrderStatus.getInstance().isNewOrder(this.order)) {
			return R.drawable.new_order_light_bulb;
		} else if (OrderStatus.getInstance().isRejected(this.order)) {
			return R.drawable.rejected_light_bulb;
		} else if (OrderStatus.getInstance().isCancelRequested(this.order)) {
			return R.drawable.cancelled_by_light_bulb;
		} else if (OrderStatus.getInstance().isPartiallyFilled(this.order)) {
			return R.drawable.partially_filled_light_bulb;
		}
		return R.drawable.cancelled_by_light_bulb;
	}

	public String getOrderId() {
		return this.order.getOrderId();
	}

	public String getExchange() {
		return this.order.getDestination();
	}

	public String getTimeText() {
		return this.order.getSymbol();
	}

	public String getNote() {
		return this.order.getSubStatus();
	}
}
