/*
 * The six actions offered by the long-press dialog; QuickActionClickListener switches on them to
 * choose its flow.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

public enum QuickActionType {
    Offset,
    Reverse,
    Cancel,
    CancelReplace,
    CancelReplaceAtMarket,
    MarkAsReported
}
