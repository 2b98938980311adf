/*
 * Models one trading order as display strings, built from a server JSON object keyed by short
 * codes, from an order ticket, from a JSON delta over an existing order, or left empty. Every
 * constructor first sets the same defaults: empty quantity and secondary id, factor 100000, LMT
 * type and DAY lifetime. For FX contracts, normalizeQuantity divides the incoming quantity by the
 * conversion factor for display, and getQuantityValue multiplies it back. Currency and conversion
 * factor must therefore be assigned before the quantity is read. Most setters and getters map null
 * to an empty string, while describe and toString build localized one-line summaries.
 */
package ro.ralbenex.android.order;

import equotes.cme.android.R;

import java.math.BigDecimal;

import org.json.JSONObject;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.android.orderticket.OrderTicketData;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.android.orderticket.TimeInForce;
import ro.ralbenex.android.quote.ContractType;

/**
 * Holds an order info.
 *
 */
public class Order implements Cloneable, OrderData  {

    private String orderId;
    private String referenceDate;
    private String createDate;
    private String account;
    private String symbol;
    private String exchange;
    private String status;
    private String destination;
    private String side;
    private String lastMessage;
    private String goodTill;
    private String price;
    private String stopPrice;
    private String premium;
    private String contract;
    private String orderType;
    private String timeInForce;
    private String openClose;
    private String limitType;
    private String subStatus;
    private String currency;
    /**
     * Divisor applied to raw FX quantities; it stays 100000 unless the input supplies another
     * value.
     */
    private int conversionFactor;
    /**
     * Display quantity, possibly a pair such as "2.5/1"; for FX orders it has already been divided
     * by conversionFactor.
     */
    private String quantity;
    private String notes;
    private String secondaryId;

    public String getSecondaryId() {
		return secondaryId;
	}

	/**
	 * Reads each field from its short key. A null object leaves only the defaults above. Here
	 * optString gives an empty string for an absent key, including OT and LF, which then replace
	 * the LMT and DAY defaults. Exceptions from normalizeQuantity, such as a non-numeric QT,
	 * propagate to the caller.
	 */
	public Order(final JSONObject jsonOrder) {
        secondaryId = "";
        quantity = "";
        conversionFactor = 100000;
        orderType = OrderType.LMT.name();
        timeInForce = TimeInForce.DAY.name();
        if (null == jsonOrder) {
            return;
        }
        setOrderId(jsonOrder.optString("ID"));
        setReferenceDate(jsonOrder.optString("RD"));
        setCreateDate(jsonOrder.optString("CD"));
        setAccount(jsonOrder.optString("AC"));
        setSymbol(jsonOrder.optString("SC"));
        setExchange(jsonOrder.optString("EB"));
        setStatus(jsonOrder.optString("ST"));
        secondaryId = jsonOrder.optString("SPI");
        setDestination(jsonOrder.optString("OD"));
        setSide(jsonOrder.optString("SD"));
        // CTY and CONF must be read before QT, because normalizeQuantity consults both.
        currency = jsonOrder.optString("CTY");
        conversionFactor = jsonOrder.optInt("CONF", 100000);
        normalizeQuantity(jsonOrder.optString("QT"));
        setContract(jsonOrder.optString("CT"));
        setPrice(jsonOrder.optString("PC"));
        setStopPrice(jsonOrder.optString("SK"));
        setOpenClose(jsonOrder.optString("OC"));
        setPremium(jsonOrder.optString("PR"));
        setLimitType(jsonOrder.optString("LT"));
        setSubStatus(jsonOrder.optString("SS"));
        String orderTypeParam = jsonOrder.optString("OT");
        if (orderTypeParam != null) {
            orderType = orderTypeParam;
        }
        setLastMessage(jsonOrder.optString("LM"));
        String timeInForceParam = jsonOrder.optString("LF");
        if (timeInForceParam != null) {
            timeInForce = timeInForceParam;
        }
        setGoodTill(jsonOrder.optString("GT"));
        setNotes(jsonOrder.optString("NS"));
    }

