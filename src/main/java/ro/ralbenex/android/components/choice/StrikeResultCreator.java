/*
 * Rebuilds StrikeResult objects from a Parcel and makes StrikeResult arrays of a given size for
 * unparcelling.
 */
package ro.ralbenex.android.components.choice;

import android.os.Parcel;
import android.os.Parcelable;

final class StrikeResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new StrikeResult(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new StrikeResult[size];
    }
}
