/*
 * Builds and keeps one order-ticket data object, then turns it into order requests or dialog text.
 * Each update method replaces the static dataSource, so only the latest call counts. placeOrder,
 * buildConfirmationMessage and getOrderDescription read that same object, so one of the update
 * methods must run before them. placeOrder clears fields that do not apply to the order type,
 * builds an Order, and sends it as either a cancel-replace or a new order. cancelOrder, closeOrder
 * and cancelAllOrders do not use the stored data: they dispatch directly with a PlaceOrderCallback
 * that gets this manager.
 */
package ro.ralbenex.android.orderticket;

import android.content.DialogInterface;

import ro.ralbenex.android.about.Logger;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.ConversionMode;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.Position;
import ro.ralbenex.android.quote.ContractType;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderActionType;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderEntryAction;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.request.PlaceOrderRequest;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.DialogManager;

public class OrderDataSourceManager {


    /**
     * Static, so it is shared by every caller of getInstance. It lives from an update call until
     * the next update or clearDataSource.
     */
    private static OrderTicketData dataSource;
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static OrderDataSourceManager instance;

    /**
     * Update dataSource for buy order from quotes or markets with the latest values
     */
    void updateBuyDataSource(final Quote quote, final ScreenAction actionScreen) {
        // A buy from a quote always takes the last price. updateBuyDataSourceByName takes the ask
        // price instead.
        OrderType orderType = OrderType.LMT;
        OrderSide orderSide = OrderSide.Buy;
        String buyPrice;

        buyPrice = quote.getLastPrice();

        dataSource = new OrderTicketData(quote, buyPrice, orderType, orderSide, actionScreen);

        Logger.d("DataSource was updated with dataSource: " + dataSource);

    }

    void updateSellDataSource(final Quote quote, final ScreenAction actionScreen) {
        OrderType orderType = OrderType.LMT;
        OrderSide orderSide = OrderSide.Sell;
        String sellPrice;

        sellPrice = quote.getBidPrice();
        // An empty bid, or the placeholder "----", falls back to the last price. For example, bid
        // "----" and last "101.25" give a sell price of "101.25".
        if (sellPrice.isEmpty() || sellPrice.equals("----")) {
            sellPrice = quote.getLastPrice();
        }

        dataSource = new OrderTicketData(quote, sellPrice, orderType, orderSide, actionScreen);

        Logger.d("DataSource was updated with dataSource: " + dataSource);
    }

    /**
     * The caller picks the type and side, but the price is always the quote's last price.
     */
    void updateDataSource(final Quote quote, final ScreenAction actionScreen,
                                  OrderType orderType, OrderSide orderSide) {
        dataSource = new OrderTicketData(quote, quote.getLastPrice(), orderType, orderSide, actionScreen);
        Logger.d("DataSource was updated with dataSource: " + dataSource);
    }

    void updateDataSourceFromOrder(final Order order, ScreenAction actionScreen) {
        // Marks the ticket as a new order placement, so placeOrder sends a PlaceOrderRequest for
        // it.
        dataSource = new OrderTicketData(order, new OrderEntryAction(OrderActionType.ACTION_PLACE_ORDER, actionScreen));
        Logger.d("DataSource was updated with dataSource: " + dataSource);
    }

    void updateBuyDataSourceByName(final Quote quote, ScreenAction actionScreen) {
        OrderType orderType = OrderType.LMT;
        OrderSide orderSide = OrderSide.Buy;
        String buyPrice = quote.getAskPrice();

        // Same fallback as the sell side, applied to the ask price.
        if (buyPrice.isEmpty() || buyPrice.equals("----")) {
            buyPrice = quote.getLastPrice();
        }

        dataSource = new OrderTicketData(quote, buyPrice, orderType, orderSide, actionScreen);
        Logger.d("DataSource was updated with dataSource: " + dataSource);

    }

