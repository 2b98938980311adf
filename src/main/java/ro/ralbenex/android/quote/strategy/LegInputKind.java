/*
 * Two kinds of leg input: quantity and contract.
 */
package ro.ralbenex.android.quote.strategy;

public enum LegInputKind {
    Quantity, Contract
}
