/*
 * Holds the state of one order ticket as display strings plus enum choices, built either from an
 * existing order or from a quote for placing a new order. The order constructor copies the order's
 * fields and parses its good-till date and time in force, while the quote constructor sets
 * defaults and takes prices and contract data through loadQuote. UI code then reads and edits the
 * values through getters and setters, some of which store "----" or "N/A" for empty input. Derived
 * values such as the transaction value, the formatted quantity and the lifetime index are computed
 * on demand from the stored fields.
 */
package ro.ralbenex.android.orderticket;

import ro.ralbenex.android.about.Logger;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderActionType;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderEntryAction;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quote.ContractType;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.PfiFormatter;

public class OrderTicketData {
    /**
     * Builds ticket data for an action on an existing order. Enum.valueOf throws
     * IllegalArgumentException when the order type, or the upper-cased time in force, names no
     * constant, so such an order cannot be loaded; the order type is matched without any change of
     * case.
     */
    public OrderTicketData( Order orderData, OrderEntryAction action ) {
        operation = action;

        contractStr = orderData.getContract();
        orderId = orderData.getOrderId();
        priceStr = orderData.getPremium();
        limitPriceStr = orderData.getLastMessage().equals( "" ) ? orderData.getPremium() : orderData.getLastMessage();
        conversionFactor = orderData.getConversionFactor();
        quantityStr = orderData.getQuantity();
        contractType = orderData.getCurrency();

        // A side other than Buy or Sell, in any letter case, leaves orderSide null.
        if ( orderData.getSide().equalsIgnoreCase( "Buy" ) ) {
            orderSide = OrderSide.Buy;
        } else if ( orderData.getSide().equalsIgnoreCase( "Sell" ) ) {
            orderSide = OrderSide.Sell;
        }

        orderType = Enum.valueOf( OrderType.class, orderData.getOrderType() );

        String goodTillDate = orderData.getGoodTill();
        // The date is read as month-day-year with dashes; a null, empty or unparseable value keeps
        // the current date set by the field initializer, and a parse failure only prints its stack
        // trace.
        if ( goodTillDate != null && ! goodTillDate.equals( "" ) ) {
            SimpleDateFormat formatter = new SimpleDateFormat( "MM-dd-yyyy" );
            try {
                Date date = formatter.parse( goodTillDate );
                GregorianCalendar sCalendar = new GregorianCalendar();
                sCalendar.setTime( date );
                this.goodTillDate = sCalendar;
            } catch ( ParseException e ) {
                e.printStackTrace();
            }
        }

        this.orderLifetime = Enum.valueOf( TimeInForce.class, orderData.getTimeInForce().toUpperCase() );
        this.lastTickStr = orderData.getLimitType();
        // An empty account on the order falls back to the order entry manager's active account.
        accountStr = orderData.getAccount().equals( "" ) ? OrderEntryManager.getInstance().getActiveAccountId() : orderData.getAccount();
    }

    private String descriptionStr = "";
    private String bidStr = "";
    private String askStr = "";
    private String lastTickStr = "";
    private String contractStr = "";
    private String quantityStr = "";
    private String priceStr = "";
    private String openClose = "";
    private String limitPriceStr = "";
    private String accountStr = "";
    private String orderId = "";
    /**
     * Lifetimes offered for the ticket, cached by the first getLifetimeIndex call; setOrderType
     * and setContractType leave this cache unchanged.
     */
    private TimeInForce[] lifetimes;
    private OrderType orderType;
    private OrderSide orderSide;
    private TimeInForce orderLifetime;
    private boolean inLifetimeMode;
    /**
     * Starts as the current date and time; the order constructor replaces it only with a parsed
     * date, and the quote constructor with a fresh calendar.
     */
    private GregorianCalendar goodTillDate = new GregorianCalendar();
    /**
     * Supplies getOperationType and getActionScreen; it is fixed at construction.
     */
    private final OrderEntryAction operation;
    private String contractType = "";
    /**
     * Margin and value texts start as "N/A", the same text the setters and
     * calculateTransactionValue store when no value is available.
     */
    private String additionalMargin = "N/A";
    private String transactionValue = "N/A";
    private String marginText = "N/A";
    /**
     * Multiplier applied to FX quantities by getFormattedQuantity; it stays 100000 until a
     * constructor copies the order's or the quote's value.
     */
    private int conversionFactor = 100000;
    private String contractCurrency = "";

