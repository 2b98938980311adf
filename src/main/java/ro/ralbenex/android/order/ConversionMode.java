/*
 * How Position.toOrder sizes the order: the same quantity, or double it.
 */
package ro.ralbenex.android.order;

public enum ConversionMode {
    OFFSET, REVERSE;
}
