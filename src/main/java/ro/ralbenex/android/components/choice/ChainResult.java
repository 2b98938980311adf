/*
 * Holds one option chain's id and description, filled from a JSON object by fromJson and carried
 * across state saves as a Parcelable. fromJson returns the same object, so it can be chained after
 * the constructor as the adapter does.
 */
package ro.ralbenex.android.components.choice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;

public class ChainResult implements Parcelable {

    private String chainId;

    private String description;

    public ChainResult() {
        chainId = "";
        description = "";
    }

    public String getDescription() {
        return description;
    }

    public String getChainId() {
        return chainId;
    }

    public ChainResult fromJson(JSONObject jResponse) {
        if (jResponse == null)
            return this;

        try {
            // A missing "CSY" or "DS" key leaves an empty string rather than null.
            chainId = jResponse.optString("CSY", "");
            description = jResponse.optString("DS", "");
        } catch (Exception e) {
            Logger.logError(e, "Error constructing option Chain Type. Continue.");
        }

        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ChainResult{");
        sb.append("mId='").append(chainId).append('\'');
        sb.append(", mDescription='").append(description).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in this order and read back in the same order by the Parcel
        // constructor; changing one order without the other swaps id and description.
        dest.writeString(chainId);
        dest.writeString(description);
    }

    protected ChainResult(Parcel in) {
        this.chainId = in.readString();
        this.description = in.readString();
    }

    public static final Creator CREATOR = new YearItemCreator();
}
