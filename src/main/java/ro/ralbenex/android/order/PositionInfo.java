/*
 * Reverses OrderData's forwarding. getOrderNumber, getSalesCode, getEnteredBy and getPrice become
 * abstract again, and the matching order names default to them, so no pair calls itself in a loop.
 */
package ro.ralbenex.android.order;

/**
 * A position seen as OrderData: it implements the position names of the shared keys, and the
 * order names forward to them.
 */
public interface PositionInfo extends OrderData {

    /** CTY */
    String getContractType();

    /** OI */
    @Override
    String getOrderNumber();

    /** LT */
    String getLastTick();

    /** SC */
    @Override
    String getSalesCode();

    /** EB */
    @Override
    String getEnteredBy();

    /** PR */
    @Override
    String getPrice();

    /** The side of the order that closes this position. */
    String getClosingSide();

    @Override
    default String getCurrency() {
        return getContractType();
    }

    @Override
    default String getOrderId() {
        return getOrderNumber();
    }

    @Override
    default String getLimitType() {
        return getLastTick();
    }

    @Override
    default String getLast() {
        // Overridden so that getLast goes straight to getLastTick rather than through
        // getLimitType.
        return getLastTick();
    }

    @Override
    default String getSymbol() {
        return getSalesCode();
    }

    @Override
    default String getExchange() {
        return getEnteredBy();
    }

    @Override
    default String getPremium() {
        return getPrice();
    }
}
