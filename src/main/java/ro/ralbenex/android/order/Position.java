/*
 * Base record for a trading position or fill, built from a JSON object whose short keys map to
 * string fields. One constructor reads a record on its own, another falls back to a parent
 * position for missing keys, and update merges a later JSON object over the current values.
 * updateTick refreshes just the last tick and profit or loss. FX quantities are scaled down by the
 * conversion factor when stored, and toOrder turns the position into a market order on the closing
 * side that each subclass supplies.
 */
package ro.ralbenex.android.order;

import java.math.BigDecimal;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.android.orderticket.TimeInForce;
import ro.ralbenex.android.quote.ContractType;

public abstract class Position implements Cloneable, PositionInfo {

    private String id;
    private String accountNumber;
    private String salesCode;
    private String enteredBy;

    @Override
    public String getId() {
        return id;
    }

    private String status;
    private String orderDate;
    private String fillTime;
    private String side;
    private String contractType;
    @Override
    public String getContractType() {
        return contractType;
    }

    @Override
    public String getContract() {
        return contract;
    }

    private String contract;
    private String putCall;
    /**
     * Starts as an empty string, so it stays non-null even if construction fails before
     * setQuantity runs.
     */
    private String quantity = "";

    @Override
    public String getQuantity() {
        return quantity;
    }

    private String strike;
    private String openClose;
    private String limit;
    private String lifetime;
    private String profitLoss;
    private String goodTillDate;
    private String orderNumber;
    @Override
    public String getOrderNumber() {
        return orderNumber;
    }

    private String orderType;
    private String session;

    private String positionKind;

    private String lastTick;

    @Override
    public String getLastTick() {
        return lastTick;
    }

    private String parentSymbol;
    private String nextStatus;
    private String price;

    @Override
    public String getSalesCode() {
        return salesCode;
    }

    @Override
    public String getSide() {
        return side;
    }

