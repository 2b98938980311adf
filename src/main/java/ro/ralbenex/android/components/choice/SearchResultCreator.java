/*
 * Rebuilds SearchResult objects from a Parcel for SearchResult.CREATOR and makes SearchResult
 * arrays of a given size.
 */
package ro.ralbenex.android.components.choice;

import android.os.Parcel;
import android.os.Parcelable;

final class SearchResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new SearchResult(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new SearchResult[size];
    }
}