    /**
     * Finds the current lifetime among the lifetimes offered for this contract type and order
     * type, using LMT when no order type is set. Example: an FX contract offers DAY and GTC, so
     * GTC gives 1, and a lifetime missing from the list gives 0, the first entry. getOrderLifetime
     * turns a null lifetime into DAY before the search.
     */
    public int getLifetimeIndex() {
        TimeInForce currentLifetime = getOrderLifetime();
        if ( this.lifetimes == null ) {
            OrderType orderType = this.orderType;
            if ( orderType == null ) {
                orderType = OrderType.LMT;
            }
            this.lifetimes = TimeInForce.getAvailableLifetimes( this.contractType, orderType );
        }
        for ( int i = 0; i < this.lifetimes.length; i++ ) {
            if ( this.lifetimes[ i ] == currentLifetime ) {
                return i;
            }
        }

        return 0; // Requires a default
    }

    /**
     * Builds ticket data for placing a new order from a quote: quantity 1, DAY lifetime, the
     * current date as the good-till date, and the given price as both price and limit price. Any
     * exception is logged rather than thrown, so the object can be left only partly filled from
     * the quote.
     */
    public OrderTicketData( Quote quote, String price, OrderType orderType, OrderSide orderSide, ScreenAction actionScreen ) {
        operation = new OrderEntryAction( OrderActionType.ACTION_PLACE_ORDER, actionScreen );
        try {
            this.orderSide = orderSide;
            priceStr = price;
            limitPriceStr = price;

            String accountId = OrderEntryManager.getInstance().getActiveAccountId();
            // With no active account, the account stays an empty string.
            if ( accountId != null ) {
                accountStr = accountId;
            }
            quantityStr = String.valueOf( 1 );
            inLifetimeMode = false;
            orderLifetime = TimeInForce.DAY;
            goodTillDate = new GregorianCalendar();
            this.orderType = orderType;
            loadQuote( quote );
        } catch ( Exception e ) {
            Logger.error( e, Logger.newBuilder( "Error while creating orderTicketData with quote: " )
                    .append( quote.getSymbol() )
                    .append( " price: " ).append( price )
                    .append( " orderType: " ).append( orderType.name() )
                    .append( " orderSide: " ).append( orderSide.name() )
                    .append( " actionScreen: " ).append( actionScreen.name() ).toString() );
        }
    }

    /**
     * Copies bid, ask and spread, storing "----" for empty ones; the spread becomes the
     * description text. The contract type comes from getCity, the contract string from
     * getCurrency, the conversion factor from getConfidence, and the contract currency from the
     * CRY field, which is empty when the field is absent.
     */
    private void loadQuote( Quote quote ) {
        String bidPrice = quote.getBidPrice();
        bidStr = bidPrice.isEmpty() ? "----" : bidPrice;

        String askPrice = quote.getAskPrice();
        askStr = askPrice.isEmpty() ? "----" : askPrice;

        String spread = quote.getSpread();
        descriptionStr = spread.isEmpty() ? "----" : spread;

        this.contractType = quote.getCity();

        String currency = ( String ) quote.get( "CRY" );
        this.contractCurrency = currency == null ? "" : currency;

        this.lastTickStr = quote.getLast();

        this.contractStr = quote.getCurrency();

        conversionFactor = quote.getConfidence();
    }

    /**
     * Stores the given text, or, when it is empty, computes quantity times price. The price is
     * parsed with the contract's display format from ContractCache, and the quantity is the part
     * before any slash. Example: quantity "3/5" and price 2.5 give 7.5, shown with at least two
     * decimals as 7.50, with the currency symbol placed as the default locale formats it.
     */
    public void calculateTransactionValue( String transactionValue ) {
        String newTransactionValue = transactionValue;

        if ( newTransactionValue.equals( "" ) ) {
            double price = PfiFormatter.parseValue(
                    ContractCache.getInstance().getDisplayFormat(
                            contractStr
                    ),
                    priceStr );

            // An unparseable price, reported as NaN, gives "N/A", and a quantity that does not
            // parse as a double gives "N/A" below as well.
            if ( Double.isNaN( price ) ) {
                newTransactionValue = "N/A";
            } else {

                String currencyCode = contractCurrency;

                NumberFormat numberFormat = NumberFormat.getCurrencyInstance();

                // An invalid or null currency code makes Currency.getInstance throw; the value is
                // then formatted as a plain number in the default locale.
                try {
                    Currency currency1 = Currency.getInstance( currencyCode );
                    numberFormat.setCurrency( currency1 );
                } catch ( Exception e ) {
                    Logger.error( e, "Could not format Transaction value using contract currency (" + currencyCode + ") showing " );
                    numberFormat = NumberFormat.getNumberInstance();
                }

                // This is set after the fallback, so plain numbers also show at least two
                // decimals.
                numberFormat.setMinimumFractionDigits( 2 );

                try {
                    newTransactionValue = numberFormat.format( Double.parseDouble( getQuantityValue() ) * price );
                } catch ( NumberFormatException e ) {
                    newTransactionValue = "N/A";
                }
            }
        }

        this.transactionValue = newTransactionValue;
    }

