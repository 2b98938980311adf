/*
 * Holds one search result's id and name, read from JSON by fromJson and saved as a Parcelable
 * through SearchResultCreator. getDisplayText chooses between the id alone and "id - name".
 */
package ro.ralbenex.android.components.choice;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class SearchResult implements Parcelable {

    private String resultId;

    private String name;

    public SearchResult() {
        resultId = "";
        name = "";
    }

    public String getDisplayText(boolean includeId) {
        if (includeId)
            return resultId + " - " + name;
        else
            return resultId;
    }

    public String getResultId() {
        return resultId;
    }

    public SearchResult fromJson(JSONObject jResponse) {
        resultId = jResponse.optString("ID", "");
        name = jResponse.optString("NM", "");
        // A missing or empty "NM" falls back to the id, so id "X1" with no name displays "X1 - X1"
        // when names are shown.
        if (name.isEmpty())
            name = resultId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SearchResult{");
        sb.append("mId='").append(resultId).append('\'');
        sb.append(", mName='").append(name).append('\'');
        sb.append('}');
        
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(resultId);
        dest.writeString(name);
    }

    protected SearchResult(Parcel in) {
        this.resultId = in.readString();
        this.name = in.readString();
    }
    public static final Creator CREATOR = new SearchResultCreator();


}