    /**
     * Stores the quantity, scaling it only when currency equals the FX contract type name; other
     * orders keep the text verbatim. Each side of an "a/b" pair is divided separately:
     * "250000/100000" with factor 100000 gives 2.5 and 1, and "150000" alone gives "1.5".
     * BigDecimal.divide without a MathContext throws ArithmeticException for a zero factor or for
     * a quotient with no exact decimal form. Non-numeric text throws NumberFormatException.
     */
    private void normalizeQuantity(String quantityParam) {
        String contractTypeName = currency;
        if (kotlin.jvm.internal.Intrinsics.areEqual(ContractType.FX_CONTRACT.name(), contractTypeName)) {
            // format quantity (used for FX quantities)
            if (!quantityParam.isEmpty()) {
                String separator = "/";
                int separatorPos = quantityParam.indexOf(separator);
                BigDecimal factor = BigDecimal.valueOf(conversionFactor);
                // A separator at index 0 does not count as a pair, so that text goes whole to the
                // single-value branch.
                if (separatorPos > 0) {
                    BigDecimal first = new BigDecimal(quantityParam.substring(0, separatorPos));
                    String second = quantityParam.substring(separatorPos + 1);
                    quantityParam = Logger.join(first.divide(factor).stripTrailingZeros().toPlainString(), separator,
                            new BigDecimal(second).divide(factor).stripTrailingZeros().toPlainString());
                } else {
                    BigDecimal first = new BigDecimal(quantityParam);
                    quantityParam = first.divide(factor).stripTrailingZeros().toPlainString();
                }
            }
        }
        quantity = quantityParam;
    }

    /**
     * Applies a partial update in which each key falls back to the current value, so only keys
     * present in the JSON change the order. CONF and CTY are taken before QT, so a delta that
     * changes the contract type or factor scales its own quantity with the new values. Unlike the
     * JSON constructor, an absent OT or LF keeps the current type and lifetime.
     */
    public void updateFrom(final JSONObject jsonOrder) {
        setOrderId(jsonOrder.optString("ID", getOrderId()));
        setReferenceDate(jsonOrder.optString("RD", getReferenceDate()));
        setCreateDate(jsonOrder.optString("CD", getCreateDate()));
        setAccount(jsonOrder.optString("AC", getAccount()));
        setSymbol(jsonOrder.optString("SC", getSymbol()));
        setExchange(jsonOrder.optString("EB", getExchange()));
        setStatus(jsonOrder.optString("ST", getStatus()));
        secondaryId = jsonOrder.optString("SPI", secondaryId);
        setDestination(jsonOrder.optString("OD", getDestination()));
        setSide(jsonOrder.optString("SD", getSide()));
        conversionFactor = jsonOrder.optInt("CONF", conversionFactor);
        currency = jsonOrder.optString("CTY", currency);
        // When "QT" is absent the stored quantity, already scaled for FX orders, is kept as is.
        if (jsonOrder.has("QT")) {
            normalizeQuantity(jsonOrder.optString("QT"));
        }
        setContract(jsonOrder.optString("CT", getContract()));
        // Price and stop price fall back to the raw fields, with null mapped to empty.
        setPrice(jsonOrder.optString("PC", (null == price) ? "" : price));
        setStopPrice(jsonOrder.optString("SK", (null == stopPrice) ? "" : stopPrice));
        setOpenClose(jsonOrder.optString("OC",getOpenClose()));
        setPremium(jsonOrder.optString("PR", getPremium()));
        setLimitType(jsonOrder.optString("LT", getLimitType()));
        setSubStatus(jsonOrder.optString("SS", getSubStatus()));
        String orderTypeParam = jsonOrder.optString("OT", orderType);
        if (orderTypeParam != null) {
            orderType = orderTypeParam;
        }
        setLastMessage(jsonOrder.optString("LM", getLastMessage()));
        String timeInForceParam = jsonOrder.optString("LF", timeInForce);
        if (timeInForceParam != null) {
            timeInForce = timeInForceParam;
        }
        setGoodTill(jsonOrder.optString("GT", getGoodTill()));
        setNotes(jsonOrder.optString("NS", notes));
    }

    /**
     * Object.clone already copies every field, and the assignments below set the same values
     * again, so the two orders share the same immutable String instances. If cloning throws, the
     * error is logged and null is returned, so callers must check the result.
     */
    @Override
	public Order clone() {
        Order other = null;
        try {
            other = (Order) super.clone();
            other.setPremium(getPremium());
            other.setContract(getContract());
            other.setSide(getSide());
            other.currency = currency;
            other.conversionFactor = conversionFactor;
            other.quantity = quantity;
            if (null != orderType) {
                other.orderType = orderType;
            }
            if (null != timeInForce) {
                other.timeInForce = timeInForce;
            }
            other.setLastMessage(getLastMessage());
            other.setOpenClose(getOpenClose());
            other.setGoodTill(getGoodTill());
        } catch (Exception e) {
            ro.ralbenex.android.about.Logger.error(e, null);
        }
        return other;
    }

