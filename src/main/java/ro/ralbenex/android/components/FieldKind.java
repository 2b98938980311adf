/*
 * Three kinds of field: Price, Quantity and FxQuantity.
 */
package ro.ralbenex.android.components;

public enum FieldKind {
    Price,
    Quantity,
    FxQuantity
}
