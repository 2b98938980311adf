/*
 * Parcelable holder for one string, taken from the "ID" field of a JSON object, which getCode and
 * getLabel split at square brackets.
 */
package ro.ralbenex.android.components.choice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class StrikeResult implements Parcelable {
    private String value;

    public StrikeResult() {
        this.value = "";
    }

    /**
     * Returns the text between the first "[" and the first "]", so "ABC [12]" gives "12". With no
     * "[", or with the "]" before the "[", it returns an empty string.
     */
    public String getCode() {
        int open = this.value.indexOf("[");
        if(open < 0)
            return "";
        int close = this.value.indexOf("]");
        if(close > open)
            return this.value.substring(open + 1, close);
        return "";
    }

    /**
     * With withoutCode true it cuts at the first "[", so "ABC [12]" gives "ABC " with its trailing
     * space. Otherwise it returns the whole value.
     */
    public String getLabel(boolean withoutCode) {
        if(!withoutCode)
            return this.value;
        int open = this.value.indexOf("[");
        if(open < 0)
            return this.value;
        return this.value.substring(0, open);
    }

    public static final Creator CREATOR = new StrikeResultCreator();

    protected StrikeResult(Parcel in) {
        this.value = in.readString();
    }

    public StrikeResult fromJson(JSONObject obj) {
        this.value = obj.optString("ID", "");
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
    }

    @Override
    public String toString() {
        return "StrikeResult{mValue='" + this.value + '\'' + '}';
    }
}
