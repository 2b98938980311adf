/*
 * Shows the details of one order, position or fill looked up in the current portfolio, and offers
 * the actions that fit it. onCreateView stores the "activity_object" tag and "id" from the
 * arguments, loads the object and picks one of four layouts by its type. onViewCreated binds
 * whichever views that layout has, decides which buttons show, then fills the fields through
 * refreshContent, which runs again on every resume. Button clicks go to OrdersNPositionsManager or
 * OrderActions, or open the order ticket, chart or price ladder. The orders listener is added in
 * onStart and removed in onStop.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ro.ralbenex.android.about.Logger;
import equotes.cme.android.R;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.CurrencyDialogFragment;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quote.ContractType;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.Html5ChartFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderManager;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.ConversionMode;
import ro.ralbenex.android.order.LongPosition;
import ro.ralbenex.android.order.NetPosition;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.OrderData;
import ro.ralbenex.android.order.OrderStatus;
import ro.ralbenex.android.order.Portfolio;
import ro.ralbenex.android.order.Position;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.request.OrderRequestDispatcher;
import ro.ralbenex.prefs.PrefsStore;

public class OrderDetailFragment extends OrderEntryFragment
{
    /**
     * Created in onViewCreated, so it exists before onStart registers it with
     * OrdersNPositionsManager; onStop removes this same instance.
     */
    private WeakOrdersListener ordersListener;
    /**
     * Selects which portfolio lookup loadOrderOrPosition runs, "useAposition" or "useOrder"; any
     * other value leaves the loaded object unchanged.
     */
    private String activityObjectType;
    private String idArgument;
    /**
     * The object shown: an Order or a Position subtype, or null when the lookup finds nothing. It
     * is reloaded on each refresh, so the screen follows portfolio updates.
     */
    private OrderData orderOrPosition;
    /**
     * True unless the loaded object is a position whose quantity is not the string "0"; when true
     * it hides the offset and reverse buttons.
     */
    private boolean hideActionButtons;
    /**
     * Set when the loaded order has a non-empty secondary id, which is the value the special
     * instructions field shows.
     */
    private boolean hasSpecialInstructions;
    /**
     * View passed to the last refreshContent call, reused by onResumeHook.
     */
    private View rootView;
    /**
     * Detail fields. Any of these is null when the inflated layout lacks its id, which is why
     * refreshContent checks each one before writing.
     */
    private TextView orderNumberText;
    private TextView positionIdText;
    private TextView fillIdText;
    private TextView statusText;
    private TextView lastPriceText;
    private TextView orderTimeText;
    private TextView fillTimeText;
    private TextView sessionText;
    private TextView lifetimeText;
    private TextView gtdText;
    private TextView sideText;
    private TextView quantityText;
    private TextView contractText;
    private TextView priceText;
    private TextView orderTypeText;
    private TextView limitPriceText;
    private TextView accountText;
    private TextView salesCodeText;
    private TextView enteredByText;
    private TextView profitLossText;
    private TextView specialInstructionsText;
    private LinearLayout specialInstructionsLayout;

    public OrderDetailFragment()
    {
        super();
    }

    /**
     * Action listener for the layout on this fragment
     */
    @Override
    public void onClick(View v)
    {
        ScreenAction actionScreen =
            ScreenAction.ACTION_SCREEN_ORDERS_N_POSITIONS;

        Bundle args = new Bundle();
        args.putBoolean("canEditSideAndContract", false);
        // Order-entry mode from preferences, defaulting to R.id.showOT. Modes 0 and previewOrder
        // place offset and reverse orders at once; other modes send them to the order ticket.
        int orderEntryMode =
            PrefsStore.getStore("otOffsetReverseSettings").getInt("orderTicketOffsetReverseSettings",
                                                                  R.id.showOT);
        Order orderToSubmit;
        int id = v.getId();
        OrdersNPositionsManager proxy = OrdersNPositionsManager.getInstance();
        // Built before branching, for every button, so orderOrPosition must be loaded here or this
        // line throws.
        Quote quoteForPosition = new Quote(orderOrPosition.getContract(), false);
        if (id == R.id.offsetBtn)
        {
            Logger.d("Offset Button was pressed ");
            // Casts to Position; the offset and reverse buttons are hidden whenever the loaded
            // object is not a position with nonzero quantity. The order is priced at the last
            // price and carries the position's account and currency.
            orderToSubmit = ((Position) orderOrPosition).toOrder(ConversionMode.OFFSET);
            orderToSubmit.setPrice(((Position) orderOrPosition).getLast());
            orderToSubmit.setAccount(((Position) orderOrPosition).getAccountNumber());
            orderToSubmit.setCurrency(orderOrPosition.getCurrency());

            // place directly instead of opening the order ticket
            if (orderEntryMode == 0
                || orderEntryMode == R.id.previewOrder)
            {
                proxy.placeOffsetOrder(orderToSubmit);
                return;
            }

        }
        else if (id == R.id.reverseBtn)
        {
            Logger.d("Reverse Button was pressed ");

            // Same preparation as offset but with ConversionMode.REVERSE; in ticket modes it also
            // ends at submitOrder below.
            orderToSubmit = ((Position) orderOrPosition).toOrder(ConversionMode.REVERSE);

            orderToSubmit.setPrice(((Position) orderOrPosition).getLast());
            orderToSubmit.setAccount(((Position) orderOrPosition).getAccountNumber());
            orderToSubmit.setCurrency(orderOrPosition.getCurrency());

            // place directly instead of opening the order ticket
            if (orderEntryMode == 0
                || orderEntryMode == R.id.previewOrder)
            {
                proxy.placeReverseOrder(orderToSubmit);
                return;
            }

        }
        else if (id == R.id.cancelBtn)
        {
            Logger.d("Cancel Button was pressed ");

            // The cast needs orderOrPosition to be an Order; the manager handles the cancel from
            // here.
            proxy.cancelOrder((Order) orderOrPosition);

            return;
        }
        else if (id == R.id.cancelReplaceBtn)
        {
            Logger.logWithStackTrace("cancel/Replace Button was pressed ",
                                          Thread.currentThread().getStackTrace());
            Logger.logEvent("Will Enter Order Ticket Screen from OP Details Screen", null, getClass());

            // Edit path: the order goes to OrderActions.editOrder, this detail entry is popped
            // from the back stack, and the ticket opens with the same "activity_object" and "id"
            // keys that onCreateView reads.
            orderToSubmit = (Order) orderOrPosition;
            getClass().getName();

            OrderActions.editOrder(orderToSubmit, actionScreen);

            Bundle orderArgs = new Bundle();
            orderArgs.putString("activity_object",
                                orderOrPosition instanceof Position ? "useAposition" : "useOrder");
            orderArgs.putString("id", orderOrPosition.getId());
            getFragmentManager().popBackStack();
            openScreenWithArgs(OrderTicketFragment.class, orderArgs);

            return;
        }
        else if (id == R.id.cancelReplaceMktBtn)
        {
            Logger.d("Cancel/Replace @ MKT Button was pressed ");

            proxy.cancelAndReplaceAtMarket((Order) orderOrPosition);

            return;
        }
        else if (id == R.id.markFillAsReportedBtn)
        {
            Logger.d("Mark Fill As Reported Button was pressed ");
            // onViewCreated makes this button visible for unreported BoughtPosition fills; the
            // cast needs that type.
            proxy.markAsReported((BoughtPosition) orderOrPosition);
            return;
        }
        else if (id == R.id.chartOrderDetailBtn)
        {
            // Chart and price ladder both set the position's contract as the current quote before
            // opening their screen; the ladder also sets it as its source.
            QuoteDetailManager.getInstance().setCurrentQuote(quoteForPosition);
            Logger.d("Chart for contract:" + quoteForPosition.getCurrency());

            openScreen(Html5ChartFragment.class);
            return;
        }
        else if (id == R.id.priceLadderOrderDetailBtn)
        {
            QuoteDetailManager.getInstance().setCurrentQuote(quoteForPosition);
            PriceLadderManager.getInstance().setSource(quoteForPosition);

            Logger.d("Orders and Positions Details: Price Ladder for contract:" +
                quoteForPosition.getCurrency());
            openScreen(PriceLadderFragment.class);
            return;
        }
        else
        {
            // Any other view id does nothing.
            return;
        }

        // Reached only by offset or reverse in order-ticket modes: the prepared order is submitted
        // to OrderActions and the ticket opens with side and contract locked. For example, in the
        // default R.id.showOT mode, pressing Offset lands here; in previewOrder mode it was
        // already placed above.
        OrderActions.submitOrder(orderToSubmit, actionScreen);

        openScreenWithArgs(OrderTicketFragment.class, args);
    }

    /**
     * Reloads the object from the portfolio and rewrites every bound field, so each call shows the
     * latest data. It also records v as rootView for onResumeHook.
     */
    protected void refreshContent(View v)
    {
        rootView = v;
        loadOrderOrPosition();
        boolean hideLayout = false;
        // The actions block is hidden for a net position whose quantity string is exactly "0" and
        // for any order that is not open. A position with quantity "-2" keeps it, and so would
        // "0.0", because the test is a string match.
        if (!(orderOrPosition instanceof Order))
        {
            if (orderOrPosition instanceof NetPosition &&
                ((Position) orderOrPosition).getQuantity().equals("0"))
            {
                hideLayout = true;
            }
        }
        else if (!OrderStatus.getInstance().isOpen((Order) orderOrPosition))
        {
            hideLayout = true;
        }

        // A null object is not an Order, so it reaches the first branch with hideLayout still
        // false; this check hides the block for it too.
        if (hideLayout || orderOrPosition == null)
        {
            v.findViewById(R.id.linearLayout1).setVisibility(View.GONE);
        }

        if (orderOrPosition == null)
        {
            Logger.d("Order or Position is null! Content couldn't be updated!");
            return;
        }

        if (orderOrPosition instanceof Order)
        {
            ImageView led = v.findViewById(R.id.led);

            Order order = (Order) orderOrPosition;
            // The first matching status wins, so an order that is both open and partially filled
            // gets the new-order bulb. A status that none of the checks match gets the cancelled
            // bulb.
            int res;
            if (OrderStatus.getInstance().isCanceled(order))
            {
                res = R.drawable.cancelled_by_light_bulb;
            }
            else if (OrderStatus.getInstance().isPending(order))
            {
                res = R.drawable.pending_cancel_by_light_bulb;
            }
            else if (OrderStatus.getInstance().isOpen(order) ||
                OrderStatus.getInstance().isNewOrder(order))
            {
                res = R.drawable.new_order_light_bulb;
            }
            else if (OrderStatus.getInstance().isRejected(order))
            {
                res = R.drawable.rejected_light_bulb;
            }
            else if (OrderStatus.getInstance().isCancelRequested(order))
            {
                res = R.drawable.cancelled_by_light_bulb;
            }
            else if (OrderStatus.getInstance().isPartiallyFilled(order))
            {
                res = R.drawable.partially_filled_light_bulb;
            }
            else
            {
                res = R.drawable.cancelled_by_light_bulb;
            }
            led.setImageResource(res);
        }
        if (orderNumberText != null && orderOrPosition instanceof Order)
        {
            orderNumberText.setText(orderOrPosition.getOrderNumber());
        }
        if (positionIdText != null && orderOrPosition instanceof LongPosition)
        {
            positionIdText.setText(orderOrPosition.getId());
        }
        if (fillIdText != null && orderOrPosition instanceof Position)
        {
            fillIdText.setText(orderOrPosition.getId());
        }
        if (statusText != null)
        {
            statusText.setText(orderOrPosition.getStatus());
        }
        if (lastPriceText != null)
        {
            lastPriceText.setText(orderOrPosition.getLast());
        }
        if (orderTimeText != null)
        {
            // Orders and positions fill this field from different getters, chosen by a cast on the
            // runtime type.
            orderTimeText.setText(orderOrPosition instanceof Order ?
                                      ((Order) orderOrPosition).getDestination() :
                                      ((Position) orderOrPosition).getOrderDate());
        }
        if (fillTimeText != null && orderOrPosition instanceof Position)
        {
            fillTimeText.setText(((Position) orderOrPosition).getFillTime());
        }
        if (sessionText != null && orderOrPosition instanceof Order)
        {
            sessionText.setText(((Order) orderOrPosition).getSubStatus());
        }
        if (lifetimeText != null && orderOrPosition instanceof Order)
        {
            lifetimeText.setText(((Order) orderOrPosition).getTimeInForce());
        }
        if (gtdText != null && orderOrPosition instanceof Order)
        {
            gtdText.setText(((Order) orderOrPosition).getGoodTill());
        }
        if (sideText != null)
        {
            sideText.setText(orderOrPosition.getSide());
        }
        if (quantityText != null)
        {
            quantityText.setText(orderOrPosition.getQuantity());
        }
        if (contractText != null)
        {
            contractText.setText(orderOrPosition.getContract());
        }
        if (priceText != null)
        {
            priceText.setText(orderOrPosition.getPrice());
        }
        if (orderTypeText != null && orderOrPosition instanceof Order)
        {
            orderTypeText.setText(((Order) orderOrPosition).getOrderType());
        }
        // The limit price is written only for stop-with-limit orders, taken from getLastMessage;
        // other orders keep the layout's text.
        if (limitPriceText != null && orderOrPosition instanceof Order)
        {
            if (((Order) orderOrPosition).isStopWithLimit())
            {
                limitPriceText.setText(((Order) orderOrPosition).getLastMessage());
            }
        }
        if (accountText != null)
        {
            accountText.setText(orderOrPosition instanceof Order ?
                                    ((Order) orderOrPosition).getAccount() :
                                    ((Position) orderOrPosition).getAccountNumber());
        }
        if (salesCodeText != null)
        {
            salesCodeText.setText(orderOrPosition.getSalesCode());
        }
        if (enteredByText != null)
        {
            enteredByText.setText(orderOrPosition.getEnteredBy());
        }
        if (profitLossText != null && orderOrPosition instanceof Position)
        {
            profitLossText.setText(((Position) orderOrPosition).getProfitLoss());
        }
        // Filled from the secondary id, the same value whose emptiness set hasSpecialInstructions.
        if (specialInstructionsText != null && orderOrPosition instanceof Order)
        {
            specialInstructionsText.setText(((Order) orderOrPosition).getSecondaryId());
        }
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState)
    {
        // orderOrPosition was already loaded in onCreateView, so the title can follow its type
        // here.
        setTitleRes((orderOrPosition instanceof Position) ?
                        R.string.id_oe_positiondetail :
                        R.string.id_oe_orderdetail);
        setHasOptionsMenu(true);

        // Created here so that onStart, which follows onViewCreated, has an instance to register.
        ordersListener = new WeakOrdersListener(this);

        orderNumberText = (TextView) v.findViewById(R.id.ord_number_value);
        positionIdText = (TextView) v.findViewById(R.id.pos_id_value);
        fillIdText = (TextView) v.findViewById(R.id.fill_id_value);
        statusText = (TextView) v.findViewById(R.id.status_value);
        lastPriceText = (TextView) v.findViewById(R.id.last_value);
        orderTimeText = (TextView) v.findViewById(R.id.ord_time_value);
        fillTimeText = (TextView) v.findViewById(R.id.fill_time_value);
        sessionText = (TextView) v.findViewById(R.id.session_value);
        lifetimeText = (TextView) v.findViewById(R.id.lifetime_value);
        gtdText = (TextView) v.findViewById(R.id.gtd_value);
        sideText = (TextView) v.findViewById(R.id.side_value);
        quantityText = (TextView) v.findViewById(R.id.qty_value);
        contractText = (TextView) v.findViewById(R.id.contract_value);
        priceText = (TextView) v.findViewById(R.id.price_value);
        orderTypeText = (TextView) v.findViewById(R.id.ord_type_value);
        limitPriceText = (TextView) v.findViewById(R.id.lmt_price_value);
        accountText = (TextView) v.findViewById(R.id.account_value);
        salesCodeText = (TextView) v.findViewById(R.id.sales_code_value);
        enteredByText = (TextView) v.findViewById(R.id.enteredByValue);
        profitLossText = (TextView) v.findViewById(R.id.profit_loss_value);
        specialInstructionsLayout =
            (LinearLayout) v.findViewById(R.id.specialInstructionsLinearLayout);
        specialInstructionsText = (TextView) v.findViewById(R.id.specialInstructionsValue);

        Button offsetBtn = (Button) v.findViewById(R.id.offsetBtn);
        Button reverseBtn = (Button) v.findViewById(R.id.reverseBtn);

        Button priceLadderOrderDetailBtn = (Button) v.findViewById(R.id.priceLadderOrderDetailBtn);

        //PriceLadder split button
        String priceLadder = getString(R.string.id_pl_priceladder2rows, "\n");
        priceLadderOrderDetailBtn.setText(priceLadder);

        if (orderOrPosition != null)
        {
            String tradedCurrency = orderOrPosition.getCurrency();
            // Contracts whose currency the checker marks unsupported get no price ladder button.
            boolean isUnsupported = ContractType.checker.isUnsupported(tradedCurrency);
            if (isUnsupported)
            {
                priceLadderOrderDetailBtn.setVisibility(View.GONE);
            }
        }

        // hideActionButtons was set by loadOrderOrPosition. For an order it stays true, so offset
        // and reverse are hidden; for a position they show only when its quantity is not "0".
        if (offsetBtn != null && reverseBtn != null && this.hideActionButtons)
        {
            offsetBtn.setVisibility(View.GONE);
            reverseBtn.setVisibility(View.GONE);
        }
        // Shown only when the order has a secondary id; otherwise the layout's default visibility
        // applies.
        if (this.hasSpecialInstructions)
        {
            this.specialInstructionsLayout.setVisibility(View.VISIBLE);
        }
        // The mark-as-reported button appears only for fills with status "Unreported", in any
        // letter case, and only when the app config supports fill reporting.
        if (orderOrPosition instanceof BoughtPosition && AppConfig.getInstance().supportsFillReporting())
        {
            if (((BoughtPosition) orderOrPosition).getStatus().
                             equalsIgnoreCase("Unreported"))
            {
                v.findViewById(R.id.markFillAsReportedBtn).setVisibility(View.VISIBLE);
            }
        }

        // Loads the object again and fills the fields through the views bound above.
        refreshContent(v);
    }

    /**
     * Looks the object up by idArgument in the portfolio held by OrdersNPositionsManager.
     * activityObjectType must be set first, as onCreateView does, or equals throws. A null
     * portfolio only logs and leaves the previously loaded object in place; a failed lookup sets
     * it to null.
     */
    private void loadOrderOrPosition()
    {
        Portfolio portfolio = OrdersNPositionsManager.getInstance().getAccount();
        // Reset on every load, so only a found position whose quantity is not "0" shows offset and
        // reverse.
        hideActionButtons = true;
        if (portfolio != null)
        {
            if (activityObjectType.equals("useAposition"))
            {
                orderOrPosition = portfolio.findPositionOrFill(idArgument);
                if (orderOrPosition != null)
                {
                    hideActionButtons = ((Position) orderOrPosition).getQuantity().equals("0");
                }
            }
            else if (activityObjectType.equals("useOrder"))
            {
                orderOrPosition = portfolio.findOrderById(idArgument);
                if (orderOrPosition != null)
                {
                    // hasSpecialInstructions is set only when an order is found; otherwise it
                    // keeps its earlier value.
                    hasSpecialInstructions = !((Order) orderOrPosition).getSecondaryId().isEmpty();
                }
            }
        }
        else
        {
            Logger.d("There is a problem at DS refresh. The portfolio is null... most probably " +
                         "user was disconnected from somewhere else while in order ticket and " +
                         "returned here");
        }
    }

    @Override
    public void onLoggedOut()
    {
        Logger.logWithStackTrace("User was logged out from OE. ", Thread.currentThread().getStackTrace());
        // Leaves the screen by popping the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate");
    }

    @Override
    public void onDismiss()
    {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Uses the orders-and-positions menu but hides its net-details, filters and currency items
        // on this screen.
        inflater.inflate(R.menu.orders_and_positions_menu, menu);

        MenuItem optionItem = menu.findItem(R.id.action_net_details);
        MenuItem optionItem2 = menu.findItem(R.id.action_filters);
        MenuItem optionItem3 = menu.findItem(R.id.currencyMenuItem);

        optionItem.setVisible(false);
        optionItem2.setVisible(false);
        optionItem3.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState)
    {
        View view;
        // The arguments bundle must be present; it supplies the lookup tag and id that
        // loadOrderOrPosition needs.
        Bundle bundleargs = getArguments();
        String activityObjectTypeArg =
            bundleargs.getString("activity_object");
        String idArg = bundleargs.getString("id");
        this.activityObjectType = activityObjectTypeArg;
        this.idArgument = idArg;

        loadOrderOrPosition();

        int layoutId;
        // The checks run in order and the first match wins; an Order, or null when nothing was
        // found, gets the order layout.
        if (orderOrPosition instanceof NetPosition)
        {
            layoutId = R.layout.net_position_detail_layout;
        }
        else if (orderOrPosition instanceof LongPosition)
        {
            layoutId = R.layout.open_position_detail_layout;
        }
        else if (orderOrPosition instanceof BoughtPosition)
        {
            layoutId = R.layout.fill_detail_layout;
        }
        else
        {
            layoutId = R.layout.order_detail_screen;
        }

        view = inflater.inflate(layoutId, null);

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Logger.d("onDestroy");
    }

    @Override
    public void onRetry()
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.currencyMenuItem)
        {
            // Opens the currency dialog tagged "OELP" and registers it for events. Every item is
            // reported as handled by returning true.
            CurrencyDialogFragment.newInstance("OELP").registerForEvents();
        }

        return true;
    }

    @Override
    public boolean canGoBack()
    {
        Logger.d("onBackPressed");
        // Back navigation is never blocked on this screen.
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            Bundle extras = new Bundle();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Refreshes the manager's data, then registers ordersListener for updates until onStop.
        OrdersNPositionsManager.getInstance().refreshAfterReconnect();
        OrdersNPositionsManager.getInstance().addListener(ordersListener);
    }

    @Override
    protected void onResumeHook()
    {
        // rootView comes from the refreshContent call at the end of onViewCreated.
        refreshContent(rootView);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Stops the positions store and unregisters the listener added in onStart.
        OrderRequestDispatcher.getInstance().getPositionsStore().stop();

        OrdersNPositionsManager.getInstance().removeListener(ordersListener);
    }




}