    /**
     * Builds a localized summary, prefixed with the order id only when that id is non-empty.
     * Market orders end in "@ " followed by the type, with no premium. Stop-with-limit orders add
     * premium, type and lastMessage. Other orders add premium and type followed by a trailing
     * space, e.g. "7 <buy text> 2 <contract> <premium> LMT ". The string resources come from the
     * application instance, which must exist.
     */
    public String describe() {
        StringBuffer stringBuffer = new StringBuffer();
        String side;
        // Any side that is not "Buy" in any case is shown with the sell text.
        if (isBuy()) {
            side = CVSApplication.getInstance().getString(R.string.id_text_buy);
        } else {
            side = CVSApplication.getInstance().getString(R.string.id_text_sell);
        }
        if (isMarket()) {
            String marketInfo = !"".equals(getOrderId()) ? getOrderId() + " " : "";
            marketInfo += side + " ";
            marketInfo += quantity + " ";
            marketInfo += getContract() + " ";
            marketInfo += "@ " + orderType;
            stringBuffer.append(marketInfo);
        } else if (isStopWithLimit()) {
            String limitSwLInfo = !"".equals(getOrderId()) ? getOrderId() + " " : "";
            limitSwLInfo += side + " ";
            limitSwLInfo += quantity + " ";
            limitSwLInfo += getContract() + " ";
            limitSwLInfo += getPremium() + " ";
            limitSwLInfo += orderType + " ";
            limitSwLInfo += getLastMessage();
            stringBuffer.append(limitSwLInfo);
        } else {
            String orderInfo = !"".equals(getOrderId()) ? getOrderId() + " " : "";
            orderInfo += side + " ";
            orderInfo += quantity + " ";
            orderInfo += getContract() + " ";
            orderInfo += getPremium() + " ";
            orderInfo += orderType + " ";
            stringBuffer.append(orderInfo);
        }
        return stringBuffer.toString();
    }

    /**
     * Works like describe but without the order id. The side test here is case-sensitive, so "buy"
     * is shown with the sell text, whereas isBuy ignores case. Premium is left out for market
     * orders, and lastMessage is appended only for stop-with-limit orders.
     */
    @Override
	public String toString() {
        StringBuilder buffer = new StringBuilder();
        String sideText;
        if (getSide().equals("Buy")) {
            sideText = CVSApplication.getInstance().getApplicationContext().getString(R.string.id_text_buy);
        } else {
            sideText = CVSApplication.getInstance().getApplicationContext().getString(R.string.id_text_sell);
        }
        buffer.append(sideText + " ");
        buffer.append(quantity + " ");
        buffer.append(getContract() + " ");
        if (!isMarket()) {
            buffer.append(getPremium() + " ");

        }
        buffer.append(orderType);
        if (isStopWithLimit()) {
            buffer.append(Logger.wrap(" ").append(getLastMessage()).toString());
        }
        return buffer.toString();
    }

    /**
     * Returns the quantity in raw units. For FX orders this is the displayed amount times
     * conversionFactor, rounded, so "2.5" with factor 100000 gives 250000; other orders are
     * truncated, so "12.7" gives 12. For a pair only the first part counts. A null or empty
     * quantity returns 0 before getQuantityAmount can fail to parse it.
     */
    public int getQuantityValue() {
        if (null == quantity || quantity.isEmpty()) {
            return 0;
        }
        double quantityValue = getQuantityAmount();
        String contractTypeName = currency;
        if (kotlin.jvm.internal.Intrinsics.areEqual(ContractType.FX_CONTRACT.name(), contractTypeName)) {
            double conf = conversionFactor;
            ro.ralbenex.android.about.Logger.debug("Quantity before formatting: " + quantityValue,
                    Thread.currentThread().getStackTrace());
            Logger.debug("Conversion factor: " + conversionFactor);
            return (int) Math.round(quantityValue * conf);
        } else {
            return (int) quantityValue;
        }
    }

