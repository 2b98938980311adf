/*
 * Static entry points that turn screen actions into order-ticket updates or server requests. The
 * ticket-filling methods build or look up an Order or Quote and hand it to the
 * OrderDataSourceManager singleton, which loads it into the ticket for the given ScreenAction. The
 * request methods send through OrderRequestDispatcher with a PlaceOrderCallback, which handles
 * server errors and confirmation dialogs. Most of them first check that OrderEntryManager reports
 * a connection. Orders and positions looked up by id or contract come from the account held by
 * OrdersNPositionsManager. The class keeps no state; each method works only through these
 * singletons.
 */
package ro.ralbenex.android.orderticket;

import java.util.Iterator;
import java.util.Vector;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.request.MarkFillAsReportedRequest;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.PfiFormatter;

public class OrderActions {

    /**
     * Builds a fresh Quote for the named instrument, puts the limit side under LS, and loads it
     * into the ticket as a buy with the given order type.
     */
    public static void placeBuyQuote(String name, String limitSide, OrderType orderType, ScreenAction actionScreen) {
        Quote quote = new Quote(name, false);
        quote.put("LS", limitSide);
        // LS is put before notifyField runs, so the notification fires with the limit side already
        // in the quote.
        quote.notifyField(16);

        Logger.trace("Quote: " + quote.toString() +
                "\n ActionScreen: " + actionScreen.toString() +
                "\n OrderType: " + orderType, Thread.currentThread().getStackTrace());
        OrderDataSourceManager.getInstance().updateDataSource(quote, actionScreen, orderType, OrderSide.Buy);
    }

    /**
     * Same steps as placeBuyQuote, except that the quote enters the ticket with OrderSide.Sell.
     */
    public static void placeSellQuote(String name, String limitSide, OrderType orderType, ScreenAction actionScreen) {
        Quote quote = new Quote(name, false);
        quote.put("LS", limitSide);
        quote.notifyField(16);

        Logger.trace("Quote: " + quote.toString() +
                "\n ActionScreen: " + actionScreen.toString() +
                "\n OrderType: " + orderType, Thread.currentThread().getStackTrace());
        OrderDataSourceManager.getInstance().updateDataSource(quote, actionScreen, orderType, OrderSide.Sell);
    }

    /**
     * The contract is the symbol, then P for a put or C for a call, then the seven-character id
     * from buildOptionId. For example, symbol XYZ with isPUT true gives XYZP followed by that id.
     * The maturity argument is stored as the order's premium, and the order goes to the limit path
     * of the data source.
     */
    public static void placeBuyOption(final String symbol, String priceUnsigned, String maturity, boolean isPUT, ScreenAction actionScreen) {
        StringBuilder contract = new StringBuilder(symbol);
        contract.append(isPUT ? "P" : "C").append(buildOptionId(symbol, priceUnsigned));

        // create the order with the required information
        Order order = new Order();
        order.setContract(contract.toString());
        order.setOpenClose("Open");
        order.setSide("Buy");
        order.setQuantity("1");
        order.setPremium(maturity);

        // forward the created order

        OrderDataSourceManager.getInstance().updateLimitDataSource(order, actionScreen);
    }

    /**
     * Same contract and order as placeBuyOption, but no premium is set and the order goes through
     * updateMarketDataSource instead of the limit path.
     */
    public static void placeBuyOptionQuick(final String symbol, String priceUnsigned, boolean isPUT, ScreenAction actionScreen) {
        StringBuilder contract = new StringBuilder(symbol);
        contract.append(isPUT ? "P" : "C").append(buildOptionId(symbol, priceUnsigned));

        // create the order with the required information
        Order order = new Order();
        order.setContract(contract.toString());
        order.setOpenClose("Open");
        order.setSide("Buy");
        order.setQuantity("1");

        // forward the created order
        OrderDataSourceManager.getInstance().updateMarketDataSource(order, actionScreen);
    }

    /**
     * Hands the order to cancelAndReplaceOrder; editOrder below makes the same call.
     */
    public static void placeOrder(Order order, ScreenAction actionScreen) {
        OrderDataSourceManager.getInstance().cancelAndReplaceOrder(order, actionScreen);
    }

    public static void editOrder(Order order, ScreenAction actionScreen) {
        OrderDataSourceManager.getInstance().cancelAndReplaceOrder(order, actionScreen);
    }

    /**
     * Sends nothing while disconnected. The request carries no Order, only the id, with the flag
     * false. The callback keeps the id and screen, so if the server asks for confirmation and the
     * user says yes, the request is resent with the flag true. Because the callback's order is
     * null, that resend uses the active account's code.
     */
    public static void placeOrderById(String orderID, ScreenAction actionScreen, String account) {
        if (OrderEntryManager.getInstance().isConnected()) {
            OrderDataSourceManager dataSource = OrderDataSourceManager.getInstance();
            Logger.trace("Place Order. OrderId: " + orderID +
                            " ActionScreen: " + actionScreen.toString() +
                            "Account: " + account,
                    Thread.currentThread().getStackTrace());
            OrderRequestDispatcher.getInstance().placeOrderWithFlag(null, orderID, false, new PlaceOrderCallback(dataSource, null, orderID, actionScreen), actionScreen, account);
        }
    }

