/*
 * List view that shows the chart's order groups and turns vertical finger movement into a price on
 * the chart's price scale. updatePriceLabels must run first: it reads the scale bounds and tick
 * size and finds the price picker, orders list and cancel/replace tooltip that onTouchEvent
 * drives. Touching a row's drag handle starts a row drag, which floats a bitmap copy of the row in
 * a window overlay and ends in a RowMoveListener callback. Moving without a row drag shows the
 * price picker, and lifting the finger opens a buy/sell dialog. configureOrder fills the shared
 * order ticket from the selected price before each dialog button's text is read.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSListView;
import ro.ralbenex.android.components.dragndrop.DragCallback;
import ro.ralbenex.android.components.dragndrop.RowMoveListener;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quote.ContractType;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderDataSourceManager;
import ro.ralbenex.android.orderticket.OrderSide;
import ro.ralbenex.android.orderticket.OrderTicketData;
import ro.ralbenex.android.orderticket.OrderType;
import ro.ralbenex.util.tools.ColorUtils;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.DialogManager;
import ro.ralbenex.util.tools.PfiFormatter;

public class ChartGroupedOrdersDragAndDropListView extends CVSListView {

    /**
     * Told when a row drag starts and ends, and on every move of the drag image.
     */
    private DragCallback dragListener;
    /**
     * Receives the dragged and dropped adapter positions when a row drag is released over a row.
     */
    private RowMoveListener dropListener;
    /**
     * Price picker popup found by updatePriceLabels; its three labels show the selected price and
     * the prices one tick above and below it.
     */
    private View priceView;
    private TextView currentPriceView;
    private TextView previousPriceView;
    private TextView nextPriceView;
    /**
     * Tooltip that follows the finger during a row drag; it holds the dragged group's order list
     * and the new price text.
     */
    private LinearLayout cancelReplaceLayout;

    private TextView newPriceView;
    /**
     * Bitmap copy of the dragged row added to the WindowManager; it is null whenever no drag image
     * is on screen.
     */
    private ImageView dragImageView;

    /**
     * Pixel offsets of the last and first scale points, set in updatePriceLabels; updatePriceFromY
     * maps y across the range between them.
     */
    private float bottomBound;
    private float topPadding;
    private float dragFraction;

    /**
     * Adapter position under ACTION_DOWN, or -1 when the touch hit no row.
     */
    private int draggedIndex;
    private int dropIndex;
    /**
     * Value subtracted from the touch y to place the drag image; it also absorbs the gap between
     * raw and local y because the image lives in a screen-level window.
     */
    private int dragOffset;
    /**
     * Y at ACTION_DOWN; moves that stay within 10 px of it select no price.
     */
    private float touchDownY;
    private String selectedPriceText;
    /**
     * dragging means a row drag began on a visible handle; pendingDrag means the finger has moved
     * past the threshold and a price is selected.
     */
    private boolean dragging;
    private boolean pendingDrag;
    double selectedPrice;

    /**
     * Step used to round the selected price down and to compute the neighbouring labels.
     */
    private double tickSize;
    private double lowestPrice;
    private double highestPrice;
    private double priceSpan;
    private final DisplayMetrics displayMetrics = CVSApplication.getInstance().getApplicationContext().getResources().getDisplayMetrics();
    /**
     * Holds the orders last passed to showSelectedOrdersDialog; it is cleared and refilled on each
     * call.
     */
    ArrayList selectedOrders = new ArrayList();

    /**
     * Scale taken from the chart state; while it is null, move events are ignored.
     */
    ScaleSnapshot scaleSnapshot;
    private OrderEntryChartState chartState;
    /**
     * Rebuilt at each row drag start from the dragged group's orders, and shown in the tooltip.
     */
    private GroupedOrdersAdapter2 orderAdapter;
    private ListView ordersList;
    private ListView selectedOrdersList;

    public ChartGroupedOrdersDragAndDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Handles a gesture in three phases. DOWN may start a row drag. MOVE selects a price and
     * positions the picker or tooltip. UP either reports a drop or opens an action dialog. DOWN,
     * UP and the cancelled-move paths break out of the switch and end at the shared reset of
     * pendingDrag; other actions return early.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Refreshed on every event, so the group list used below always matches the current chart
        // settings.
        chartState = ChartManager.getInstance().getChartSettings();

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                draggedIndex = pointToPosition(x, y);
                // Only groups holding at least one order can be dragged; a touch outside all rows
                // yields -1 and skips this block.
                if (chartState != null && draggedIndex != -1
                        && ((OrderGroup) chartState.getGroups().get(draggedIndex)).hasItems()) {
                    int firstPosition = getFirstVisiblePosition();
                    // Child views exist only for visible rows, so the adapter position is shifted
                    // by the first visible position to find the row's view.
                    int itemIndex = draggedIndex - firstPosition;

                    // check if we clicked the image view
                    View itemView = getChildAt(itemIndex);
                    ViewGroup item = (ViewGroup) itemView;

                    Rect rect = new Rect();
                    item.getHitRect(rect);

                    View dragHandle = item.findViewById(R.id.groupedOrderImageView);

                    Rect dragHandleRect = new Rect();
                    dragHandle.getHitRect(dragHandleRect);

                    // The handle's hit rect is relative to its row, so the touch y is moved into
                    // row coordinates before testing.
                    if (dragHandleRect.contains(x, y - rect.top)) {
                        dragging = true;
                        // Example: row top 200, touch y 230, raw y 330 gives 30 - 100 = -70, so
                        // the image y is 230 + 70 = 300, which is the row's top on screen.
                        dragOffset = y - getChildAt(itemIndex).getTop();
                        dragOffset -= ((int) event.getRawY()) - y;

                        Context context = getContext();
                        moveDragImage(0,y);

                        //make drag image visible if allowed
                        View dragItem = getChildAt(itemIndex);

                        ImageView imageView = (ImageView) dragItem.findViewById(R.id.groupedOrderImageView);
                        View currentItem = getChildAt(itemIndex);
                        // A hidden handle cancels the row drag, so no bitmap is made and no drag
                        // start is reported.
                        if (imageView.getVisibility() == View.GONE) {
                            dragging = false;
                        } else {
                            // The drawing cache must be on before getDrawingCache, and
                            // createBitmap copies it so the image keeps its pixels after the cache
                            // changes.
                            currentItem.setDrawingCacheEnabled(true);
                            if (dragListener != null)
                                dragListener.onDragStart(currentItem);
                            Bitmap bitmap = Bitmap.createBitmap(currentItem.getDrawingCache());
                            WindowManager.LayoutParams mWindowParams = new WindowManager.LayoutParams();
                            mWindowParams.gravity = Gravity.TOP | Gravity.RIGHT;
                            mWindowParams.x = 0;
                            mWindowParams.y = y - dragOffset;

                            mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                            // The overlay neither takes focus nor receives touches, so later move
                            // and up events still reach this list.
                            mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                            mWindowParams.format = PixelFormat.TRANSLUCENT;
                            mWindowParams.windowAnimations = 0;

                            ImageView v = new ImageView(context);
                            v.setImageBitmap(bitmap);
                            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                                    .addView(v, mWindowParams);
                            dragImageView = v;
                        }

                        ArrayList orders = new ArrayList();
                        if (chartState != null) {
                            orders = ((OrderGroup) chartState.getGroups().get(draggedIndex)).getItems();
                        }
                        // selectedOrdersList comes from updatePriceLabels, which must have run
                        // before a drag starts.
                        orderAdapter = new GroupedOrdersAdapter2(getContext(), orders);
                        selectedOrdersList.setAdapter(orderAdapter);
                    }
                }
                // Recorded for every DOWN, even off any row, so a plain vertical swipe can still
                // select a price.
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Without a scale snapshot no price can be computed, so the move is not consumed.
                if (this.scaleSnapshot == null) {
                    return false;
                }
                if (ordersList.getVisibility() == View.VISIBLE) {
                    ordersList.setVisibility(View.GONE);
                }
                //preventing selecting outside listview we don't update the drag and don't show the popup
                if (event.getX() < 0) {
                    // A finger left of the list hides the picker and clears the selection, so a
                    // later UP opens no dialog.
                    priceView.setVisibility(View.GONE);
                    pendingDrag = false;
                    return false;
                }


                // The 10 px threshold keeps a tap or a jittery press from selecting a price.
                if (Math.abs(event.getY() - touchDownY) > 10) {
                    pendingDrag = true;
                    updatePriceFromY(event.getY());
                    currentPriceView.setText(selectedPriceText);
                    // At the top of the scale there is no price above, so that label is blanked;
                    // exact equality holds because updatePriceFromY assigns highestPrice directly
                    // when clamping. Example: price 100.25 with tick 0.25 shows 100.50 above and
                    // 100.00 below.
                    int res = Double.compare(highestPrice, selectedPrice);
                    if (res == 0)
                        previousPriceView.setText("");
                    else
                        previousPriceView.setText(PfiFormatter.formatValue(scaleSnapshot.getPfi(), selectedPrice + tickSize));
                    res = Double.compare(lowestPrice, selectedPrice);
                    if (res == 0)
                        nextPriceView.setText("");
                    else
                        nextPriceView.setText(PfiFormatter.formatValue(scaleSnapshot.getPfi(), selectedPrice - tickSize));

                    // The picker is shown only for a price selection, not during a row drag.
                    if (pendingDrag && !dragging) {
                        float yCoord = event.getY() + topPadding;
                        float priceActionBoxHeight = priceView.getHeight();
                        // The picker's bottom edge sits at the finger when there is room above it;
                        // otherwise its top does. Example: height 120 at y 300 gives 180, at y 80
                        // gives 80.
                        if (yCoord > priceActionBoxHeight)
                            priceView.setY(yCoord - priceActionBoxHeight);
                        else
                            priceView.setY(yCoord);
                        priceView.setVisibility(View.VISIBLE);
                    }

                    // During a row drag over a row, the image, the tooltip and its price follow
                    // the finger.
                    if (pendingDrag && dragging && pointToPosition(x, y) != -1) {
                        int first = getFirstVisiblePosition();
                        moveDragImage(0, y);
                        newPriceView.setText(selectedPriceText);
                        cancelReplaceLayout.setY(event.getY());
                        cancelReplaceLayout.setVisibility(View.VISIBLE);

                        // If the dragged group has no orders left, the drag is abandoned: the
                        // tooltip and image are removed and both flags are cleared.
                        if (orderAdapter.getCount() == 0) {
                            System.out.println("!!!!!!!!!!!!!!!!!! ALL ORDERS ARE FILLED !!!!!!!!!!!!!!!!!!!");
                            cancelReplaceLayout.setVisibility(View.GONE);
                            removeDragImage();
                            pendingDrag = false;
                            dragging = false;
                            return true;
                        }


                        return true;
                    }
                }

                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger outside the list's width while the tooltip shows cancels the
                // row drag; pendingDrag is then false, so no dialog follows.
                if(event.getX() < 0 || event.getX() > this.getWidth()){
                    if(cancelReplaceLayout != null && cancelReplaceLayout.getVisibility() == View.VISIBLE)
                    {
                        cancelReplaceLayout.setVisibility(View.GONE);
                        removeDragImage();
                        dragging = false;
                        pendingDrag = false;
                    }
                }


                // The handle was pressed but the finger never passed the threshold: the image is
                // removed and the row's handle is shown again.
                if (dragging && !pendingDrag) {
                    removeDragImage();
                    View firstItem = getChildAt(draggedIndex - getFirstVisiblePosition());

                    if (firstItem != null) {
                        ImageView image = (ImageView) firstItem.findViewById(R.id.groupedOrderImageView);
                        image.setVisibility(View.VISIBLE);
                        dragging = false;
                    }

                }

                // A completed row drag; both flags are cleared before the drop is reported.
                if (dragging && pendingDrag) {
                    dragging = false;
                    pendingDrag = false;

                    dropIndex = pointToPosition(x, y);

                    int first = getFirstVisiblePosition();

                    int itemIndex = draggedIndex - first;


                    // set the icon back to default
                    if (dragImageView != null) {
                        // The drag end is reported only while a drag image still exists, which
                        // also keeps the window removal below from running twice.
                        if (dragListener != null)
                            dragListener.onDragEnd(getChildAt(itemIndex));

                        dragImageView.setVisibility(View.GONE);
                        // remove the image view
                        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        wm.removeView(dragImageView);
                        dragImageView.setImageDrawable(null);
                        dragImageView = null;
                    }

                    // The selected price text is stored in ChartManager before onRowMoved runs;
                    // nothing is reported if the drop landed outside every row.
                    if (dropListener != null && draggedIndex != -1 && dropIndex != -1) {
                        ChartManager.getInstance().setName(selectedPriceText);
                        dropListener.onRowMoved(draggedIndex, dropIndex);
                    }

                    cancelReplaceLayout.setVisibility(View.GONE);
                    break;

                }

                // A price was selected without a row drag: the buy/sell dialog opens only when
                // order entry is connected.
                if (pendingDrag) {
                    if(OrderEntryManager.getInstance().isConnected()){
                    showActionDialog();
                    }
                    else {
                        showNotConnectedDialog();
                    }
                    this.priceView.setVisibility(View.GONE);
                    break;
                }
                break;
            // Other actions are consumed without reaching the shared reset below.
            default:
                return true;
        }

        // Every path that breaks out of the switch ends with no pending selection.
        pendingDrag = false;
        return true;
    }

    /**
     * Can be called repeatedly; it does nothing once the image has been removed and nulled.
     */
    public void removeDragImage() {
        if (dragImageView != null) {
            dragImageView.setVisibility(View.GONE);
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.removeView(dragImageView);
            dragImageView.setImageDrawable(null);
            dragImageView = null;
        }
    }

    /**
     * Moves the overlay window so its top stays dragOffset above the touch y; it returns early
     * when no image exists.
     */
    private void moveDragImage(int x, int y) {

        if(dragImageView == null){
            return;
        }

        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) dragImageView.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y - dragOffset;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.updateViewLayout(dragImageView, layoutParams);

    // Each move is also reported through onRowDropped with this list as the target.
    if (dragListener != null) {
            dragListener.onRowDropped(x, y, this);
        }
    }


    /**
     * Maps a list-relative y to a price, rounded down to a tick. Example: topPadding 20 and
     * bottomBound 420 give a 400 px range; y 100 gives fraction 0.25; with a high of 110 and a low
     * of 100 the result is 110 - 2.5 = 107.5, and floor(430) * 0.25 keeps 107.5.
     */
    public void updatePriceFromY(float yPosition) {
        // Above the list clamps to the highest price and below the range clamps to the lowest, so
        // the price never leaves the scale.
        if (yPosition < 0) {
            selectedPrice = this.highestPrice;
        }
        else if (yPosition > bottomBound - topPadding)
            selectedPrice = lowestPrice;
        else {
            dragFraction = (yPosition / (bottomBound - topPadding));
            // Floor means a finger between two ticks selects the lower one.
            selectedPrice = Math.floor((highestPrice - (dragFraction) * priceSpan) / tickSize) * tickSize;
        }
        // The formatted selected price; the labels, ticket and drop all read it.
        if (scaleSnapshot != null)
            selectedPriceText = PfiFormatter.formatValue(scaleSnapshot.getPfi(), selectedPrice);

    }


    /**
     * Reads the current scale, derives pixel bounds and the price range, and finds the views that
     * onTouchEvent drives; it must run before touch handling, since those fields stay null until
     * then.
     */
    public void updatePriceLabels() {

        chartState = ChartManager.getInstance().getChartSettings();
        if (chartState != null)
            scaleSnapshot = chartState.getScaleSnapshot();
        if (scaleSnapshot == null)
            return;

        // size - 1 indexes the last scale point, so this count must match the length of the price
        // list.
        int size = scaleSnapshot.getNumberOfPrices();

        if (scaleSnapshot.getPrices() != null && scaleSnapshot.getPrices().size() > 0) {
            // Offsets are scaled by density and rounded to pixels. Example: offset 10 at density 2
            // gives 20.
            topPadding = Math.round(((ScalePoint) scaleSnapshot.getPrices().get(0)).getOffset() * displayMetrics.density);
            bottomBound = Math.round(((ScalePoint) scaleSnapshot.getPrices().get(size - 1)).getOffset() * displayMetrics.density);
            // The first scale point holds the highest price and the last holds the lowest.
            lowestPrice = PfiFormatter.parseValue(scaleSnapshot.getPfi(), ((ScalePoint) scaleSnapshot.getPrices().get(size - 1)).getPrice());
            highestPrice = PfiFormatter.parseValue(scaleSnapshot.getPfi(), ((ScalePoint) scaleSnapshot.getPrices().get(0)).getPrice());
            priceSpan = highestPrice - lowestPrice;
        }

        // Walks three parents up to the frame that holds the picker, orders list and tooltip; the
        // casts require that exact hierarchy.
        FrameLayout mainLayout = (FrameLayout) (((RelativeLayout) this.getParent()).getParent()).getParent();
        priceView = mainLayout.findViewById(R.id.price_picker);

        currentPriceView = (TextView) priceView.findViewById(R.id.currentPrice);
        previousPriceView = (TextView) priceView.findViewById(R.id.previousPrice);
        nextPriceView = (TextView) priceView.findViewById(R.id.nextPrice);

        this.ordersList = (ListView) mainLayout.findViewById(R.id.ordersListView);
        this.cancelReplaceLayout = (LinearLayout) mainLayout.findViewById(R.id.cancelReplaceOrdersTooltipLayout);
        this.selectedOrdersList = (ListView) cancelReplaceLayout.findViewById(R.id.selectedOrdersListView);
        newPriceView = (TextView) cancelReplaceLayout.findViewById(R.id.newPriceTextView);
        tickSize =  ContractCache.getInstance().getMaxPriceValue(QuoteDetailManager.getInstance().getCurrentQuote().getContractId());

        //set colors and texts
       int priceTextColor= Color.parseColor(ChartSettings.getInstance().getCurrentTheme().getColor("colorValues").getValue());
        currentPriceView.setTextColor(priceTextColor);

        // The avocado theme uses a dark magnifier and fixed green neighbour labels; other themes
        // leave the neighbour colours unchanged.
        if (ChartSettings.getInstance().getCurrentTheme().toString().equals(getContext().getResources().getString(R.string.avocado))) {

            ColorUtils.applyBackground(getContext(), priceView, R.drawable.price_magnifier_dark);
            previousPriceView.setTextColor(Color.parseColor("#29573b")); // dark green
            nextPriceView.setTextColor(Color.parseColor("#29573b")); // dark green
        }
        else {
            ColorUtils.applyBackground(getContext(), priceView, R.drawable.price_magnifier);
        }

    }

    public void setDragListener(DragCallback d) {
        dragListener = d;
    }

    public void setDropListener(RowMoveListener l) {
        dropListener = l;
    }



    /**
     * Button id -2 is DialogInterface.BUTTON_NEGATIVE and is labelled "no"; the positive button
     * runs ReturnToScreenDialogListener.
     */
    public void showNotConnectedDialog() {
        BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.OE_NOT_CONNECTED);
        dialog.setTitleResource(R.string.id_info);

        dialog.setMessageResource(R.string.id_oe_youarenotconnectedtooe);

        dialog.putButtonLabel( -2, R.string.id_text_no );
        dialog.setButton( DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, new ReturnToScreenDialogListener(this));

        DialogManager.getInstance().sendShow(dialog);
    }

    /**
     * Shows buy and sell only, with the three cancel buttons hidden. Each button's text is read
     * right after its configureOrder call, because the next call rewrites the same shared ticket.
     */
    public void showActionDialog() {
        BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.ORDERS_ACTION);

        dialog.setTitleResource(R.string.id_oc_selectanaction);

        dialog.putButtonLabel( -2, R.string.id_text_cancel );


        View root = dialog.inflateView(R.layout.pl_select_an_action_dialog);



        double currentBid = PfiFormatter.parseValue(scaleSnapshot.getPfi(), QuoteDetailManager.getInstance().getCurrentQuote().getBidPrice());

        Button button1 = (Button) root.findViewById(R.id.button1);
        button1.setVisibility(View.GONE);

        Button button2 = (Button) root.findViewById(R.id.button2);
        button2.setVisibility(View.GONE);

        Button button3 = (Button) root.findViewById(R.id.button3);
        button3.setVisibility(View.GONE);

        Button button4 = (Button) root.findViewById(R.id.button4);


        // After both calls, the shared ticket holds the sell configuration when the dialog is
        // shown.
        configureOrder(selectedPrice, currentBid,  OrderSide.Buy);
        button4.setText(OrderDataSourceManager.getInstance().getDataSource().getOrderDescription());

        button4.setOnClickListener(new GroupedBuyClickListener(ChartGroupedOrdersDragAndDropListView.this, dialog, currentBid));

        Button button5 = (Button) root.findViewById(R.id.button5);

        configureOrder(selectedPrice, currentBid,  OrderSide.Sell);
        button5.setText(OrderDataSourceManager.getInstance().getDataSource().getOrderDescription());

        button5.setOnClickListener(new GroupedSellClickListener(ChartGroupedOrdersDragAndDropListView.this, dialog, currentBid));

        DialogManager.getInstance().sendShow(dialog);
    }

    /**
     * Like showActionDialog, but it also offers cancel, cancel-and-replace at the selected price
     * and cancel-and-replace at market when at least one order is passed in. The listeners are
     * given this view and can read selectedOrders.
     */
    public void showSelectedOrdersDialog(ArrayList orders) {
        BaseDialogFragment dialog = BaseDialogFragment.create(ErrorCode.ORDERS_ACTION);

        dialog.setTitleResource(R.string.id_oc_selectanaction);

        dialog.putButtonLabel( -2, R.string.id_text_cancel );


        View root = dialog.inflateView(R.layout.pl_select_an_action_dialog);



        double currentBid = PfiFormatter.parseValue(scaleSnapshot.getPfi(), QuoteDetailManager.getInstance().getCurrentQuote().getBidPrice());

        // The field's contents are replaced in place, so the list object kept by this view stays
        // the same.
        this.selectedOrders.clear();
        this.selectedOrders.addAll(orders);
        int selectedOrdersCount = selectedOrders.size();

        Button button1 = (Button) root.findViewById(R.id.button1);
        if (selectedOrdersCount < 1) {
            button1.setVisibility(View.GONE);
        } else {
            button1.setVisibility(View.VISIBLE);
        }

        Button button2 = (Button) root.findViewById(R.id.button2);
        if (selectedOrdersCount < 1) {
            button2.setVisibility(View.GONE);
        } else {
            button2.setVisibility(View.VISIBLE);
        }

        Button button3 = (Button) root.findViewById(R.id.button3);
        if (selectedOrdersCount < 1) {
            button3.setVisibility(View.GONE);
        } else {
            button3.setVisibility(View.VISIBLE);
        }

        Button button4 = (Button) root.findViewById(R.id.button4);


        configureOrder(selectedPrice, currentBid, OrderSide.Buy);
        button4.setText(OrderDataSourceManager.getInstance().getDataSource().getOrderDescription());

        button4.setOnClickListener(new ChartBuyClickListener(ChartGroupedOrdersDragAndDropListView.this, dialog, currentBid));

        Button button5 = (Button) root.findViewById(R.id.button5);

        configureOrder(selectedPrice, currentBid, OrderSide.Sell);
        button5.setText(OrderDataSourceManager.getInstance().getDataSource().getOrderDescription());

        button5.setOnClickListener(new ChartSellClickListener(ChartGroupedOrdersDragAndDropListView.this, dialog, currentBid));

        // The same three buttons are fetched again to attach their listeners; the extra buy
        // configurations leave the ticket set to buy when the dialog opens.
        Button btnCancelSelectedOrders = (Button) root.findViewById(R.id.button1);
        configureOrder(selectedPrice, currentBid, OrderSide.Buy);
        btnCancelSelectedOrders.setOnClickListener(new CancelOrderClickListener(ChartGroupedOrdersDragAndDropListView.this, dialog));

        Button btnCancelAndReplaceWithLimitAtSelectedPrice = (Button) root.findViewById(R.id.button2);
        configureOrder(selectedPrice, currentBid, OrderSide.Buy);

        btnCancelAndReplaceWithLimitAtSelectedPrice.setOnClickListener(new CancelAndReplaceOrderClickListener(ChartGroupedOrdersDragAndDropListView.this, dialog));

        Button btnCancelAndReplaceWithMarket = (Button) root.findViewById(R.id.button3);
        configureOrder(selectedPrice, currentBid, OrderSide.Buy);

        btnCancelAndReplaceWithMarket.setOnClickListener(new CancelAndReplaceAtMktClickListener(ChartGroupedOrdersDragAndDropListView.this, dialog));

        DialogManager.getInstance().sendShow(dialog);
    }


    /**
     * Fills the shared order ticket for a side, choosing the order type by comparing the price
     * with the bid. For a buy, above the bid gives STOP (MKT for stock contracts), equal gives MKT
     * and below gives LMT; a sell is mirrored. Example: bid 100 and price 101 give a futures buy
     * STOP and a sell LMT.
     */
    public void configureOrder(double currentPrice, double bid, OrderSide side) {

        OrderType entryType = OrderType.LMT;
        OrderType entryType2 = OrderType.STOP;
        OrderType entryType3 = OrderType.MKT;
        ContractType stockContract = ContractType.STOCK_CONTRACT;

        // currentPrice only chooses the order type; the ticket's price string is taken from
        // selectedPriceText.
        int priceResult = Double.compare(currentPrice, bid);

        OrderActions.acceptQuote(QuoteDetailManager.getInstance().getCurrentQuote(),  ScreenAction.ACTION_SCREEN_FULL_CHART);
        OrderTicketData ticket = OrderDataSourceManager.getInstance().getDataSource();
        // acceptQuote runs with the current quote before the data source's ticket is read and
        // filled.
        ticket.setPriceStr(selectedPriceText);
        // The account is set only when one is active; otherwise the ticket keeps whatever account
        // it had.
        if (OrderEntryManager.getInstance().getActiveAccount() != null)
            ticket.setAccountStr(OrderEntryManager.getInstance().getActiveAccount().getAccountCode());

        switch (side) {
            case Buy:
                ticket.setOrderSide(OrderSide.Buy);
                // Compared with the bid, the price is above it for a buy.
                if (priceResult > 0) {
                    String contractType = ticket.getContractType();
                    if (stockContract.name().equals(contractType)) {
                        ticket.setOrderType(entryType3);
                    } else {
                        ticket.setOrderType(entryType2);
                    }
                } else if (priceResult == 0) {
                    ticket.setOrderType(entryType3);
                } else {
                    ticket.setOrderType(entryType);
                }
                break;
            case Sell:
                ticket.setOrderSide(OrderSide.Sell);
                // Compared with the bid, the price is below it for a sell.
                if (priceResult < 0) {
                    String contractType = ticket.getContractType();
                    if (stockContract.name().equals(contractType)) {
                        ticket.setOrderType(entryType3);
                    } else {
                        ticket.setOrderType(entryType2);
                    }
                } else if (priceResult == 0) {
                    ticket.setOrderType(entryType3);
                } else {
                    ticket.setOrderType(entryType);
                }
                break;
        }

    }

}