    /**
     * Only FX contracts are scaled: the quantity is multiplied by the conversion factor and
     * rounded to a whole number without grouping. Example: "1.5" with factor 100000 gives
     * "150000", and unparseable text gives an empty string. Other contract types return the stored
     * text unchanged.
     */
    public String getFormattedQuantity() {
        String contractType = this.contractType;
        if ( ContractType.FX_CONTRACT.name().equals( contractType ) ) {
            try {
                float quantityFloat = Float.parseFloat( quantityStr );
                Logger.debug( "Quantity before formatting: " + quantityFloat, Thread.currentThread().getStackTrace() );
                Logger.debug( "Conversion factor: " + conversionFactor, Thread.currentThread().getStackTrace() );
                return String.format( Locale.getDefault(), "%.0f", quantityFloat * conversionFactor );
            } catch ( Exception e ) {
                return "";
            }
        }
        return quantityStr;
    }

    public String getAccountStr() {
        return accountStr;
    }

    public ScreenAction getActionScreen() {
        return operation.getScreenAction();
    }

    public String getAdditionalMargin() {
        return additionalMargin;
    }

    public String getAskStr() {
        return askStr;
    }

    public String getBidStr() {
        return bidStr;
    }

    public String getContractStr() {
        return contractStr;
    }

    public String getContractType() {
        return contractType;
    }

    public int getConversionFactor() {
        return conversionFactor;
    }

    public GregorianCalendar getGoodTillDate() {
        return goodTillDate;
    }

    /**
     * Unlike formatGoodTillDate, this first stores the current date in place of a null one, so the
     * result is never empty.
     */
    public String getFormattedGoodTillDate() {
        if ( goodTillDate == null ) {
            goodTillDate = new GregorianCalendar();
        }
        return formatGoodTillDate();
    }

    /**
     * Output uses dashes, the form in which orders carry their good-till dates back.
     */
    public String formatGoodTillDate() {
        if ( goodTillDate == null ) return "";

        // MM is the one-based month, so a calendar month index of 0 prints as 01.
        String mm_dd_yyyy = android.text.format.DateFormat.format( "MM-dd-yyyy", goodTillDate ).toString();
        System.out.println( mm_dd_yyyy );
        return mm_dd_yyyy;
    }

    public String getLastTickStr() {
        return lastTickStr;
    }

    /**
     * A null lifetime is replaced by DAY and stored, so later reads also see DAY.
     */
    public TimeInForce getOrderLifetime() {
        if ( orderLifetime == null ) {
            orderLifetime = TimeInForce.DAY;
        }
        return orderLifetime;
    }

    /**
     * An empty limit price is replaced by the price, and that value is stored; getLimitPriceText
     * returns the stored text without this fallback.
     */
    public String getLimitPriceStr() {
        if ( "".equals( limitPriceStr ) ) {
            limitPriceStr = priceStr;
        }
        return limitPriceStr;
    }

    public String getLimitPriceText() {
        return limitPriceStr;
    }

    public String getOpenClose() {
        return openClose;
    }

