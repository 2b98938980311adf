/*
 * Parcelable creator that rebuilds ChainResult objects from a Parcel and allocates ChainResult
 * arrays of the requested size.
 */
package ro.ralbenex.android.components.choice;

import android.os.Parcel;
import android.os.Parcelable;

final class YearItemCreator implements Parcelable.Creator {

		@Override
		public Object createFromParcel(Parcel in) {
			return new ChainResult(in);
		}

		@Override
		public Object[] newArray(int size) {
			return new ChainResult[size];
		}
	}