    /**
     * The trace is logged before the connection check, so it is written even when nothing is sent.
     */
    public static void replaceOrdersPrice(Vector<Order> orders, String price, ScreenAction actionScreen) {
        Logger.trace("Place Order. Orders: " + orders.toString() + " NewPrice: " + price + "ActionScreen: " + actionScreen.toString(), Thread.currentThread().getStackTrace());
        OrderDataSourceManager dataSource = OrderDataSourceManager.getInstance();
        if (OrderEntryManager.getInstance().isConnected()) {
            Iterator<Order> iterator = orders.iterator();

            while (iterator.hasNext()) {
                Order order = iterator.next();
                // The new price and message are set on the clone, not on the order the caller
                // passed in. The original order still supplies the id and account.
                Order orderClone = order.clone();
                orderClone.setPremium(price);
                // A stop-with-limit order keeps its current last message; any other order is sent
                // with an empty one.
                String lastMessage = orderClone.isStopWithLimit() ? orderClone.getLastMessage() : "";
                orderClone.setLastMessage(lastMessage);
                // The callback is built without an order or id, so an error without a server
                // message shows no failed-to-place dialog for these requests.
                OrderRequestDispatcher.getInstance().placeOrderWithFlag(orderClone, order.getOrderId(), true, new PlaceOrderCallback(dataSource), actionScreen, order.getAccount());
            }
        }
    }

    /**
     * Asks the data source to cancel every buy order of the account, but only while connected;
     * cancelAllSells does the same for sells.
     */
    public static void cancelAllBuys(ScreenAction actionScreen, String account) {
        if (OrderEntryManager.getInstance().isConnected()) {
            OrderDataSourceManager.getInstance().cancelAllOrders(CancelType.CancelAllBuys, actionScreen,account);
        }
    }

    public static void cancelAllSells(ScreenAction actionScreen, String account) {
        if (OrderEntryManager.getInstance().isConnected()) {
            OrderDataSourceManager.getInstance().cancelAllOrders(CancelType.CancelAllSells, actionScreen, account);
        }
    }

    /**
     * The id must match an order in the current account, because the lookup result is dereferenced
     * without a check. The cancel itself is sent through placeOrder with that order's id and
     * account.
     */
    public static void cancelOrderById(String id, ScreenAction actionScreen) {
        if (OrderEntryManager.getInstance().isConnected()) {
            OrderDataSourceManager dataSource = OrderDataSourceManager.getInstance();
            Order order = OrdersNPositionsManager.getInstance().getAccount().findOrderById(id);
            String orderId = order.getOrderId();
            String account = order.getAccount();
            if (OrderEntryManager.getInstance().isConnected()) {
                Logger.trace("Place Order. OrderId: " + orderId +
                                " ActionScreen: " + actionScreen.toString() +
                                "Account: " + account,
                        Thread.currentThread().getStackTrace());
                OrderRequestDispatcher.getInstance().placeOrder(orderId, new PlaceOrderCallback(dataSource), actionScreen, account);
            }
        }
    }

    /**
     * Returns false without any request while disconnected; otherwise it returns whatever the data
     * source reports for the looked-up order.
     */
    public static boolean cancelOrder(String id, ScreenAction actionScreen) {
        if (!OrderEntryManager.getInstance().isConnected()) {
            return false;
        }
        return OrderDataSourceManager.getInstance().cancelOrder(OrdersNPositionsManager.getInstance().getAccount().findOrderById(id), actionScreen);
    }

    /**
     * While disconnected this returns true and does nothing, the opposite of cancelOrder's false.
     */
    public static boolean closeOrder(String id, ScreenAction actionScreen) {
        if (!OrderEntryManager.getInstance().isConnected()) {
            return true;
        }
        return OrderDataSourceManager.getInstance().closeOrder(OrdersNPositionsManager.getInstance().getAccount().findOrderById(id), actionScreen);
    }

    public static void submitRequest(BoughtPosition position, ScreenAction actionScreen) {
        OrderDataSourceManager.getInstance();
        OrderRequestDispatcher.getInstance();
        // The fill-reported request for the position is queued on NetworkRequestManager with no
        // connection check.
        MarkFillAsReportedRequest request = new MarkFillAsReportedRequest(position, actionScreen, null);
        NetworkRequestManager.getInstance().addRequest(request);
    }

    /**
     * Logs, then reloads through loadOrders with the flag false. The callback keeps the order and
     * screen, so a confirmation of request type ordinal 19 reruns loadOrders with the flag true.
     */
    public static void modifyOrder(Order order, ScreenAction actionScreen) {
        Logger.trace("Place Order. Order: " + order.toString() +
                        " ActionScreen: " + actionScreen.toString(),
                Thread.currentThread().getStackTrace());
        OrderDataSourceManager dataSource = OrderDataSourceManager.getInstance();
        OrderRequestDispatcher.getInstance().loadOrders(order, false, new PlaceOrderCallback(dataSource, order, actionScreen), actionScreen);
    }

