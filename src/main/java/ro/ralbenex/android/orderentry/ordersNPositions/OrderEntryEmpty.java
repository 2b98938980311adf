/*
 * Declares an empty package-private class with no members or behavior.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

class OrderEntryEmpty
{
}
