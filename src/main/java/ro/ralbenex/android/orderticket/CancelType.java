/*
 * Enumerates the bulk-cancel choices; each prints as its short label (BUY, SELL or ALL) through
 * toString rather than its constant name.
 */
package ro.ralbenex.android.orderticket;

enum CancelType {

    CancelAllBuys("BUY"),
    CancelAllSells("SELL"),
    CancelAll("ALL");

    private final String label;

    CancelType(String label) {
        this.label = label;
    }

    /**
     * @see java.lang.Enum#toString()
     */
    @Override
    public String toString() {
        return label;
    }
}
