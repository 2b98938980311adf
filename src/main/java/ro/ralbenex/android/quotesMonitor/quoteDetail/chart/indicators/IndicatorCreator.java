/*
 * Parcelable.Creator for Indicator: createFromParcel hands the parcel to Indicator's parcel
 * constructor and returns null if its JSON fails to parse.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;

import ro.ralbenex.android.about.Logger;

/**
 *  Rebuilds Indicator instances from a Parcel
 *
 */
 final class  IndicatorCreator implements Parcelable.Creator<Indicator>
{

    @Override
    public Indicator createFromParcel(Parcel parcel)
    {
        Indicator ind = null;
        try {
            // The null second argument only selects the parcel constructor.
            ind = new Indicator(parcel, null);
        } catch (JSONException e) {
            // On a parse error the result stays null.
            Logger.logException(e, null);
        }
        return ind;
    }

    @Override
    public Indicator[] newArray(int size)
    {
        return new Indicator[size];
    }
}
