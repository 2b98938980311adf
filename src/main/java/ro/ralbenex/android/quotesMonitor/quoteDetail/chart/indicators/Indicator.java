package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;

/**
 * Each instance of this class is an indicator
 *
 */
public class Indicator extends Object implements Cloneable, Parcelable {


    // THIS IS THE NAME OF THE INDICATOR THAT needs to be displayed on the screen

    private String name;
    /**
     * type is the key in the repository's indicator map, while name is what the screens show.
     */
    private String type;
    private String description;

    private Vector parameters = new Vector<>();
    private JSONObject originalJson;

    @Override
    public Indicator clone() throws CloneNotSupportedException {
        try {
            // Deep copy through the copy constructor. Any exception gives null instead of being
            // thrown.
            return new Indicator(this);
        } catch (Exception e) {
            Logger.logException(e, null);
            return null;
        }
    }

    public JSONObject toJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.put("name", name);
            String p = "";
            if(parameters != null) {
                // Vector.toString gives "[a=1, b=2]". Stripping both brackets leaves "a=1, b=2",
                // and an empty vector leaves "".
                StringBuilder sb = new StringBuilder(parameters.toString());
                sb.deleteCharAt(0);
                sb.deleteCharAt(sb.length()-1);
                p = sb.toString();
            }
            obj.put("params", p);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * Constructs an indicator using a json object
     *
     * @param obj the json object
     */

    public Indicator(JSONObject obj) {
        // The source JSON is kept for parceling. A missing name or description becomes "".
        originalJson = obj;
        name = obj.optString("name");
        description = obj.optString("description");
        JSONObject parameters = obj.optJSONObject("parameters");
        if (parameters != null) {
            Vector<IndicatorParameter> p = new Vector<>();
            // Each key of "parameters" becomes one IndicatorParameter, in the JSONObject's key
            // order.
            Iterator iter = parameters.keys();
            while (iter.hasNext()) {
                String key =  (String)iter.next();
                Object values = parameters.opt(key);
                p.add(new IndicatorParameter(key, values));
            }
            this.parameters = p;
        }
    }

    /**
     * this constructor is used by the Parcelable creator to rebuild an Indicator from a Parcel
     * @param parcel the parcel holding the serialized indicator
     */
    Indicator(Parcel parcel, IndicatorCreator s) throws JSONException {

        // The first bundle holds the original JSON, and the indicator is rebuilt from it.
        this(new JSONObject(parcel.readBundle().getString("originalJObj")));

        Bundle modifiedBundle = parcel.readBundle();

        // The optional second bundle holds an array in the toJsonArray layout, [name, [[param,
        // value], ...]]. Index 1 holds the pairs.
        if(modifiedBundle != null) {
            String modifiedString = modifiedBundle.getString("modifiedJObj");
            JSONArray modifiedParameters = new JSONArray(modifiedString);

            JSONArray parameterArary = modifiedParameters.optJSONArray(1);
            for(int i=0; i < parameterArary.length(); i++)
            {
                // get the parameter name and the selected value
                JSONArray newParameter = parameterArary.optJSONArray(i);
               if(newParameter== null) continue;

                String paramName = newParameter.optString(0);
                String selectedValue = newParameter.optString(1);
                // this selectedValue is now selected for current indicator

                IndicatorParameter ip = findParameter(paramName);
                // Names not found among the parameters are skipped.
                if(ip != null)
                        ip.selectByValue(selectedValue);
            }
        }

    }

    /**
     * Constructs an indicator by copying another indicator.
     * <b/>The constructor does a deep copy of the other indicator
     * @param source the indicator to copy
     */
    public Indicator(Indicator source) {
        try {
            // The string round trip keeps the copy from sharing JSON objects with the source.
            this.originalJson = new JSONObject(source.originalJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.name = source.name;
        this.description = source.description;

        Vector actualParams = source.getParameters();
        this.parameters = new Vector();
        for(int i=0;i<actualParams.size();i++) {
            IndicatorParameter p = (IndicatorParameter) actualParams.get(i);
            try {
                // Values are copied by reparsing. selectedIndex starts at 0 in the copy.
                IndicatorParameter newParam = new IndicatorParameter(p.getName(), new JSONArray(p.getValues().toString()));
                parameters.add(newParam);
            }catch (JSONException e){
                Logger.logException(e, null);
            }
        }

    }

    public void setParameters(Indicator indicator) {
        // This shares the other indicator's vector; it does not copy it.
        this.parameters = indicator.getParameters();
    }

    public String getDescription() {

        return description;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    public String getName() {

        return name;
    }

    public String getType() {
        return type;
    }

        /**
         * returns a parameter by name
         *
         * @param name the parameter name
         * @return null if no parameter with the given name is found
         */
    public IndicatorParameter findParameter(String name) {
        for (IndicatorParameter p : (Vector<IndicatorParameter>)parameters) {
            if (p.getName().equals(name))
                return p;
        }
        return null;
    }

    public Vector getParameters() {
        System.out.println("parameters " + parameters);
        return parameters;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Produces [name, [[param, value], ...]], the layout the parcel constructor reads back.
     */
    public JSONArray toJsonArray() {
        JSONArray ja = new JSONArray();
        ja.put(name);
        JSONArray parameterPairs = new JSONArray();
        for (IndicatorParameter param : (Vector<IndicatorParameter>)parameters) {

            parameterPairs.put(param.toJsonPair());
        }
        ja.put(parameterPairs);
        return ja;
    }

    @Override
    public String toString() {

        StringBuilder s = new StringBuilder();
        // For example "MA(period=14,type=EMA)". There are no parentheses when the indicator has no
        // parameters.
        s.append(name + (parameters.size() > 0 ? "(" : ""));
        for (int i = 0; i < parameters.size(); i++) {
            IndicatorParameter p = (IndicatorParameter) parameters.get(i);
            s.append(p.toString()
                    + (i == parameters.size() - 1 ? ")" : ","));
        }
        return s.toString();
    }


    // bellow this point is parcelable Interface

    public static final Parcelable.Creator CREATOR
            = new IndicatorCreator();

    /**
     * Serialises the Indicator to a Parcel
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Bundle toRead = new Bundle();
        if (originalJson != null)
            toRead.putString("originalJObj", originalJson.toString());

        parcel.writeBundle(toRead);

        Bundle modifiedBundle = new Bundle();
        modifiedBundle.putString("modifiedJObj", toJsonArray().toString());
        parcel.writeBundle(modifiedBundle);
    }

}