    @Override
    public String getEnteredBy() {
        return enteredBy;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getStatus() {
        return status;
    }

    /**
     * Default divisor for FX quantities; the CONF key overrides it.
     */
    private int conversionFactor = 100000;

    /**
     * For FX_CONTRACT positions the raw quantity is divided by conversionFactor and printed
     * without trailing zeros, so "250000" with factor 100000 gives "2.5"; other types and an empty
     * string are stored unchanged. This depends on contractType and conversionFactor already being
     * set. The exact BigDecimal divide throws ArithmeticException when the quotient does not
     * terminate or the factor is 0.
     */
    private void setQuantity(String qty) {
        quantity = ContractType.FX_CONTRACT.name().equals(contractType) && !qty.isEmpty()
                ? BigDecimal.valueOf(Double.parseDouble(qty)).divide(BigDecimal.valueOf(conversionFactor)).stripTrailingZeros().toPlainString()
                : qty;
    }


    /**
     * Builds an order for the same contract, with its side taken from getClosingSide; the contract
     * type goes into the order's currency field and lastTick into its limit type.
     */
    public Order toOrder(ConversionMode type) {
        Order order = new Order();
        order.setContract(contract);
        order.setCurrency(contractType);
        order.setConversionFactor(conversionFactor);

        String orderQuantity = "";
        // OFFSET keeps the stored quantity and REVERSE doubles it; orderQuantity stays empty when
        // the mode matches neither case or doubling fails.
        switch (type) {
            case OFFSET:
                //order offset qty.
                orderQuantity = quantity;
                break;
            case REVERSE:
                //order reverse qty.
                try {
                    // A dot selects float doubling, so "2.5" gives "5.0" while "3" gives "6"; an
                    // empty or non-numeric quantity throws, the exception is logged, and the order
                    // quantity stays empty.
                    orderQuantity = quantity.contains(".") ?
                            String.valueOf(Float.parseFloat(quantity) * 2) :
                            String.valueOf(Integer.parseInt(quantity) * 2);
                } catch (Exception e) {
                    Logger.logException(e, null);
                }
                break;
            default:
                break;
        }
        order.setQuantity(orderQuantity);
        // Order type and time in force are always MKT and DAY, whatever the position's own order
        // type.
        order.setOrderType(OrderType.MKT.name());
        order.setTimeInForce(TimeInForce.DAY.name());
        order.setLimitType(lastTick);
        order.setSide(getClosingSide());

        return order;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // Net positions are indented by one tab and every other kind by two.
        final String tab = this instanceof NetPosition ? "\n\t" : "\n\t\t";

        try {
            sb.append(tab + "Position Kind: " + positionKind);
            sb.append(tab + "Contract: " + contract);
            sb.append(tab + "Position ID: " + id);
            sb.append(tab + "Side: " + side);
            sb.append(tab + "Status: " + status);
            sb.append(tab + "Price: " + price);
            sb.append(tab + "Last Tick: " + lastTick);
            sb.append(tab + "Profit Loss: " + profitLoss);
            sb.append(tab + "Order nr#: " + orderNumber);
            sb.append(tab + "Account Nr#: " + accountNumber);
            sb.append(tab + "Sales Code: " + salesCode);
            sb.append(tab + "Entered By: " + enteredBy);
            sb.append(tab + "Session: " + session);
            sb.append(tab + "Good Till Date: " + goodTillDate);
            sb.append(tab + "Fill Time: " + fillTime);
            sb.append(tab + "Quantity: " + quantity);
            sb.append(tab + "Strike: " + strike);
            sb.append(tab + "Open Close: " + openClose);
            sb.append(tab + "Limit: " + limit);
            sb.append(tab + "Put Call: " + putCall);
            sb.append(tab + "Lifetime: " + lifetime);
            sb.append(tab + "ContractType: " + contractType);
            sb.append(tab + "ConversionFactor: " + conversionFactor);
        } catch (Exception e) {
            Logger.logException(e, null);
        }
        return sb.toString();
    }

    /**
     * An empty argument keeps the previous value; both arguments must be non-null because equals
     * is called on them.
     */
    public void updateTick(String lastTick, String pro){
        this.lastTick = lastTick.equals("") ? this.lastTick : lastTick;
        this.profitLoss = pro.equals("") ? this.profitLoss : pro;
    }

    /**
     * Keys missing from i keep the current value, and a null object changes nothing.
     */
    public void update(JSONObject i) {
        if (i==null) {
            return;
        }
        this.id = i.optString("ID", this.id);
        this.accountNumber = i.optString("AC", this.accountNumber);
        this.salesCode = i.optString("SC", this.salesCode);
        this.enteredBy = i.optString("EB", this.enteredBy);
        this.status = i.optString("ST", this.status);
        this.orderDate = i.optString("OD", this.orderDate);
        this.fillTime = i.optString("FT", this.fillTime);
        this.side = i.optString("SD", this.side);
        this.contract = i.optString("CT", this.contract);
        this.putCall = i.optString("PC", this.putCall);
        this.lifetime = i.optString("LF", this.lifetime);
        this.profitLoss = i.optString("PL", this.profitLoss);
        this.goodTillDate = i.optString("GT", this.goodTillDate);
        this.orderNumber = i.optString("OI", this.orderNumber);
        this.orderType = i.optString("OT", this.orderType);
        this.positionKind = i.optString("PK", this.positionKind);
        this.price = i.optString("PR", this.price);
        // CTY and CONF are read before QT because setQuantity scales by them.
        this.contractType = i.optString("CTY", this.contractType);
        this.conversionFactor = i.optInt("CONF", this.conversionFactor);
        // QT has no fallback: a missing key gives an empty string, which replaces the stored
        // quantity.
        setQuantity(i.optString("QT"));

        this.openClose = i.optString("OC", this.openClose);
        this.limit = i.optString("LM", this.limit);
        session = i.optString("SS", this.session);
        strike = i.optString("SK", this.strike);
        this.lastTick = i.optString("LT", this.lastTick);
        this.parentSymbol = i.optString("PS", this.parentSymbol);
        this.nextStatus = i.optString("NS", this.nextStatus);
    }


    /**
     * Missing keys become empty strings, so the string fields are non-null afterwards; a missing
     * CONF gives 100000.
     */
    public Position(final JSONObject jsonObject) {
        id = jsonObject.optString("ID");
        accountNumber = jsonObject.optString("AC");
        salesCode = jsonObject.optString("SC");
        enteredBy = jsonObject.optString("EB");
        status = jsonObject.optString("ST");
        orderDate = jsonObject.optString("OD");
        fillTime = jsonObject.optString("FT");
        side = jsonObject.optString("SD");
        contract = jsonObject.optString("CT");
        putCall = jsonObject.optString("PC");
        strike = jsonObject.optString("SK");
        openClose = jsonObject.optString("OC");
        lifetime = jsonObject.optString("LF");
        profitLoss = jsonObject.optString("PL");
        goodTillDate = jsonObject.optString("GT");
        orderNumber = jsonObject.optString("OI");
        orderType = jsonObject.optString("OT");
        positionKind = jsonObject.optString("PK");
        contractType = jsonObject.optString("CTY");
        conversionFactor = jsonObject.optInt("CONF", 100000);
        setQuantity(jsonObject.optString("QT"));
        price = jsonObject.optString("PR");
        limit = jsonObject.optString("LM");
        session = jsonObject.optString("SS");
        lastTick = jsonObject.optString("LT");
        parentSymbol = jsonObject.optString("PS");
        nextStatus = jsonObject.optString("NS");
    }

    /**
     * Missing keys take the parent's value, except QT, which becomes empty when absent. A null
     * parent throws NullPointerException inside the try; it is logged, and the fields keep their
     * default values.
     */
    public Position(final JSONObject jsonObject, Position parent) {
        try {
            id = jsonObject.optString("ID", parent.id);
            accountNumber = jsonObject.optString("AC", parent.accountNumber);
            salesCode = jsonObject.optString("SC", parent.salesCode);
            enteredBy = jsonObject.optString("EB", parent.enteredBy);
            status = jsonObject.optString("ST", parent.status);
            orderDate = jsonObject.optString("OD", parent.orderDate);
            fillTime = jsonObject.optString("FT", parent.fillTime);
            side = jsonObject.optString("SD", parent.side);
            contract = jsonObject.optString("CT", parent.contract);
            putCall = jsonObject.optString("PC", parent.putCall);
            lifetime = jsonObject.optString("LF", parent.lifetime);
            profitLoss = jsonObject.optString("PL", parent.profitLoss);
            goodTillDate = jsonObject.optString("GT", parent.goodTillDate);
            orderNumber = jsonObject.optString("OI", parent.orderNumber);
            orderType = jsonObject.optString("OT", parent.orderType);
            positionKind = jsonObject.optString("PK", parent.positionKind);
            price = jsonObject.optString("PR", parent.price);
            contractType = jsonObject.optString("CTY", parent.contractType);
            // Falls back to the parent's factor, not 100000, when CONF is absent.
            conversionFactor = jsonObject.optInt("CONF", parent.conversionFactor);
            setQuantity(jsonObject.optString("QT"));
            openClose = jsonObject.optString("OC", parent.openClose);
            limit = jsonObject.optString("LM", parent.limit);
            session = jsonObject.optString("SS", parent.session);
            strike = jsonObject.optString("SK", parent.strike);
            lastTick = jsonObject.optString("LT", parent.lastTick);
            parentSymbol = jsonObject.optString("PS", parent.parentSymbol);
            nextStatus = jsonObject.optString("NS", parent.nextStatus);
        } catch (Exception e) {
            Logger.logException(e, null);
        }
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getFillTime() {
        return fillTime;
    }

    public String getLifetime() {
        return lifetime;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderType() {
        return orderType;
    }


    public String getPositionKind() {
        return positionKind;
    }

    public String getProfitLoss() {
        return profitLoss;
    }

    /**
     * The side an order must take to close this position; toOrder uses it as the order side.
     */
    public abstract String getClosingSide() ;

    /**
     * Calls equals on parentSymbol, so the field must be non-null.
     */
    public boolean hasParentSymbol() {
        return !parentSymbol.equals("");
    }

    public boolean hasNextStatus() {
        return !nextStatus.equals("");
    }

    //return the summary of the position.
    String summary() {
        // Joins kind, side, quantity, contract, price and order type with single spaces, for
        // example "NET BUY 2 ESZ 4500 MKT".
        return this.positionKind + " " + this.side + " " + this.quantity + " " + this.contract + " " + this.price + " " + this.orderType;
    }
}
