/*
 * Maps the short codes in order event messages to event types, and prints each type back as its
 * code.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

/**
 * Order event types <i>enum</i> used for parsing order event JSONObject messages.
 */
public enum OrderEventType {

    OrderRemove("OR"), OrderUpdate("OU"), FillRemove("FR"), NewFill("NF"), NetRemove("NR");

    private final String code;

    OrderEventType(String code) {
        this.code = code;
    }

    /**
     * Matches case-insensitively; an unknown or null code returns null, which callers receive as
     * the event type.
     */
    public static OrderEventType fromCode(String code) {
        for (OrderEventType orderEventType : OrderEventType.copyValues()) {
            if (orderEventType.code.equalsIgnoreCase(code)) {
                return orderEventType;
            }
        }
        return null;
    }

    public static OrderEventType[] copyValues() {
        return OrderEventType.values().clone();
    }

    @Override
    public String toString() {
        return code;
    }

}