    /**
     * Builds an updated copy of order in which each key present in jsonOrder wins, otherwise the
     * field comes from order. A missing QT copies order's already-scaled quantity without
     * rescaling it. Any exception, including a null argument or an unparseable QT, is logged and
     * leaves the fields assigned so far, with the defaults above for the rest.
     */
    public Order(final JSONObject jsonOrder, final Order order) {
        secondaryId = "";
        quantity = "";
        conversionFactor = 100000;
        orderType = OrderType.LMT.name();
        timeInForce = TimeInForce.DAY.name();
        try {
            setOrderId(jsonOrder.optString("ID", order.getOrderId()));
            setReferenceDate(jsonOrder.optString("RD", order.getReferenceDate()));
            setCreateDate(jsonOrder.optString("CD", order.getCreateDate()));
            setAccount(jsonOrder.optString("AC", order.getAccount()));
            setSymbol(jsonOrder.optString("SC", order.getSymbol()));
            setExchange(jsonOrder.optString("EB", order.getExchange()));
            setStatus(jsonOrder.optString("ST", order.getStatus()));
            setDestination(jsonOrder.optString("OD", order.getDestination()));
            // SPI has no fallback, so the secondary id becomes empty when the key is absent rather
            // than copying order's.
            secondaryId = jsonOrder.optString("SPI");
            setSide(jsonOrder.optString("SD", order.getSide()));
            conversionFactor = jsonOrder.optInt("CONF", order.conversionFactor);
            currency = jsonOrder.optString("CTY", order.currency);
            if (jsonOrder.has("QT")) {
                normalizeQuantity(jsonOrder.optString("QT"));
            } else {
                quantity = order.quantity;
            }
            setContract(jsonOrder.optString("CT",order.getContract()));
            setPrice(jsonOrder.optString("PC", (null == order.price) ? "" : order.price));
            setStopPrice(jsonOrder.optString("SK",
                    (null == order.stopPrice) ? "" : order.stopPrice));
            setOpenClose(jsonOrder.optString("OC",order.getOpenClose()));
            setPremium(jsonOrder.optString("PR",order.getPremium()));
            setLimitType(jsonOrder.optString("LT",order.getLimitType()));
            setSubStatus(jsonOrder.optString("SS",order.getSubStatus()));
            String orderTypeParam = jsonOrder.optString("OT", order.orderType);
            if (orderTypeParam != null) {
            	orderType = orderTypeParam;
            }
            setLastMessage(jsonOrder.optString("LM", order.getLastMessage()));
            String timeInForceParam = jsonOrder.optString("LF", order.timeInForce);
            if (timeInForceParam != null) {
            	timeInForce = timeInForceParam;
            }
            setGoodTill(jsonOrder.optString("GT", order.getGoodTill()));
            setNotes(jsonOrder.optString("NS", order.notes));
        } catch (Exception e) {
            ro.ralbenex.android.about.Logger.error(e, null);
        }
    }

    /**
     * Builds an order from ticket input. The quantity is copied as given, without
     * normalizeQuantity's FX scaling. The ticket price goes to premium and its limit price text to
     * lastMessage. A null ticket leaves only the defaults, with side still null.
     */
    public Order(final OrderTicketData data) {
        secondaryId = "";
        quantity = "";
        conversionFactor = 100000;
        orderType = OrderType.LMT.name();
        timeInForce = TimeInForce.DAY.name();
        if (null == data) {
            return;
        }
        setContract(data.getContractStr());
        // Any side other than OrderSide.Buy is stored as "Sell".
        side = (data.getOrderSide() == OrderSide.Buy ? "Buy" : "Sell");
        currency = data.getContractType();
        conversionFactor = data.getConversionFactor();
        quantity = data.getQuantityValue();
        String orderTypeParam = data.getOrderType().toString();
        if (orderTypeParam != null) {
        	orderType = orderTypeParam;
        }
        String timeInForceParam = data.getOrderLifetime().toString();
        if (timeInForceParam != null) {
        	timeInForce = timeInForceParam;
        }
        setPremium(data.getPriceStr());
        setLastMessage(data.getLimitPriceText());
        setOpenClose(data.getOpenClose());
        setGoodTill(data.formatGoodTillDate());
        setAccount(data.getAccountStr());
    }