    /**
     * Mirror of placeBuyOption with side Sell; the maturity argument again becomes the premium.
     */
    public static void placeSellOption(final String symbol, String priceUnsigned, String maturity, boolean isPUT, ScreenAction actionScreen) {
        StringBuilder contract = new StringBuilder(symbol);
        contract.append(isPUT ? "P" : "C").append(buildOptionId(symbol, priceUnsigned));

        // create the order with the required information
        Order order = new Order();
        order.setContract(contract.toString());
        order.setOpenClose("Open");
        order.setSide("Sell");
        order.setQuantity("1");
        order.setPremium(maturity);

        // forward the created order

        OrderDataSourceManager.getInstance().updateLimitDataSource(order, actionScreen);
    }

    /**
     * Mirror of placeBuyOptionQuick with side Sell, routed through the market path.
     */
    public static void placeSellOptionQuick(final String symbol, String priceUnsigned, boolean isPUT, ScreenAction actionScreen) {
        StringBuilder contract = new StringBuilder(symbol);
        contract.append(isPUT ? "P" : "C").append(buildOptionId(symbol, priceUnsigned));

        // create the order with the required information
        Order order = new Order();
        order.setContract(contract.toString());
        order.setOpenClose("Open");
        order.setSide("Sell");
        order.setQuantity("1");

        // foward the created order
        OrderDataSourceManager.getInstance().updateMarketDataSource(order, actionScreen);
    }

    /**
     * Builds the option ID from the price, formatted with the symbol's settlement format.
     *
     * @param symbol the symbol whose settlement format is used
     * @param price the price to format
     * @return characters 2 to 8 of the formatted price
     */
    private static String buildOptionId(String symbol, String price) {
        ContractCache contractCache = ContractCache.getInstance();
        char format = contractCache.getSettlementFormat(symbol);
        // Parsing and then reformatting with the symbol's settlement format normalizes the typed
        // price, so the same price written two ways yields the same id.
        double parsedPrice = PfiFormatter.parseValue(format, price);
        String rawPriceString = PfiFormatter.formatPrice(format, parsedPrice);
        // The formatted price must be at least nine characters long, or substring throws
        // StringIndexOutOfBoundsException. For a formatted string 0012345678 the result is
        // 1234567.
        return rawPriceString.substring(2, 9);
    }


    /**
     * Puts the reverse order of the contract's net position in the ticket; false when there is
     * nothing to reverse or order entry is not connected.
     */
    public static boolean isModifiable(String contract, ScreenAction actionScreen) {
        // Unlike the cancel methods, this method does no connection check itself; the data source
        // call covers it.
        return OrderDataSourceManager.getInstance().updateReverseDataSourceIfLoggedIn(
                OrdersNPositionsManager.getInstance().getAccount().findPositionByContract(contract), actionScreen);
    }

    /**
     * Puts the offsetting order of the contract's net position in the ticket; false when there is
     * nothing to offset or order entry is not connected.
     */
    public static boolean isCancellable(String contract, ScreenAction actionScreen) {
        return OrderDataSourceManager.getInstance().updateOffsetDataSourceIfLoggedIn(
                OrdersNPositionsManager.getInstance().getAccount().findPositionByContract(contract), actionScreen);
    }

    /**
     * Loads an existing order into the ticket as it is; nothing is sent to the server.
     */
    public static void submitOrder(Order order, ScreenAction actionScreen) {
        OrderDataSourceManager.getInstance().updateDataSourceFromOrder(order, actionScreen);
    }

    /**
     * General form of placeBuyQuote and placeSellQuote: it uses the caller's own Quote and side,
     * with no LS setup and no logging.
     */
    public static void sendQuoteOrder(Quote quote, OrderType orderType, OrderSide orderSide, ScreenAction actionScreen) {
        final OrderDataSourceManager dataSource = OrderDataSourceManager.getInstance();
        dataSource.updateDataSource(quote, actionScreen, orderType, orderSide);
    }

    /**
     * Routes the quote to updateBuyDataSource; rejectQuote uses updateBuyDataSourceByName, and
     * cancelQuote uses updateSellDataSource.
     */
    public static void acceptQuote(Quote dataObj, ScreenAction actionScreen) {
        OrderDataSourceManager dataSource = OrderDataSourceManager.getInstance();
        dataSource.updateBuyDataSource(dataObj, actionScreen);
    }

    public static void rejectQuote(Quote dataObj, ScreenAction actionScreen) {
        OrderDataSourceManager dataSource = OrderDataSourceManager.getInstance();
        dataSource.updateBuyDataSourceByName(dataObj, actionScreen);
    }

    public static void cancelQuote(Quote dataObj, ScreenAction actionScreen) {
        OrderDataSourceManager dataSource = OrderDataSourceManager.getInstance();
        dataSource.updateSellDataSource(dataObj, actionScreen);
    }


}
