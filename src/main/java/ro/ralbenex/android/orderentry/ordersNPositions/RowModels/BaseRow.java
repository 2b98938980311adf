/*
 * Wraps an order or position as a display row: ids and labels are read from the wrapped item by
 * its runtime type. Equality compares ids, so a row can be matched against orders, positions,
 * other rows, id strings or JSON objects carrying an "ID" field. Subclasses override getHexColor
 * and refresh, and the row status starts as StatusNormal until set from outside.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import androidx.core.content.ContextCompat;

import equotes.cme.android.R;

import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.Position;

public class BaseRow {

	private RowStatus status;
	protected Object item;
	/**
	 * Resolves the buy color to "#RRGGBB": an opaque color such as 0xFF2E7D32 gives "#ff2e7d32",
	 * and deleting indices 1 to 3 removes the alpha "ff", leaving "#2e7d32".
	 */
	protected static final String buyColor = new StringBuffer("#" + Integer.toHexString(ContextCompat.getColor(CVSApplication.getInstance().getApplicationContext(), R.color.op_buy_color))).delete(1, 3).toString();
	protected static final String sellColor = new StringBuffer("#" + Integer.toHexString(ContextCompat.getColor(CVSApplication.getInstance().getApplicationContext(), R.color.op_sell_color))).delete(1, 3).toString();

	public BaseRow copy() {
		try {
			return new BaseRow(this.item);
		} catch (Exception e) {
			Logger.logException(e, null);
		}
		return null;
	}

	protected BaseRow(Object item) {
		status = RowStatus.StatusNormal;
		this.item = item;
	}

	protected String getHexColor() {
		return "";
	}

	/**
	 * A non-null item that is not an Order is cast to Position, so any other item type throws
	 * ClassCastException here.
	 */
	public String getId() {
		if (item == null) {
			return "";
		} else if (item instanceof Order) {
			return ((Order) item).getOrderId();
		} else {
			return ((Position) item).getId();
		}
	}

	public String getLabel() {
		if (item instanceof Order) {
			return ((Order) item).getLimitType();
		} else {
			return ((Position) item).getLastTick();
		}
	}

	public Object getItem() {
		return item;
	}

	/**
	 * Only ids are compared, so two rows wrapping different objects with the same id are equal.
	 */
	@Override
	public boolean equals(Object item) {
		if (item == null) {
			return false;
		}
		if (item instanceof Order) {
			return ((Order) item).getOrderId().equals(this.getId());
		} else if (item instanceof Position) {
			return ((Position) item).getId().equals(this.getId());
		} else if (item instanceof BaseRow) {
			return ((BaseRow) item).getId().equals(this.getId());
		} else if (item instanceof String) {
			return ((String) item).equals(this.getId());
		} else if (item instanceof JSONObject) {
			return ((JSONObject) item).optString("ID").equals(this.getId());
		} else {
			return false;
		}
	}

	public RowStatus getStatus() {
		return status;
	}

	public void setStatus(RowStatus status) {
		this.status = status;
	}

	public void refresh() {
	}
}
