/*
 * Names the filter categories: three for positions and six for order states.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.filters;

public enum FilterKind {
	FilterKindFillPositions, FilterKindStartOfDayPositions,

	FilterKindWorkingOrders, FilterKindCanceledOrders,
	FilterKindCancelledReplacedOrders, FilterKindRejectedOrders,
	FilterKindSuspendedOrders, FilterKindParkedOrders,FilterKindNetPositions;
}