    public Order() {
        secondaryId = "";
        quantity = "";
        conversionFactor = 100000;
        orderType = OrderType.LMT.name();
        timeInForce = TimeInForce.DAY.name();
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Dereferences side directly, so side must be set first. After the no-argument constructor or
     * a null input it is null, and this throws NullPointerException; isSell behaves the same.
     */
    public boolean isBuy() {
        return side.equalsIgnoreCase("Buy");
    }

    /**
     * Compares against the enum name, so orderType must hold exactly that text, e.g. "MKT", with
     * case counting.
     */
    public boolean isMarket() {
        return OrderType.MKT.name().equals(orderType);
    }

    public boolean isSell() {
        return side.equalsIgnoreCase("Sell");
    }

    public boolean isStopWithLimit() {
        return OrderType.STWL.name().equals(orderType);
    }

    public void setAccount(final String account) {
        this.account = (null == account) ? "" : account;
    }

    public void setContract(final String contract) {
        this.contract = (null == contract) ? "" : contract;
    }

    /**
     * Stored without null handling; since Intrinsics.areEqual accepts null, a null currency makes
     * the order read as non-FX.
     */
    public void setCurrency(final String currency) {
        this.currency = currency;
    }

    public void setConversionFactor(int conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public void setDestination(final String destination) {
        this.destination = (null == destination) ? "" : destination;
    }

    public void setExchange(String exchange) {
        this.exchange = (null == exchange) ? "" : exchange;
    }

    public void setGoodTill(final String goodTill) {
        this.goodTill = (null == goodTill) ? "" : goodTill;
    }

    public void setLimitType(String limitType) {
        this.limitType = (null == limitType) ? "" : limitType;
    }

    /**
     * Null is ignored, so the field keeps its last non-null value; setOrderType follows the same
     * rule.
     */
    public void setTimeInForce(String timeInForce) {
        if (timeInForce != null) {
        	this.timeInForce = timeInForce;
        }
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = (null == lastMessage) ? "" : lastMessage;
    }

    public void setOpenClose(String openClose) {
        this.openClose = (null == openClose) ? "" : openClose;
    }

    public void setOrderId(final String orderId) {
        this.orderId = (null == orderId) ? "" : orderId;
    }

    public void setPremium(final String premium) {
        this.premium = (null == premium) ? "" : premium;
    }

    public void setPrice(String price) {
        this.price = (null == price) ? "" : price;
    }

    /**
     * Stored verbatim, bypassing normalizeQuantity, so FX callers must pass an already-scaled
     * value. Null can be stored here.
     */
    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setCreateDate(String createDate) {
        this.createDate = (null == createDate) ? "" : createDate;
    }

    public void setReferenceDate(String referenceDate) {
        this.referenceDate = (null == referenceDate) ? "" : referenceDate;
    }

    public void setSymbol(final String symbol) {
        this.symbol = (null == symbol) ? "" : symbol;
    }

    public void setSubStatus(String subStatus) {
        this.subStatus = (null == subStatus) ? "" : subStatus;
    }

    public void setSide(String side) {
        this.side = (null == side) ? "" : side;
    }

    @Override
    public String getId() {
        return getOrderId();
    }

    public void setStatus(String status) {
        this.status = (null == status) ? "" : status;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    public void setStopPrice(String stopPrice) {
        this.stopPrice = (null == stopPrice) ? "" : stopPrice;
    }

    @Override
    public String getContract() {
        return (null == contract) ? "" : contract;
    }

    public void setOrderType(final String orderType) {
        if (orderType != null) {
        	this.orderType = orderType;
        }
    }

    @Override
    public String getQuantity() {
        return quantity;
    }

    public void setNotes(String notes) {
        this.notes = (null == notes) ? "" : notes;
    }

    @Override
    public String getOrderId() {
        return (null == orderId) ? "" : orderId;
    }

    /**
     * Reads raw fields, so unset ones appear as "null" rather than empty.
     */
    String summary() {
        return status + " " + orderId + " " + side + " " + quantity + " "
                + contract + " " + orderType + " " + lastMessage ;
    }

    @Override
    public String getLimitType() {
        return (null == limitType) ? "" :  limitType;
    }

    @Override
    public String getSymbol() {
        return (null == symbol) ? "" : symbol;
    }

    @Override
    public String getSide() {
        return (null == side) ? "" : side;
    }

    @Override
    public String getExchange() {
        return (null == exchange) ? "" : exchange;
    }

    @Override
    public String getPremium() {
        return (null == premium) ? "" : premium;
    }

    @Override
    public String getStatus() {
        return (null == status) ? "" : status;

    }

    public String getAccount() {
        return (null == account) ? "" : account;
    }

    public int getConversionFactor() {
		return conversionFactor;
	}


    public String getDestination() {
        return (null == destination) ? "" : destination;
    }

    public String getGoodTill() {
        return (null == goodTill) ? "" : goodTill;
    }

    public String getTimeInForce() {
        return timeInForce;
    }

    public String getLastMessage() {
        return (null == lastMessage) ? "" : lastMessage;
    }

    public String getOpenClose() {
        return (null == openClose) ? "" : openClose;
    }

    /**
     * Returns the quantity as a number; for a "first/second" quantity only the first part is used.
     */
    public double getQuantityAmount() {
        // An empty string is not caught here and makes parseDouble throw NumberFormatException;
        // getQuantityValue checks for it first.
        if (null == quantity) {
            return 0;
        }
        int separatorPos = quantity.indexOf("/");
        return Double.parseDouble(separatorPos > 0 ? quantity.substring(0, separatorPos) : quantity);
    }

    public String getCreateDate() {
        return (null == createDate) ? "" : createDate;
    }

    public String getReferenceDate() {
        return (null == referenceDate) ? "" : referenceDate;
    }

    public String getSubStatus() {
        return (null == subStatus) ? "" : subStatus;
    }

}
