package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import java.util.Vector;

import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.LongPosition;
import ro.ralbenex.android.order.NetPosition;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.Position;

/**
 * Maps a domain object to its row type.
 */
public class RowFactory {

	/**
	 * Returns null for types not listed, so callers must check the result.
	 */
	public static BaseRow create(Object item) {
		if (item instanceof Order) {
			return new OrderRow((Order) item);
		} else if (item instanceof LongPosition) {
			return new OpenPositionItem((Position) item);
		} else if (item instanceof BoughtPosition) {
			return new FillItem((BoughtPosition) item);
		} else if (item instanceof NetPosition) {
			return new NetPositionItem((NetPosition) item);
		}
		return null;
	}

	/**
	 * Wraps every domain object of the list in its row, in list order; a net position row also
	 * gets the rows of its fills as children. Objects with no row type are skipped.
	 */
	public static Vector convertVector(Vector items) {
		Vector rows = new Vector();
		for (Object item : items) {
			BaseRow row = create(item);
			if (row == null) {
				continue;
			}
			if (row instanceof NetPositionItem) {
				((NetPositionItem) row).addChildren(convertVector(((NetPosition) item).getFills()));
			}
			rows.add(row);
		}
		return rows;
	}
}
