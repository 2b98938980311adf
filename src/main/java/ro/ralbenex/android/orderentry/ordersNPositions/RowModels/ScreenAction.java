/*
 * Names the screens an order entry action can start from, each printing as a display label; quotes
 * monitor and quote detail share "Quote Monitor", so toString cannot tell them apart.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

public enum ScreenAction {
    ACTION_SCREEN_QUOTES_MONITOR("Quote Monitor"), ACTION_SCREEN_QUOTE_DETAIL("Quote Monitor"),
    ACTION_SCREEN_PRICE_LADDER("Price Ladder"), ACTION_SCREEN_OPTIONS_CHAIN("Options Chain"),
    ACTION_SCREEN_ORDERS_N_POSITIONS("Orders & Positions Monitor"), ACTION_SCREEN_ORDER_TICKET("Ticket Entry"),
    ACTION_SCREEN_FULL_CHART("Full Chart"), ACTION_SCREEN_NOTIFICATION_CENTER("Notification Center");

    private final String label;
    ScreenAction(String label) {
        this.label = label;
    }
    @Override
    public String toString() {
        return label;
    }
}
