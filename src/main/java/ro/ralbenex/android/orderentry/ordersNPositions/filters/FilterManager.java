/*
 * Holds the app-wide set of nine toggleable filters and a search text, and applies them to order
 * and position rows for display. The singleton is built on the first getInstance call, which
 * creates every filter enabled and then reads each flag from the "opSettings" preferences.
 * getVisibleItems hides rows whose item matches a disabled filter, pulling the current rows from
 * OrdersNPositionsManager, while filterItems narrows a given row list by the search text. Net
 * position rows are handled apart in both, because their child rows are filtered separately and
 * can be kept even when the parent is not.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.filters;

import equotes.cme.android.R;

import java.util.Iterator;
import java.util.Vector;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.BaseRow;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.NetPositionItem;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.PositionItem;
import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.LongPosition;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.prefs.PrefsStore;

public class FilterManager {
	private String searchText;
	/**
	 * Iterated by getVisibleItems and hasHiddenFilters; the public fields below point at the same
	 * Filter2 objects, so callers can toggle one directly.
	 */
	private Vector filters;

	public Filter2 canceledFilter;
	public Filter2 parkedFilter;
	public Filter2 rejectedFilter;
	public Filter2 cancelReplacedFilter;
	public Filter2 suspendedFilter;
	public Filter2 workingFilter;

	public Filter2 fillsFilter;
	public Filter2 netFilter;
	public Filter2 openFilter;

	private static FilterManager instance = null;

	private FilterManager() {
		searchText = "";
		filters = new Vector();
		String text = CVSApplication.getInstance().getString(
				R.string.id_oe_showcanceledorders);
		filters.add(canceledFilter = new Filter2(text,
				FilterKind.FilterKindCanceledOrders, true));
		text = CVSApplication.getInstance().getString(
				R.string.id_oe_showparkedorders);
		filters.add(parkedFilter = new Filter2(text,
				FilterKind.FilterKindParkedOrders, true));
		text = CVSApplication.getInstance().getString(
				R.string.id_oe_showrejectedorders);
		filters.add(rejectedFilter = new Filter2(text,
				FilterKind.FilterKindRejectedOrders, true));
		text = CVSApplication.getInstance().getString(
				R.string.id_oe_showcancelreplaceorders);
		filters.add(cancelReplacedFilter = new Filter2(text,
				FilterKind.FilterKindCancelledReplacedOrders, true));
		text = CVSApplication.getInstance().getString(
				R.string.id_oe_showsuspendedorders);
		filters.add(suspendedFilter = new Filter2(text,
				FilterKind.FilterKindSuspendedOrders, true));
		text = CVSApplication.getInstance().getString(
				R.string.id_oe_showworkingorders);
		filters.add(workingFilter = new Filter2(text,
				FilterKind.FilterKindWorkingOrders, true));

		text = CVSApplication.getInstance().getString(
				R.string.id_oe_showfillstoday);
		filters.add(fillsFilter = new Filter2(text,
				FilterKind.FilterKindFillPositions, true));
		text = CVSApplication.getInstance().getString(
				R.string.id_oe_shownetpositions);
		filters.add(netFilter = new Filter2(text,
				FilterKind.FilterKindNetPositions, true));
		text = CVSApplication.getInstance().getString(
				R.string.id_oe_showstartofdaypositions);
		filters.add(openFilter = new Filter2(text,
				FilterKind.FilterKindStartOfDayPositions, true));

		// Every preference defaults to true, so a missing key leaves that filter enabled; the keys
		// are read exactly as spelled here.
		PrefsStore opSettings = PrefsStore.getNamed("opSettings");
		canceledFilter.setEnabled(opSettings.getBoolean(
				"cancelledOrder", true));
		parkedFilter.setEnabled(opSettings.getBoolean(
				"parkedOrder", true));
		rejectedFilter.setEnabled(opSettings.getBoolean(
				"rejectedOrder", true));
		cancelReplacedFilter.setEnabled(opSettings.getBoolean(
				"cancelledReplacedOrder", true));
		suspendedFilter.setEnabled(opSettings.getBoolean(
				"suspededOrder", true));
		workingFilter.setEnabled(opSettings.getBoolean(
				"workingOrder", true));
		fillsFilter.setEnabled(opSettings.getBoolean("fills", true));
		openFilter
				.setEnabled(opSettings.getBoolean("opens", true));
		netFilter.setEnabled(opSettings.getBoolean("nets", true));

		// Prints a header to standard output and logs the loaded flag of every filter in one
		// message.
		System.out.println("OE Filters: \n");
		String msg = "Show net positions: " + netFilter.isEnabled() + "\n";
		msg += "Show open positions: " + openFilter.isEnabled() + "\n";
		msg += "Show fill positions: " + fillsFilter.isEnabled() + "\n";
		msg += "Show cancelled orders: " + canceledFilter.isEnabled() + "\n";
		msg += "Show cancelled/Replaces Orders: "
				+ cancelReplacedFilter.isEnabled() + "\n";
		msg += "Show working Orders: " + workingFilter.isEnabled() + "\n";
		msg += "Show parked Orders: " + parkedFilter.isEnabled() + "\n";
		msg += "Show rejected Orders: " + rejectedFilter.isEnabled() + "\n";
		msg += "Show suspended Orders: " + suspendedFilter.isEnabled() + "\n";
		Logger.logMessage(msg, null, null);
	}

	/**
	 * Keeps rows whose item text contains the search text. Fields are lowercased but the search
	 * text is not, so it must be given in lower case to match: the search "lmt" finds a limit
	 * order, while "LMT" finds nothing. Rows that are not net rows and whose item is not an Order,
	 * BoughtPosition or LongPosition are dropped, and each element must be a BaseRow or the cast
	 * throws.
	 */
	public Vector filterItems(Vector items) {
		Vector newList = new Vector();
		Iterator<?> it = items.iterator();
		while (it.hasNext()) {
			boolean shouldAddItem = false;
			Object set = it.next();
			BaseRow obj = (BaseRow) set;
			// Empty branch: net rows fall through to the block at the end of the loop, which
			// filters their children.
			if (obj instanceof NetPositionItem) {
				// net positions are filtered together with their children below
			} else if (obj.getItem() instanceof Order) {
				Order order = (Order) obj.getItem();
				// The order type is also matched through a display name. MKT becomes "MARKET /
				// MKT", STOP becomes "STOP", STL becomes "STOP LIMIT / STL", STWL becomes "STOP
				// WITH LIMIT / STWL", and any other type becomes "LIMIT / LMT", so searching
				// "stop" finds all three stop types.
				if (this.searchText.isEmpty()) {
					shouldAddItem = true;
				} else if (order.getStatus().toLowerCase()
						.contains(this.searchText)
						|| order.getSide().toLowerCase()
								.contains(this.searchText)
						|| order.getOrderId().toLowerCase()
								.contains(this.searchText)
						|| order.getDestination().toLowerCase()
								.contains(this.searchText)
						|| order.getPremium().toLowerCase()
								.contains(this.searchText)
						|| order.getCreateDate().toLowerCase()
								.contains(this.searchText)
						|| order.getReferenceDate().toLowerCase()
								.contains(this.searchText)
						||
						// string value of order type
						(!order.getOrderType().equals(OrderType.MKT.name()) ? (order
								.getOrderType().equals(OrderType.STOP.name()) ? "STOP"
								: (order.getOrderType()
										.equals(OrderType.STL.name()) ? "STOP LIMIT / STL"
										: order.getOrderType()
												.equals(OrderType.STWL.name()) ? "STOP WITH LIMIT / STWL"
												: "LIMIT / LMT"))
								: "MARKET / MKT").toLowerCase().contains(
								this.searchText)
						|| order.getLimitType().toLowerCase()
								.contains(this.searchText)
						|| order.getContract().toLowerCase()
								.contains(this.searchText)
						|| order.getTimeInForce().toLowerCase()
								.contains(this.searchText)) {
					shouldAddItem = true;
				}
				if (shouldAddItem) {
					newList.add(obj);
				}
			} else if (obj.getItem() instanceof BoughtPosition) {
				// Fills and start-of-day positions are matched on the same eleven fields.
				BoughtPosition fill = (BoughtPosition) obj.getItem();
				if (this.searchText.isEmpty()) {
					shouldAddItem = true;
				} else if (fill.getStatus().toLowerCase()
						.contains(this.searchText)
						|| fill.getSide().toLowerCase()
								.contains(this.searchText)
						|| fill.getProfitLoss().toLowerCase()
								.contains(this.searchText)
						|| fill.getOrderNumber().toLowerCase()
								.contains(this.searchText)
						|| fill.getPrice().toLowerCase()
								.contains(this.searchText)
						|| fill.getOrderType().toLowerCase()
								.contains(this.searchText)
						|| fill.getLastTick().toLowerCase()
								.contains(this.searchText)
						|| fill.getPositionKind().toLowerCase()
								.contains(this.searchText)
						|| fill.getContract().toLowerCase()
								.contains(this.searchText)
						|| fill.getOrderDate().toLowerCase()
								.contains(this.searchText)
						|| fill.getLifetime().toLowerCase()
								.contains(this.searchText)) {
					shouldAddItem = true;
				}
				if (shouldAddItem) {
					newList.add(obj);
				}
			} else if (obj.getItem() instanceof LongPosition) {
				LongPosition longPosition = (LongPosition) obj.getItem();
				if (this.searchText.isEmpty()) {
					shouldAddItem = true;
				} else if (longPosition.getStatus().toLowerCase()
						.contains(this.searchText)
						|| longPosition.getSide().toLowerCase()
								.contains(this.searchText)
						|| longPosition.getProfitLoss().toLowerCase()
								.contains(this.searchText)
						|| longPosition.getOrderNumber().toLowerCase()
								.contains(this.searchText)
						|| longPosition.getPrice().toLowerCase()
								.contains(this.searchText)
						|| longPosition.getOrderType().toLowerCase()
								.contains(this.searchText)
						|| longPosition.getLastTick().toLowerCase()
								.contains(this.searchText)
						|| longPosition.getPositionKind().toLowerCase()
								.contains(this.searchText)
						|| longPosition.getContract().toLowerCase()
								.contains(this.searchText)
						|| longPosition.getOrderDate().toLowerCase()
								.contains(this.searchText)
						|| longPosition.getLifetime().toLowerCase()
								.contains(this.searchText)) {
					shouldAddItem = true;
				}
				if (shouldAddItem) {
					newList.add(obj);
				}
			}
			if (obj instanceof NetPositionItem) {
				// Children are filtered on the row returned by copy() and replaced there with
				// setChildren; that row, not obj, is what goes into the result.
				NetPositionItem net = (NetPositionItem) obj.copy();
				Vector filteredChildren = new Vector();
				Iterator<PositionItem> itemsIterator = net.getChildrenList()
						.iterator();
				while (itemsIterator.hasNext()) {
					PositionItem positionItem = (PositionItem) itemsIterator
							.next();
					boolean addItem = false;
					// Children match on seven fields of their position, fewer than a standalone
					// fill: order number, order type, last tick and lifetime are not searched.
					if (this.searchText.isEmpty()) {
						addItem = true;
					} else if (positionItem.getPosition().getStatus().toLowerCase()
							.contains(this.searchText)) {
						addItem = true;
					} else if (positionItem.getPosition().getProfitLoss().toLowerCase()
							.contains(this.searchText)) {
						addItem = true;
					} else if (positionItem.getPosition().getContract()
        			.toLowerCase().contains(this.searchText)) {
						addItem = true;
					} else if (positionItem.getPosition().getSide().toLowerCase().contains(this.searchText)) {
						addItem = true;
					} else if (positionItem.getPosition().getPositionKind()
							.toLowerCase().contains(this.searchText)) {
						addItem = true;
					} else if (positionItem.getPosition().getPrice().toLowerCase()
							.contains(this.searchText)) {
						addItem = true;
					} else if (positionItem.getPosition().getOrderDate().toLowerCase().contains(this.searchText)) {
						addItem = true;
					}
					if (addItem) {
						filteredChildren.add(positionItem);
					}
				}
				net.setChildren(filteredChildren);
				shouldAddItem = false;
				// A net row with at least one matching child is always kept. With none, it
				// survives only if the search is empty or its own fields or label match; searching
				// a contract that only the net row carries keeps it with an empty child list.
				if (filteredChildren.isEmpty()) {
					if (this.searchText.isEmpty()) {
						shouldAddItem = true;
					} else if (net.getPosition().getStatus().toLowerCase().contains(this.searchText)) {
						shouldAddItem = true;
					} else if (net.getPosition().getSide().toLowerCase().contains(this.searchText)) {
						shouldAddItem = true;
					} else if (net.getPosition().getOrderNumber().toLowerCase().contains(this.searchText)) {
						shouldAddItem = true;
					} else if (net.getPosition().getPrice().toLowerCase().contains(this.searchText)) {
						shouldAddItem = true;
					} else if (net.getLabel().toLowerCase().contains(this.searchText)) {
						shouldAddItem = true;
					} else if (net.getPosition().getContract().toLowerCase().contains(this.searchText)) {
						shouldAddItem = true;
					} else if (net.getPosition().getLifetime().toLowerCase().contains(this.searchText)) {
						shouldAddItem = true;
					}
					if (shouldAddItem == false) {
						continue;
					}
				}
				newList.add(net);
			}
		}
		return newList;
	}

	/**
	 * Synchronized on the class, so two threads racing the first call share one instance.
	 */
	public static synchronized FilterManager getInstance() {
		if (null == instance) {
			instance = new FilterManager();
		}
		return instance;
	}

	/**
	 * Clears the static instance, so the next getInstance builds a new manager from the stored
	 * preferences. This object's public filter fields then read as null.
	 */
	public void reset() {
		FilterManager.instance = null;
		this.openFilter = null;
		this.fillsFilter = null;
		this.canceledFilter = null;
		this.cancelReplacedFilter = null;
		this.workingFilter = null;
		this.parkedFilter = null;
		this.rejectedFilter = null;
		this.suspendedFilter = null;
		this.netFilter = null;
	}

	/**
	 * Checks every row against all filters: a row is hidden when any filter it matches is
	 * disabled, and _showAll overrides hiding. Ordinary rows are added as they are, and a net row,
	 * when shown, is added as its copy() result.
	 */
	public synchronized Vector getVisibleItems(boolean _showAll) {
		Vector filtered = new Vector();
		Vector items = OrdersNPositionsManager.getInstance().getOrders();
		Iterator<?> itemsIterator = items.iterator();
		Iterator<?> children;
		while (itemsIterator.hasNext()) {
			Object next = itemsIterator.next();
			boolean visible = true;
			Iterator<?> filtersIterator = this.filters.iterator();
			while (filtersIterator.hasNext()) {
				Object object = filtersIterator.next();
				Filter2 filter = (Filter2) object;
				// One disabled match is enough to hide the row, and a row matching no filter stays
				// visible.
				if (filter.matches(((BaseRow) next).getItem())) {
					if (filter.isEnabled() == false) {
						visible = false;
					}
				}
			}
			if (next instanceof NetPositionItem) {
			} else if (_showAll || visible) {
				filtered.add(next);
			}
			if (next instanceof NetPositionItem) {
				NetPositionItem netItem = ((NetPositionItem) next).copy();
				if (!_showAll && visible) {
					filtered.add(netItem);
				} else if (_showAll) {
					filtered.add(netItem);
				}
				// When the net row is visible, its children are filtered by the same rule and set
				// on the copy, so hidden fills drop out under the net row.
				if (!_showAll
						&& visible) {
					Vector<PositionItem> newChildren = new Vector<PositionItem>();
					children = netItem.getChildrenList().iterator();
					while (children.hasNext()) {
						PositionItem child = (PositionItem) children.next();
						boolean childVisible = true;
						filtersIterator = this.filters.iterator();
						while (filtersIterator.hasNext()) {
							Object object = filtersIterator.next();
							Filter2 filter = (Filter2) object;
							if (filter.matches(child.getItem())) {
								if (filter.isEnabled() == false) {
									childVisible = false;
								}
							}
						}
						if (childVisible == true) {
							newChildren.add(child);
						}
					}
					netItem.setChildren(newChildren);
				} else if (!_showAll && !visible) {
					children = ((NetPositionItem) next).getChildrenList()
							.iterator();
					while (children.hasNext()) {
						PositionItem child = (PositionItem) children.next();
						boolean childVisible = true;
						filtersIterator = this.filters.iterator();
						while (filtersIterator.hasNext()) {
							Object object = filtersIterator.next();
							Filter2 filter = (Filter2) object;
							if (filter.matches(child.getItem())) {
								if (filter.isEnabled() == false) {
									childVisible = false;
								}
							}
						}
						if (childVisible == true) {
							filtered.add(child);
						}
					}
				}
			}
		}
		return filtered;
	}

	public void setSearchText(String text) {
		this.searchText = text;
	}

	/**
	 * Returns true as soon as one filter is disabled, whether or not any row matches it.
	 */
	public synchronized boolean hasHiddenFilters() {
		Iterator<?> it = filters.iterator();
		while (it.hasNext()) {
			Object object = it.next();
			Filter2 filter = (Filter2) object;
			if (filter.isEnabled() == false) {
				return true;
			}
		}
		return false;
	}

	public boolean hasSearchText() {
		return !this.searchText.isEmpty();
	}
}
