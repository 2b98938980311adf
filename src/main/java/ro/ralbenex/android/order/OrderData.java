/*
 * Getter interface for order details. Five default getters forward a second name of a key to its
 * order-side name.
 */
package ro.ralbenex.android.order;

/**
 * What an order and a position share, as the order detail screen reads it. Orders and positions
 * name some getters of the same server key differently (CTY, OI, LT, SC, EB, PR); the second name
 * of each pair forwards to the one the order implements.
 */
public interface OrderData {

    String getId();

    String getContract();

    String getQuantity();

    String getSide();

    String getStatus();

    /** CTY */
    String getCurrency();

    /** ID of an order */
    String getOrderId();

    /** LT */
    String getLimitType();

    /** SC */
    String getSymbol();

    /** EB */
    String getExchange();

    /** PR */
    String getPremium();

    default String getOrderNumber() {
        // A class that implements OrderData directly supplies getOrderId and gets this for free.
        // PositionInfo runs the forwarding the other way.
        return getOrderId();
    }

    default String getLast() {
        return getLimitType();
    }

    default String getSalesCode() {
        return getSymbol();
    }

    default String getEnteredBy() {
        return getExchange();
    }

    default String getPrice() {
        return getPremium();
    }
}
