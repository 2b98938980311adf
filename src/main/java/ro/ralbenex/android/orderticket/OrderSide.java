/*
 * Order sides used by the ticket: Buy, Sell and All.
 */
package ro.ralbenex.android.orderticket;

public enum OrderSide {
    Buy, Sell, All
}
