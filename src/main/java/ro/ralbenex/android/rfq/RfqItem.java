/*
 * One RFQ row parsed from a server JSON object with short keys. With optString, missing text
 * fields become empty strings. The MR flag decides which of the two RFQ types the item gets.
 * Equality compares only the ID.
 */
package ro.ralbenex.android.rfq;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;

public class RfqItem {

    private String id;
    private String contract;
    private String quantity;
    private String type;
    private String side;
    private String date;
    private String time;
    private RfqType rfqType;



    public RfqItem(JSONObject parsedObject) {
        this.id = parsedObject.optString("ID");
        this.contract = parsedObject.optString("CT");
        this.quantity = parsedObject.optString("QT");
        this.type = parsedObject.optString("TP");
        this.side = parsedObject.optString("SD");
        String type = parsedObject.optString("TS");
        this.date = parsedObject.optString("DR");
        this.time = parsedObject.optString("TR");

        // MR defaults to "false". parseBoolean gives true only for "true", ignoring case, so any
        // other value, such as "yes", leaves the item as ALL_RFQs.
        String myRfqsStr = parsedObject.optString("MR", "false");
        RfqType rfqType_ = RfqType.ALL_RFQs;
        try {
            boolean myRfqs = Boolean.parseBoolean(myRfqsStr);

            if (myRfqs ) {
                rfqType_ = RfqType.MY_RFQs;
            }
        } catch (Exception e) { }
        this.rfqType = rfqType_;


    }


    /**
     * Two items are equal when their IDs match, whatever their other fields hold.
     */
    public boolean equals(Object obj) {
        return this.id.equals(((RfqItem)obj).id);
    }

    @Override
    public String toString() {
        return Logger.newBuilder("contract ").append(this.contract).toString();
    }

    public String getContract() {
        return contract;
    }

    public String getDate() {
        return date;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSide() {
        return side;
    }

    public String getTime() {
        return time;
    }

    /**
     * Trims and upper-cases on every call, so " ab " is returned as "AB".
     */
    public String getType() {
        return type.trim().toUpperCase();
    }

    public boolean isMyRfq() {
        return RfqType.MY_RFQs == this.rfqType;
    }

}
