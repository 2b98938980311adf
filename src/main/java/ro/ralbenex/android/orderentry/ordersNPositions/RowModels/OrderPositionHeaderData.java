/*
 * Holds the five profit and loss and buy/sell summary strings shown in the orders and positions
 * list header. update merges a possibly partial payload field by field, keeping the old value of
 * any key that is absent or empty, and clear resets all five to empty strings.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import org.json.JSONObject;

/**
 * Orders and positions list header data adapter.
 */
public class OrderPositionHeaderData {

    /**
     * Fields start as empty strings, never null, so getters return "" until a payload supplies a
     * value.
     */
    private String futuresProfitLoss = "";
    private String optionsProfitLoss = "";
    private String netProfitLoss = "";
    private String totalBuysSells = "";
    private String equitiesProfitLoss = "";

    /**
     * The only way to blank a field, since update cannot set one back to empty.
     */
    public void clear() {
        this.futuresProfitLoss = "";
        this.optionsProfitLoss = "";
        this.netProfitLoss = "";
        this.totalBuysSells = "";
        this.equitiesProfitLoss = "";
    }

    /**
     * Takes partial header data and updates the entire model object with the optional data.
     *
     * @param payload portfolio update JSONObject notification.
     */
    public void update(JSONObject payload) {
        // A null payload leaves every field unchanged.
        if (payload == null) {
            return;
        }

        // we grab whatever's being sent and update, leaving unchanged fields as is
        this.futuresProfitLoss = "".equals(payload.optString("FPL")) ? this.futuresProfitLoss : payload.optString("FPL");
        // optString gives "" for a missing key, so absent and empty keys are treated alike; a
        // payload carrying only NPL "-120" changes netProfitLoss and leaves the other four
        // untouched.
        this.optionsProfitLoss = "".equals(payload.optString("OPL")) ? this.optionsProfitLoss : payload.optString("OPL");
        this.netProfitLoss = "".equals(payload.optString("NPL")) ? this.netProfitLoss : payload.optString("NPL");
        this.totalBuysSells = "".equals(payload.optString("TBS")) ? this.totalBuysSells : payload.optString("TBS");
        this.equitiesProfitLoss = "".equals(payload.optString("EPL")) ? this.equitiesProfitLoss : payload.optString("EPL");
    }

    public String getEquitiesProfitLoss() {
        return equitiesProfitLoss;
    }

    public String getFuturesProfitLoss() {
        return futuresProfitLoss;
    }

    public String getNetProfitLoss() {
        return netProfitLoss;
    }

    public String getOptionsProfitLoss() {
        return optionsProfitLoss;
    }

    public String getTotalBuysSells() {
        return totalBuysSells;
    }

    @Override
    public String toString() {
        return "OPHeaderData{" +
                "futuresProfitLoss='" + futuresProfitLoss + '\'' +
                ", optionsProfitLoss='" + optionsProfitLoss + '\'' +
                ", netProfitLoss='" + netProfitLoss + '\'' +
                ", totalBuysSells='" + totalBuysSells + '\'' +
                ", equitiesProfitLoss='" + equitiesProfitLoss + '\'' +
                '}';
    }
}
