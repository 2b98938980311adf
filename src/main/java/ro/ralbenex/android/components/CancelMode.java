package ro.ralbenex.android.components;

/**
 * CancelMode
 *
 * CancelMode describes different modes for the order replace dialog
 */
public enum CancelMode {
    /**
     * In this mode there is only a cancel action
     */
    CancelOrder,
    /**
     * In this mode the cancel action is combined with a replace action.
     */
    CancelAndReplaceOrder,
    /**
     * In this mode the cancel action is combined with a replace at market
     */
    CancelAndReplaceAtMkt
}
