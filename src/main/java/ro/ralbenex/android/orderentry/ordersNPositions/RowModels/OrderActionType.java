package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

/**
 * OE supported contextual order actions.
 */
public enum OrderActionType {
    /**
     * Contextual actions offered on order and position rows.
     */
    ACTION_PLACE_ORDER, ACTION_CANCEL_ORDER, ACTION_CANCEL_REPLACE_ORDER, ACTION_MARK_FILL_AS_REPORTED;

}
