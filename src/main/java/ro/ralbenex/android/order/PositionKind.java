/*
 * The position kinds that PositionFactory chooses between from the PK field.
 */
package ro.ralbenex.android.order;

public enum PositionKind {
    NET, OPEN, FILL;
}
