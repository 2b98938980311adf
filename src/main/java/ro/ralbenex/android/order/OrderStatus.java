/*
 * Classifies an order by matching prefixes of its status text, through a lazily created shared
 * instance whose creation is not synchronized. Every check returns false for a null order. The
 * categories overlap: "New Order, Pending Cancel" satisfies isNewOrder, isPending,
 * isCancelRequested and isOpen at once.
 */
package ro.ralbenex.android.order;

/**
 * Checks the state of an Order from its status text.
 *
 */
public class OrderStatus {

    private static OrderStatus status;

    public static OrderStatus getInstance() {
        if (status == null) {
            status = new OrderStatus();
        }
        return status;
    }

    private OrderStatus() {

    }

    public boolean isCanceled(Order order) {
        if (null == order) {
            return false;
        }
        // && binds tighter than ||, so this is true for any status starting "Pending Cancel", or
        // for one starting "Canceled" while the reference date is empty. "New Order, Pending
        // Cancel" does not match here. "Canceled By X" with a reference date counts in
        // isCancelRequested instead.
        return order.getStatus().startsWith("Canceled") && order.getReferenceDate().equals("")
                || order.getStatus().startsWith("Pending Cancel") ? true : false;
    }

    public boolean isNewOrder(Order order) {
        if (null == order) {
            return false;
        }
        // An order with no contract is never reported as new; isOpen applies the same rule.
        if (order.getContract().equals("")) {
        	return false;
        }
        return order.getStatus().startsWith("New Order");
    }

    public boolean isPartiallyFilled(Order order) {
        if (null == order) {
            return false;
        }
        return order.getStatus().startsWith("Partially Filled");
    }

    public boolean isPending(final Order order) {
        if (null == order) {
            return false;
        }
        return order.getStatus().startsWith("Pending New") ||
                order.getStatus().startsWith("Pending Accept") ||
                order.getStatus().startsWith("Replacing") ||
                order.getStatus().startsWith("New Order, Pending Cancel") ||
                order.getStatus().startsWith("Pending Replacement Of") ||
                order.getStatus().startsWith("Pending Replacing") ? true : false;
    }

    public boolean isRejected(Order order) {
        if (null == order) {
            return false;
        }
        return order.getStatus().startsWith("Rejected")
                || order.getStatus().startsWith("Pending Reject")
                || order.getStatus().startsWith("Rejected by Broker") ? true : false;
    }

    public boolean isCancelRequested(Order order) {
        if (null == order) {
            return false;
        }
        // The prefixes are case-sensitive: "Canceled by" qualifies on its own, while "Canceled By"
        // also needs a non-empty reference date.
        return order.getStatus().startsWith("New Order, Pending Cancel") ||
                order.getStatus().startsWith("Canceled by") ||
                (order.getStatus().startsWith("Canceled By") && !order.getReferenceDate().equals("")) ? true : false;
    }

    /**
     * Orders suspended on the user's side; isOpen counts them as open too.
     */
    public boolean isSuspendedUser(Order order) {
        if (null == order) {
            return false;
        }
        return order.getStatus().startsWith("Suspended");
    }

    public boolean isOpen(Order order) {
        if (null == order) {
            return false;
        }
        if (order.getContract().equals("")) {
        	return false;
        }
        // Covers pending, new, replacing, partially filled, suspended and unplaced statuses. A
        // status matching none of these prefixes, such as "Rejected", returns false.
        return order.getStatus().startsWith("Pending New") ||
                order.getStatus().startsWith("New Order") ||
                order.getStatus().startsWith("Pending Replacing") ||
                order.getStatus().startsWith("Pending Replacement Of") ||
                order.getStatus().startsWith("Replacing") ||
                order.getStatus().startsWith("Partially Filled") ||
                order.getStatus().startsWith("Pending Accept") ||
                order.getStatus().startsWith("Suspended") ||
                order.getStatus().startsWith("Unplaced") ? true : false;
    }


}