    boolean updateOffsetDataSourceIfLoggedIn(final Position position, final ScreenAction actionScreen) {
        boolean postData = false;
        // All five checks must pass, or dataSource stays as it was and the method returns false.
        // The quantity check is an exact text match, so only "0" is rejected.
        if (OrderEntryManager.getInstance().isConnected()
                && (position != null)
                && !position.hasNextStatus()
                && !position.hasParentSymbol()
                && !position.getQuantity().equals("0")) {
            // OFFSET conversion builds the order that closes the position, using the same guard as
            // the reverse case below.
            Order orderOffset = position.toOrder(ConversionMode.OFFSET);
            dataSource = new OrderTicketData(orderOffset,
                    new OrderEntryAction(OrderActionType.ACTION_PLACE_ORDER, actionScreen));
            Logger.d("User is logged in OE. The dataSource is updated with dataSource: "
                    + dataSource.toString());
            postData = true;
        }
        return postData;
    }

    boolean updateReverseDataSourceIfLoggedIn(final Position position, final ScreenAction actionScreen) {
        boolean postData = false;
        if (OrderEntryManager.getInstance().isConnected()
                && (position != null)
                && !position.hasNextStatus()
                && !position.hasParentSymbol()
                && !position.getQuantity().equals("0")) {
            // Same guard as the offset case, but the position is converted in REVERSE mode.
            Order orderReverse = position.toOrder(ConversionMode.REVERSE);
            dataSource = new OrderTicketData(orderReverse,
                    new OrderEntryAction(OrderActionType.ACTION_PLACE_ORDER, actionScreen));
            Logger.d("User is logged in OE. The dataSource is updated with dataSource: "
                    + dataSource.toString());
            postData = true;
        }
        return postData;
    }

    void updateMarketDataSource(final Order order, ScreenAction actionScreen) {
        dataSource = new OrderTicketData(order, new OrderEntryAction(OrderActionType.ACTION_PLACE_ORDER, actionScreen));
        // The order is loaded as a new placement, then its type is forced to market, whatever type
        // the order had.
        dataSource.setOrderType(OrderType.MKT);

        Logger.d("DataSource was updated with dataSource: " + dataSource);
    }

    void updateLimitDataSource(final Order order, ScreenAction actionScreen) {
        dataSource = new OrderTicketData(order, new OrderEntryAction(OrderActionType.ACTION_PLACE_ORDER, actionScreen));
        // Like updateMarketDataSource, but the type is forced to limit.
        dataSource.setOrderType(OrderType.LMT);

        Logger.d("DataSource was updated with dataSource: " + dataSource);
    }

    void cancelAndReplaceOrder(final Order order, ScreenAction actionScreen) {
        order.getPremium();
        // When not connected, nothing changes and the previous dataSource stays. The
        // cancel-replace action type makes placeOrder use placeOrderWithFlag.
        if (OrderEntryManager.getInstance().isConnected()) {
            dataSource = new OrderTicketData(order, new OrderEntryAction(OrderActionType.ACTION_CANCEL_REPLACE_ORDER, actionScreen));
            Logger.d("CancelAndReplaceOrder and dataSource: " + dataSource.toString());
        }
    }

    /**
     * Cancels one working order (CXL); false when there is no such order.
     */
    boolean cancelOrder(final Order order, final ScreenAction actionScreen) {
        if (order == null) {
            return false;
        }
        // The callback carries the order and its id. The account comes from the order itself, not
        // from the active account.
        OrderRequestDispatcher.getInstance().placeOrder(order.getOrderId(),
                new PlaceOrderCallback(this, order, order.getOrderId(), actionScreen), actionScreen, order.getAccount());
        return true;
    }

    /**
     * Closes one working order by replacing it at market (CXLR); false when there is no such order.
     */
    boolean closeOrder(final Order order, final ScreenAction actionScreen) {
        if (order == null) {
            return false;
        }
        // Passes no Order object, only the working order's id, with the same false flag that
        // placeOrder uses for cancel-replace.
        OrderRequestDispatcher.getInstance().placeOrderWithFlag(null, order.getOrderId(), false,
                new PlaceOrderCallback(this, order, order.getOrderId(), actionScreen), actionScreen, order.getAccount());
        return true;
    }