    public OrderActionType getOperationType() {
        return operation.getActionType();
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * The order description from the data source manager.
     */
    public String getOrderDescription() {
        return OrderDataSourceManager.getInstance().getOrderDescription();
    }

    public OrderSide getOrderSide() {
        return orderSide;
    }

    public OrderType getOrderType() {
        return orderType;
    }

    public String getMarginText() {
        return marginText;
    }

    public String getPriceStr() {
        return priceStr;
    }

    /**
     * Returns the text before the first slash, so "10/20" gives "10"; text without a slash is
     * returned whole.
     */
    public String getQuantityValue() {
        if ( quantityStr.contains( "/" ) ) {
            String quantityStr = this.quantityStr;
            return quantityStr.substring( 0, quantityStr.indexOf( "/" ) );
        } else {
            return quantityStr;
        }
    }


    /**
     * The available order types are recomputed from the contract type on each call, and the
     * lifetimes print as null until getLifetimeIndex has filled them.
     */
    @Override
    public String toString() {
        StringBuilder builder = Logger.newBuilder( "OrderTicketData{lastTickStr='" );
        Logger.appendQuoted( builder, lastTickStr, '\'', ", contractStr='" );
        Logger.appendQuoted( builder, contractStr, '\'', ", quantityStr='" );
        Logger.appendQuoted( builder, quantityStr, '\'', ", priceStr='" );
        Logger.appendQuoted( builder, priceStr, '\'', ", openClose='" );
        Logger.appendQuoted( builder, openClose, '\'', ", limitPriceStr='" );
        Logger.appendQuoted( builder, limitPriceStr, '\'', ", accountStr='" );
        Logger.appendQuoted( builder, accountStr, '\'', ", orderId='" );
        Logger.appendQuoted( builder, orderId, '\'', ", mFAKndFOKLifetimes=" );
        return builder.append( Arrays.toString( lifetimes ) )
                .append( ", mOrderTypes=" ).append( Arrays.toString( OrderType.getAvailableOrderTypes( contractType ) ) )
                .append( ", mOrderType=" ).append( orderType )
                .append( ", mOrderSide=" ).append( orderSide )
                .append( ", mOrderLifetime=" ).append( orderLifetime )
                .append( ", isInLifetimeMode=" ).append( inLifetimeMode )
                .append( ", goodTillDate=" ).append( goodTillDate )
                .append( ", operation=" ).append( operation )
                .append( ", contractType=" ).append( contractType )
                .append( ", additionalMargin=" ).append( additionalMargin )
                .append( ", conversionFactor=" ).append( conversionFactor )
                .append( ", contractCurrency=" ).append( contractCurrency )
                .append( ", contractType=" ).append( contractType )
                .append( '}' ).toString();
    }


    public String getTransactionValue() {
        return transactionValue;
    }


    public boolean isInLifetimeMode() {
        return inLifetimeMode;
    }

    public void setAccountStr( String accountStr ) {
        this.accountStr = accountStr;
    }

    /**
     * Empty input is stored as "N/A", the initial value; null input throws.
     */
    public void setAdditionalMargin( String additionalMargin ) {
        this.additionalMargin = additionalMargin.equals( "" ) ? "N/A" : additionalMargin;
    }

    /**
     * Empty input is stored as "----", as loadQuote does for quotes.
     */
    public void setAskStr( String askStr ) {
        this.askStr = askStr.isEmpty() ? "----" : askStr;
    }

    public void setBidStr( String bidStr ) {
        this.bidStr = bidStr.isEmpty() ? "----" : bidStr;
    }

    public void setContractCurrency( String contractCurrency ) {
        this.contractCurrency = contractCurrency;
    }

    public void setContractStr( String contractStr ) {
        this.contractStr = contractStr;
    }

    public void setContractType( String contractType ) {
        this.contractType = contractType;
    }

    public void setConversionFactor( int conversionFactor ) {
        this.conversionFactor = conversionFactor;
    }

    /**
     * Accepts null: formatGoodTillDate then returns an empty string, and getFormattedGoodTillDate
     * substitutes the current date.
     */
    public void setGoodTillDate( GregorianCalendar goodTillDate ) {
        this.goodTillDate = goodTillDate;
    }

    public void setLastTickStr( String lastTickStr ) {
        this.lastTickStr = lastTickStr;
    }

    public void setOrderLifetime( TimeInForce lifetime ) {
        this.orderLifetime = lifetime;
    }

    public void setLimitPriceStr( String limitPriceStr ) {
        this.limitPriceStr = limitPriceStr;
    }

    public void setOpenClose( String openClose ) {
        this.openClose = openClose;
    }

    public void setOrderSide( OrderSide orderSide ) {
        this.orderSide = orderSide;
    }

    public void setOrderType( OrderType orderType ) {
        this.orderType = orderType;
    }

    public void setMarginText( String marginText ) {
        this.marginText = marginText.equals( "" ) ? "N/A" : marginText;
    }

    public void setPriceStr( String priceStr ) {
        this.priceStr = priceStr;
    }

    /**
     * The text may hold a slash; getQuantityValue and the transaction value use only the part
     * before it.
     */
    public void setQuantityStr( String quantityStr ) {
        this.quantityStr = quantityStr;
    }

    public void setDescriptionStr( String descriptionStr ) {
        this.descriptionStr = descriptionStr.isEmpty() ? "----" : descriptionStr;
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }


}
