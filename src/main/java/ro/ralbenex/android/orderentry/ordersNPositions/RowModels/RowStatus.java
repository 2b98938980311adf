/*
 * Row display state, either normal or flipped; rows start normal.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

public enum RowStatus {
	StatusNormal, StatusFlipped
}