    void cancelAllOrders(final CancelType cancelOperation, final ScreenAction actionScreen, final String orderContract) {
        OrderEntryManager oem = OrderEntryManager.getInstance();
        // Stays empty when there is no active account, and the request still goes out with "".
        String accountId = "";
        if (oem.getActiveAccount() != null) {
            accountId = OrderEntryManager.getInstance().getActiveAccount().getAccountCode();
        }

        // Logs the operation, screen, contract and account with the current stack trace before
        // anything is sent.
        ro.ralbenex.android.about.Logger.logStackEntry("Cancel all. Operation: " + cancelOperation + "\n TargetScreen: " +
                        actionScreen.toString() + "\n Contract: " + orderContract +
                        "\n Account: " + accountId,
                Thread
                        .currentThread().getStackTrace());

        // The three cases differ only in the enum name sent as the request label. A CancelType not
        // listed here sends nothing.
        switch (cancelOperation) {
            case CancelAllBuys:
                OrderRequestDispatcher.getInstance().requestDetails(CancelType.CancelAllBuys.toString(),
                        new PlaceOrderCallback(this), actionScreen, orderContract, accountId);
                break;
            case CancelAllSells:
                OrderRequestDispatcher.getInstance().requestDetails(CancelType.CancelAllSells.toString(),
                        new PlaceOrderCallback(this), actionScreen, orderContract, accountId);
                break;
            case CancelAll:
                OrderRequestDispatcher.getInstance().requestDetails(CancelType.CancelAll.toString(),
                        new PlaceOrderCallback(this), actionScreen, orderContract, accountId);
                break;
        }
    }

    protected void placeOrder() {
        // Shows the "not connected" dialog and returns. dataSource is kept, so the ticket can be
        // sent again after reconnecting.
        if (!OrderEntryManager.getInstance().isConnected()) {
            ErrorCode errorCode = ErrorCode.OE_NOT_CONNECTED;
            BaseDialogFragment fragment = BaseDialogFragment.create(errorCode);
            fragment.setTitleResource(R.string.id_info);
            fragment.setMessageResource(R.string.id_not_connected_to_oe);
            fragment.putButtonLabel(DialogInterface.BUTTON_NEGATIVE, R.string.id_text_ok);
            DialogManager.getInstance().sendShow(fragment);
            ro.ralbenex.android.about.Logger.logStackEntry("OE_NOT_CONNECTED dialog is showing", Thread
                    .currentThread
                            ().getStackTrace());
            return;
        }

        // There is nothing to send until an update method has run.
        if (dataSource == null) {
            return;
        }

        // Put to null values not availables for specific orderType
        if (dataSource.getOrderType() == OrderType.MKT) {
            // A market order sends an empty price.
            dataSource.setPriceStr("");
        }

        // The limit price is kept only for STWL orders. For example, an LMT ticket sends "" as its
        // limit price.
        if (dataSource.getOrderType() != OrderType.STWL) {
            dataSource.setLimitPriceStr("");
        }

        // The good-till date is kept only for GTD lifetime.
        if (dataSource.getOrderLifetime() != TimeInForce.GTD) {
            dataSource.setGoodTillDate(null);
        }

        ContractCache.getInstance().isOpenClose(dataSource.getContractStr());

        // Open/close is always sent empty.
        dataSource.setOpenClose("");

        // The Order is built after the cleanup above, so the cleared fields reach the request.
        final Order order = new Order(dataSource);

        // A cancel-replace ticket goes through the dispatcher with its existing order id. Any
        // other action is sent as a new PlaceOrderRequest.
        if (dataSource.getOperationType().equals(OrderActionType.ACTION_CANCEL_REPLACE_ORDER)) {
            OrderRequestDispatcher.getInstance().placeOrderWithFlag(order, dataSource.getOrderId(), false,
                    new PlaceOrderCallback(this, order, dataSource.getOrderId(), dataSource.getActionScreen()),
                    dataSource.getActionScreen(), dataSource.getAccountStr());
        } else {
            PlaceOrderCallback callback = new PlaceOrderCallback(this, order, dataSource.getActionScreen());
            ApiRequest request = new PlaceOrderRequest(order, false, dataSource.getActionScreen(), callback);
            // Not silent, so the request is not sent as a silent one.
            request.setSilent(false);
            NetworkRequestManager.getInstance().sendRequest(request);
        }
    }

