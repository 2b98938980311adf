/*
 * Mutable holder for one request for quote: contract code, side, type, numeric quantity and the
 * quantity shown to the user. The setters are filled from the request form. The get*Name methods
 * turn side and type into the words RfqManager passes to AddRfqRequest.
 */
package ro.ralbenex.android.quote.request;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.PfiFormatter;

/**
 * Bean representing Request For Quote
 */
public class RfqRequest {

    private RfqSide side = RfqSide.Buy;

    private RfqType type;

    /**
     * The quantity sent with the request and the text shown for it are kept separately; both start
     * as "0".
     */
    private String quantity = "0";

    private String displayQuantity = "0";

    private String contract;

    public RfqRequest(String symbol, String strike, boolean isPut) {
        // The strike is normalized by parsing it and reformatting it in the symbol's settlement
        // format. Characters 2 through 8 of the result are kept, so the formatted price needs at
        // least nine characters. The contract joins the symbol, "P" for a put or "C" for a call,
        // and that strike.
        char format2 = ContractCache.getInstance().getSettlementFormat(symbol);
        double price1 = PfiFormatter.parseValue(format2, strike);
        strike = PfiFormatter.formatPrice(format2, price1);
        strike = strike.substring(2, 9);
        this.contract = Logger.join(symbol,
                (isPut ? "P" : "C"), strike);
        this.type = RfqType.Tradeable;
    }

    /**
     * Sets the side and only the display quantity; the quantity itself is not changed. A quantity
     * of "0" is displayed as the quantity-not-specified string, and any other value as typed.
     */
    public void setSideAndQuantity(RfqSide side, String quantity) {
        this.side = side;
        if (quantity.equals("0")) {
            this.displayQuantity = CVSApplication.getInstance().getApplicationContext()
                    .getString(R.string.id_rfq_quantitynotspecified);
        } else {
            this.displayQuantity = quantity;
        }
    }

    public RfqRequest(String contract2) {
        this.contract = contract2;
        this.type = RfqType.Tradeable;
    }

    public String getContract() {
        return this.contract;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public String getDisplayQuantity() {
        return this.displayQuantity;
    }

    public RfqSide getSide() {
        return this.side;
    }

    public String getSideName() {
        switch (this.side) {
            case Buy:
                return "Buy";
            case Sell:
                return "Sell";
            default:
                // Undisclosed is sent as "BuyOrSell".
                return "BuyOrSell";
        }
    }

    public RfqType getType() {
        return this.type;
    }

    public String getTypeName() {
        switch (this.type) {
            case Indicative:
                return "Indicative";
            default:
                return "Tradeable";
        }
    }

    public void setContract(String contract2) {
        this.contract = contract2;
    }

    public void setQuantity(String quantity2) {
        this.quantity = quantity2;
    }

    public void setDisplayQuantity(String quantity2) {
        this.displayQuantity = quantity2;
    }

    public void setSide(RfqSide side2) {
        this.side = side2;
    }
}
