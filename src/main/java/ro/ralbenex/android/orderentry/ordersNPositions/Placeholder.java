/*
 * Declares an empty package-private class with no members or behaviour.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

class Placeholder {
}