    /**
     * Builds the text: an optional account line, the question, then the order description. With a
     * valid session it adds a cost line: additional margin for most contracts, or transaction
     * value for stock and option contracts. FX contracts also get a potential realized P/L line
     * taken from the margin text. It expects dataSource to be set.
     */
    protected String buildConfirmationMessage() {
        StringBuilder builder = new StringBuilder();

        // Null and empty accounts both skip the account line.
        if (dataSource.getAccountStr() != null && !dataSource.getAccountStr().equals("")) {
            builder.append(dataSource.getAccountStr());
            builder.append("\n");
        }
        builder.append(CVSApplication.getInstance().getResources().getString(R.string.id_oe_areyousureyouwanttoplace));
        builder.append("\n\n");
        builder.append(dataSource.getOrderDescription());

        if (OrderEntryManager.getInstance().isSessionValid()) {
            int labelAdditionalMarginResId = R.string.id_additional_margin;
            String amountAdditionalMargin = dataSource.getAdditionalMargin();

            String contractType = dataSource.getContractType();
            if (ContractType.STOCK_CONTRACT.name().equals(contractType)
                    || ContractType.OPTION_CONTRACT.name().equals(contractType)) {
                labelAdditionalMarginResId = R.string.id_oe_transactionvalue;
                amountAdditionalMargin = dataSource.getTransactionValue();
            }

            builder.append("\n\n");
            builder.append(CVSApplication.getInstance().getString(labelAdditionalMarginResId));
            builder.append(" ");
            builder.append(amountAdditionalMargin);

            String ctype = dataSource.getContractType();
            if (ContractType.FX_CONTRACT.name().equals(ctype)) {
                builder.append("\n");
                builder.append(CVSApplication.getInstance().getString(R.string.id_potential_realized_p_l));
                builder.append(" ");
                builder.append(dataSource.getMarginText());
            }
        }

        return builder.toString();
    }

    /**
     * Produces side, quantity, contract, "@", then price and type, with the type printed through
     * its toString. For example, Buy, 2, "ABC", "10.5", LMT give the buy text followed by "2 ABC @
     * 10.5 LMT ". MKT leaves out the price, and STWL adds the limit price at the end.
     */
    protected String getOrderDescription() {
        String actionName;
        StringBuilder builder = new StringBuilder();

        // Returns "" when no ticket is loaded.
        if (dataSource == null)
            return "";

        if (dataSource.getOrderSide() == OrderSide.Buy) {
            actionName = CVSApplication.getInstance().getString(R.string.id_text_buy);
        } else {
            actionName = CVSApplication.getInstance().getString(R.string.id_text_sell);
        }

        if (dataSource.getOrderType() == OrderType.MKT) {
            builder.append(actionName + " ");
            builder.append(dataSource.getQuantityValue() + " ");
            builder.append(dataSource.getContractStr() + " @ ");
            builder.append(dataSource.getOrderType());
        } else if (dataSource.getOrderType() == OrderType.STWL) {
            builder.append(actionName + " ");
            builder.append(dataSource.getQuantityValue() + " ");
            builder.append(dataSource.getContractStr() + " @ ");
            builder.append(dataSource.getPriceStr() + " ");
            builder.append(dataSource.getOrderType() + " ");
            builder.append(dataSource.getLimitPriceStr());
        } else {
            builder.append(actionName + " ");
            builder.append(dataSource.getQuantityValue() + " ");
            builder.append(dataSource.getContractStr() + " @ ");
            builder.append(dataSource.getPriceStr() + " ");
            builder.append(dataSource.getOrderType() + " ");
        }

        return builder.toString();
    }

    /**
     * Private, so the only instance comes from getInstance.
     */
    private OrderDataSourceManager() {
    }

    public static OrderDataSourceManager getInstance() {
        if (instance == null) {
            instance = new OrderDataSourceManager();
        }
        return instance;
    }

    public OrderTicketData getDataSource() {
        return dataSource;
    }

    /**
     * After this call, placeOrder sends nothing and getOrderDescription returns "".
     */
    public void clearDataSource() {
        dataSource = null;
    }

}
