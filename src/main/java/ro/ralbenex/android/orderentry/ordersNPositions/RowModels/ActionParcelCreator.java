package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Instantiates an array of model objects created from a <i>Parcel</i>.
 */
final class ActionParcelCreator implements Parcelable.Creator<OrderEntryAction> {

    /**
     * Delegates to the Parcel constructor, which looks the order or fill up again in the current
     * portfolio.
     */
    @Override
    public OrderEntryAction createFromParcel(Parcel in) {
        return new OrderEntryAction(in);
    }

    @Override
    public OrderEntryAction[] newArray(int size) {
        return new OrderEntryAction[size];
    }
}
