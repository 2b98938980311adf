/*
 * Shows an HTML5 chart web view for the current quote and lays a vertical list of grouped working
 * orders over it, lined up with the chart's price scale, together with a settings panel that
 * slides down to choose the period, interval and chart type. Receivers registered in onCreate
 * deliver scale data and portfolio changes. onScaleDataArrived sizes and places the grouped list
 * from the scale points and sets portfolioReady; after that, onPortfolioChanged refreshes the
 * groups and the colored above and below markers on the main handler. Tapping a group opens a
 * per-group order list, and tapping one of its orders opens an action dialog. onStop records in
 * ChartManager whether that list was open and whether the stop is a configuration change, so the
 * next scale data can reopen it. setRetainInstance keeps the fields, including the web view,
 * across recreation, and onCreateView moves that web view into the new layout.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import equotes.cme.android.R;
import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.components.CVSLinearLayout;
import ro.ralbenex.android.components.FieldKind;
import ro.ralbenex.android.components.PriceActionListener;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.components.dragndrop.DragNDropFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.AdapterCallbacks;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderEntryAction;
import ro.ralbenex.android.orderEntry.ordersNPositions.TradeSide;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.ChartGroupedOrdersDragAndDropListView;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.GroupedOrdersAdapter;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.OrderEntryChartState;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.OrderGroup;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.GroupedOrdersAdapter2;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.ScalePoint;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.orderEntryOnChart.ScaleSnapshot;
import ro.ralbenex.receivers.PortfolioUpdateListener;
import ro.ralbenex.receivers.PortfolioUpdateReceiver;
import ro.ralbenex.receivers.ScaleDataListener;
import ro.ralbenex.receivers.ScaleDataReceiver;
import ro.ralbenex.util.tools.ChartDataCallback;
import ro.ralbenex.util.tools.ContractCache;
import ro.ralbenex.util.tools.DialogManager;
import ro.ralbenex.util.tools.FlipAnimation;

/**
 * The fragment is itself the listener for its interval editor, for the scale data and portfolio
 * receivers, for OrdersNPositionsManager and for contract requests made in onResume, so all those
 * callbacks land on this one instance and share its fields.
 */
public class Html5ChartFragment extends OrderEntryFragment implements PriceActionListener, ScaleDataListener, PortfolioUpdateListener, AdapterCallbacks, ChartDataCallback {

    public static final int mHeightSplit = 0;
    /**
     * Set to true by onPause and read by onResume to decide between a full reload and a color and
     * scale refresh; set back to false when onCreateView builds a fresh web view.
     */
    private boolean chartNeedsReload = false;
    private CheckBox settingsCheckBox;
    RadioButton tickRadio;
    RadioButton intradayRadio;
    RadioButton weeklyRadio;
    RadioButton dailyRadio;
    RadioButton monthlyRadio;
    RadioButton quarterlyRadio;
    RelativeLayout belowSettings;
    LinearLayout aboveSettings;
    /**
     * True while chartSettingsLayout is shown. onOptionsItemSelected sets it, onQuickSwitchClick
     * clears it, and onResume uses it to show the panel again after a pause.
     */
    boolean settingsOpen = false;
    CVSLinearLayout settingsLayout;
    TextView doneTick;
    TextView doneChartTypeButton;
    ChartGroupedOrdersDragAndDropListView groupedOrdersListView;
    GroupedOrdersAdapter groupedOrdersAdapter;
    View.OnTouchListener touchListener;
    RelativeLayout intervalSettings;
    LinearLayout chartTypeLayout;
    RelativeLayout chartTypeSettingsBelow;
    ValueIncrementDecrement intervalEditor;
    RelativeLayout chartSettingsLayout;
    /**
     * Kept across view recreation because the instance is retained; onCreateView reparents it
     * instead of building a new one, and onDestroy destroys it and sets it to null.
     */
    Html5FullChartWebView chartWebView;
    /**
     * Replaced from the portfolio snapshot in onScaleDataArrived and onPortfolioChanged. In
     * onScaleDataArrived, group index i is matched with scale point i + 1 when the per-group list
     * is placed.
     */
    ArrayList<OrderGroup> orderGroups;
    String symbol;
    GestureDetector gestureDetector;
    DisplayMetrics displayMetrics;
    /**
     * Pixel y of the first scale point. It places the grouped list and the above marker, and it
     * stays at its last value when a scale arrives with no points.
     */
    float topY;
    OrderEntryAction orderEntryAction;
    String intervalLabel;
    ArrayList orderList;
    RadioButton candlesButton;
    RadioButton lineButton;
    RadioButton barsButton;
    RadioButton areaButton;
    Order selectedOrder;
    /**
     * The lambda in onPortfolioChanged declares locals with these names, so the prices it reads
     * there leave these fields unchanged; the tooltip branch passes the fields to
     * getWorkingOrders.
     */
    double bidPrice;
    double askPrice;
    BaseDialogFragment actionDialog;
    /**
     * Orders of the group currently shown in ordersListView. onOrderItemClick indexes into it by
     * list position, so it has to stay in step with ordersAdapter.
     */
    ArrayList selectedOrders;
    Animation slideUpAnimation;
    private Animation slideDownAnimation;
    private ScaleDataReceiver scaleDataReceiver;
    private PortfolioUpdateReceiver portfolioReceiver;
    private GroupedOrdersAdapter2 ordersAdapter;
    private LinearLayout ordersAboveMarker;
    private Animation slideLeftInAnimation;
    private Animation slideRightOutAnimation;
    private LinearLayout ordersBelowMarker;
    private CancelOrderDialogListener cancelOrderListener;
    private OrderActionClickListener orderActionListener;
    private ChartButtonClickListener chartButtonListener;
    private ChartItemClickListener chartItemClickListener;
    private OrderReplaceListener orderReplaceListener;
    private Order firstOrder;
    private View scalePriceContainer;
    private ListView ordersListView;
    private FrameLayout ordersListLayout;
    /**
     * Latest OrderEntryChartState taken from ChartManager.getChartSettings; it may be null, and
     * every use checks for that first.
     */
    private OrderEntryChartState portfolioSnapshot;
    /**
     * Scale read from portfolioSnapshot in onScaleDataArrived; onPortfolioChanged reuses it for
     * the marker prices and returns early when it is null.
     */
    private ScaleSnapshot scaleSnapshot;
    private ArrayList scalePoints;
    /**
     * Set through setSettingsVisible. When true, onResume flips the settings panel from the upper
     * section to the interval settings.
     */
    private boolean settingsVisible;
    private ChartEventListener chartEventListener;
    private boolean portfolioReady;
    private LinearLayout extraCustomizationsLayout;
    /**
     * Index in orderGroups of the group whose orders are listed. onPortfolioChanged reads that
     * group's items again through it after each portfolio change.
     */
    private int selectedPosition;
    private ListView selectedOrdersListView;
    private LinearLayout cancelReplaceTooltipLayout;

    /**
     * Builds a 250 ms flip of the panel about its own center, from startDegree to endDegree.
     * fillAfter keeps the last frame on screen. The panel's listener receives both views, the end
     * and start degrees in that order, and the same duration. The center comes from the current
     * width and height, which Android reports as 0 before layout, so the panel needs to be laid
     * out first.
     */
    final void animateSettingsPanel(CVSLinearLayout panel, View from, View to, int startDegree, int endDegree) {

        final float centerX = panel.getWidth() / 2.0f;
        final float centerY = panel.getHeight() / 2.0f;
        final FlipAnimation rotation =
                new FlipAnimation(startDegree, endDegree, centerX, centerY, panel, panel);

        rotation.setDuration(250);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        panel.setAnimationListener(
                new FlipAnimationListener(this, panel, from, to, endDegree, startDegree, 250));
        panel.startAnimation(rotation);
    }

    /**
     * Resolves the typed text to a contract id through ContractCache.getSymbol, then looks up with
     * that id again for the Quote constructor and setSymbol, and uses the lot size as the last
     * value. The quote becomes the current quote before the web view loads, so code that reads
     * QuoteDetailManager during the load sees the new quote.
     */
    final void addQuoteBySymbol(String symbol) {
        String contractId = ContractCache.getInstance().getSymbol(symbol);
        Quote quote = new Quote(ContractCache.getInstance().getSymbol(contractId), false);
        quote.setLast(ContractCache.getInstance().getLotSize(contractId));
        quote.setSymbol(ContractCache.getInstance().getSymbol(contractId));
        showStatus(quote.getCurrency());
        QuoteDetailManager.getInstance().setCurrentQuote(quote);
        chartWebView.loadSymbol(quote.getCurrency());
    }

    /**
     * Positions the per-group order list beside a tapped row. y is the row's pixel y, and position
     * is the group's index, stored in selectedPosition so later portfolio changes can refresh the
     * same group.
     */
    final void showOrdersList(ArrayList selectedOrders, float y, int position) {

        // An empty group hides both markers and leaves the list layout where it was.
        if (selectedOrders.size() > 0) {
            ordersAdapter = new GroupedOrdersAdapter2(getActivity(), selectedOrders);
            selectedPosition = position;
            ordersListView.setAdapter(ordersAdapter);
            ordersListView.setOnItemClickListener(this::onOrderItemClick);
            // The average row height is the sum of each measured row plus the divider, divided by
            // the row count. Example: three rows of 40 px with a 2 px divider give 126 and an
            // average of 42.
            int totalHeight = 0;
            int count = ordersAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View childView = ordersAdapter.getView(i, null, ordersListView);
                // measure(0, 0) passes an UNSPECIFIED spec of size 0, so each row reports its
                // natural height before it is attached.
                childView.measure(0, 0);
                int childViewHeight = childView.getMeasuredHeight();
                totalHeight += childViewHeight + ordersListView.getDividerHeight();
            }
            int averageItemHeight = totalHeight / ordersAdapter.getCount();
            int webViewBottomY = chartWebView.getBottom();
            // the list height is taken from the currently selected orders field
            if (webViewBottomY - y < this.selectedOrders.size() * averageItemHeight) {
                // Shifts the list up so its last row ends near the tapped row. Example: y 900, web
                // view bottom 1000, 3 orders, average 42; 100 < 126, so y becomes 900 − 84 = 816.
                ordersListLayout.setY(y -
                        ((this.selectedOrders.size() * averageItemHeight) - averageItemHeight));
            } else {
                ordersListLayout.setY(y);
            }
            // The first listed order is stored in ChartManager; after a configuration change,
            // onScaleDataArrived looks for the group containing it in order to reopen this list.
            firstOrder = (Order) ordersListView.getItemAtPosition(0);
            ChartManager.getInstance().setSettings(firstOrder);
        } else {
            ordersAboveMarker.setVisibility(View.GONE);
            ordersBelowMarker.setVisibility(View.GONE);
        }
    }

    /**
     * Static and given the fragment explicitly. A second tap on the selected group slides the list
     * out and deselects it; a tap on any other group slides the list in, selects that group and
     * deselects every other group in orderGroups. Visibility changes at once, while the animation
     * runs.
     */
    static void toggleOrdersList(Html5ChartFragment html5ChartFragment, OrderGroup orderGroup) {

        if (orderGroup.isSelected()) {
            html5ChartFragment.ordersListView.startAnimation(html5ChartFragment.slideRightOutAnimation);
            html5ChartFragment.ordersListView.setVisibility(View.GONE);
            orderGroup.setSelected(false);
        } else {
            html5ChartFragment.ordersListView.startAnimation(html5ChartFragment.slideLeftInAnimation);
            html5ChartFragment.ordersListView.setVisibility(View.VISIBLE);
            orderGroup.setSelected(true);
            for (OrderGroup otherOrderGroup : (ArrayList<OrderGroup>) html5ChartFragment.orderGroups) {
                if (otherOrderGroup != orderGroup) {
                    otherOrderGroup.setSelected(false);
                } else {
                    System.out.println(otherOrderGroup.toString());
                }
            }
        }
    }

    /**
     * Handles fills, cancels and similar portfolio changes. Nothing happens until onScaleDataArrived
     * has run, because the grouped list and its adapter are set up only there.
     */
    @Override
    public void onPortfolioChanged() {

        System.out.println("OEU ~~~~~~~~~~~~~Portofolio changed: filled, cancel etc~~~~~~~~~~~~~~~~~~~~~");
        if (portfolioReady) {
            // The snapshot read and all view updates run later on the main handler. The tooltip
            // block after this post runs right away on the calling thread, so it can run before
            // these updates.
            CVSApplication.getInstance().getMainHandler().post(() -> {
                portfolioSnapshot = ChartManager.getInstance().getChartSettings();
                if (portfolioSnapshot != null) {
                    portfolioSnapshot.buildOrderGroups();
                    orderGroups = portfolioSnapshot.getGroups();
                    groupedOrdersAdapter.setOrderGroups(orderGroups);
                    groupedOrdersAdapter.notifyDataSetChanged();

                    // Only an open per-group list is refreshed. If the groups have shrunk so that
                    // selectedPosition is out of range, the exception is caught and printed, and
                    // the marker update below still runs.
                    if (ordersListView.getVisibility() == View.VISIBLE && ordersAdapter != null) {
                        try {
                            selectedOrders = ((OrderGroup) orderGroups.get(selectedPosition)).getItems();
                            ordersAdapter.setOrders(selectedOrders);
                            ordersAdapter.notifyDataSetChanged();
                            System.out.println("Orders List Visible " + selectedOrders);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    TradeSide aboveMarkerSide;
                    TradeSide belowMarkerSide;
                    if (scaleSnapshot == null) {
                        // This returns only from the posted task, so the markers keep their
                        // previous colors when no scale has arrived yet.
                        return;
                    }
                    // This relies on scaleSnapshot from the last onScaleDataArrived. A NaN bid hides
                    // the marker above the scale instead of asking for a trade side.
                    double bidPrice = scaleSnapshot.getFirstPrice();
                    if (Double.isNaN(bidPrice)) {
                        ordersAboveMarker.setVisibility(View.GONE);
                    } else {
                        aboveMarkerSide = OrdersNPositionsManager.getInstance().getOrderDirection(
                                portfolioSnapshot.getSymbol(), scaleSnapshot.getPfi(), bidPrice, true);
                        applyOrderColor(ordersAboveMarker, aboveMarkerSide);
                    }
                    double askPrice = scaleSnapshot.getLastPrice();
                    if (Double.isNaN(askPrice)) {
                        ordersBelowMarker.setVisibility(View.GONE);
                    } else {
                        belowMarkerSide = OrdersNPositionsManager.getInstance().getOrderDirection(
                                portfolioSnapshot.getSymbol(), scaleSnapshot.getPfi(), askPrice, false);
                        applyOrderColor(ordersBelowMarker, belowMarkerSide);
                    }
                }
            });

            // While the cancel and replace tooltip is shown, the contract is requested again with
            // a ChartPreferenceListener, and the working orders for symbol, the current scale's
            // pfi and the bid and ask fields are rebuilt. They are posted to the tooltip list's
            // adapter and kept in orderList.
            if (cancelReplaceTooltipLayout.getVisibility() == View.VISIBLE) {
                String contractId =
                        QuoteDetailManager.getInstance().getCurrentQuote().getCurrency();
                ContractCache.getInstance().requestContract(contractId, new ChartPreferenceListener(this), false);
                GroupedOrdersAdapter2 groupedOrdersAdapter = (GroupedOrdersAdapter2) selectedOrdersListView.getAdapter();
                ArrayList orders = OrdersNPositionsManager.getInstance().getWorkingOrders(symbol,
                        ChartManager.getInstance().getChartSettings().getScaleSnapshot().getPfi(), bidPrice, askPrice);
                CVSApplication.getInstance().getMainHandler().post(new UpdateAdapterTask(groupedOrdersAdapter, orders));
                orderList = orders;
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null parent leaves the root without layout params taken from the
        // container.
        View v = inflater.inflate(R.layout.html_charts_layout, null);
        // checking if orientation changed
        if (chartWebView == null) {
            // First creation builds the web view, and nothing needs to reload yet.
            chartWebView = new Html5FullChartWebView(getContext());
            final FrameLayout webViewContainer = (FrameLayout) v.findViewById(R.id.ChartContainer);
            webViewContainer.addView(chartWebView);
            chartNeedsReload = false;
        } else {
            // After a rotation the retained web view still belongs to the old layout. It has to be
            // removed from that parent first, because addView throws IllegalStateException for a
            // child that already has a parent.
            FrameLayout parent = (FrameLayout) chartWebView.getParent();
            parent.removeView(chartWebView);
            parent = (FrameLayout) v.findViewById(R.id.ChartContainer);
            parent.addView(chartWebView);
        }

        chartButtonListener = new ChartButtonClickListener(this, this);
        Quote quote = QuoteDetailManager.getInstance().getCurrentQuote();
        // The chart symbol is taken from the current quote's currency field. A quote with an empty
        // value is only logged and reported with a toast, and a null quote is only logged; in both
        // cases ChartSettings keeps its earlier symbol.
        if (quote != null) {
            if (!quote.getCurrency().isEmpty()) {
                ChartSettings.getInstance().setSymbol(QuoteDetailManager.getInstance().getCurrentQuote().getCurrency());
            } else {
                Logger.d(new StringBuilder("QuoteId is empty for currentQuote: ").append(quote.toString()).toString());
                Toast.makeText(mainActivity, "Cannot get contract for this quote", Toast.LENGTH_LONG).show();
            }
        } else {
            Logger.d("Current quote is null");
        }
        chartSettingsLayout = (RelativeLayout) v.findViewById(R.id.content);

        settingsCheckBox = chartSettingsLayout.findViewById(R.id.miniChartSettingsCheckBox);
        // The checked state is set before the listener is attached further down, so restoring it
        // here does not fire ChartCheckedListener.
        settingsCheckBox.setChecked(ChartSettings.getInstance().isSpreadVisible());

        tickRadio = chartSettingsLayout.findViewById(R.id.tick_radio_btn);
        intradayRadio = chartSettingsLayout.findViewById(R.id.intraday_radio_btn);
        dailyRadio = chartSettingsLayout.findViewById(R.id.daily_radio_btn);
        weeklyRadio = chartSettingsLayout.findViewById(R.id.weekly_radio_btn);
        quarterlyRadio = chartSettingsLayout.findViewById(R.id.quarterly_radio_btn);
        monthlyRadio = chartSettingsLayout.findViewById(R.id.monthly_radio_btn);

        aboveSettings = chartSettingsLayout.findViewById(R.id.above_settings);
        belowSettings = chartSettingsLayout.findViewById(R.id.below_settings);
        chartTypeSettingsBelow = chartSettingsLayout.findViewById(R.id.chartTypeSettingsBelow);
        intervalSettings = chartSettingsLayout.findViewById(R.id.intervalSettings);
        extraCustomizationsLayout = chartSettingsLayout.findViewById(R.id.extraCustomizationsLayout);
        settingsLayout = chartSettingsLayout.findViewById(R.id.settings);
        chartTypeLayout = chartSettingsLayout.findViewById(R.id.chartTypeLayout);

        areaButton = chartSettingsLayout.findViewById(R.id.areaButton);
        candlesButton = chartSettingsLayout.findViewById(R.id.candlesButton);
        lineButton = chartSettingsLayout.findViewById(R.id.lineButton);
        barsButton = chartSettingsLayout.findViewById(R.id.barsButton);

        intervalEditor = chartSettingsLayout.findViewById(R.id.intervalEditor);
        // Quantity type, blue plus and minus icons, and this fragment as listener, so the minus
        // and plus icons call onLeftAction and onRightAction.
        intervalEditor.setValueType(FieldKind.Quantity);
        intervalEditor.setLabel(intervalLabel);
        intervalEditor.setTextColor(getContext().getResources().getColor(R.color.cs_blue_color));
        intervalEditor.setRightIcon(
                getContext().getResources().getDrawable(R.drawable.plus_blue_charts, null));
        intervalEditor.setLeftIcon(getContext().getResources().getDrawable(R.drawable.minus_blue_charts, null));
        intervalEditor.setListener(this);

        doneTick = chartSettingsLayout.findViewById(R.id.doneTick);
        doneChartTypeButton = chartSettingsLayout.findViewById(R.id.doneChartTypeBtn);

        // All period radios, chart type buttons, done buttons and menu labels share one
        // ChartButtonClickListener, which is built with this fragment.
        tickRadio.setOnClickListener(chartButtonListener);
        weeklyRadio.setOnClickListener(chartButtonListener);
        intradayRadio.setOnClickListener(chartButtonListener);
        monthlyRadio.setOnClickListener(chartButtonListener);
        dailyRadio.setOnClickListener(chartButtonListener);
        quarterlyRadio.setOnClickListener(chartButtonListener);

        v.findViewById(R.id.areaButton).setOnClickListener(chartButtonListener);
        v.findViewById(R.id.candlesButton).setOnClickListener(chartButtonListener);
        v.findViewById(R.id.lineButton).setOnClickListener(chartButtonListener);
        v.findViewById(R.id.barsButton).setOnClickListener(chartButtonListener);
        doneChartTypeButton.setOnClickListener(chartButtonListener);

        doneTick.setOnClickListener(chartButtonListener);
        v.findViewById(R.id.indicatorsTxtView).setOnClickListener(chartButtonListener);
        v.findViewById(R.id.browseTxtView).setOnClickListener(chartButtonListener);
        v.findViewById(R.id.doneChartBtn).setOnClickListener(chartButtonListener);
        v.findViewById(R.id.btnResetToDefaults).setOnClickListener(chartButtonListener);
        v.findViewById(R.id.tooltipInfo).setOnClickListener(chartButtonListener);
        v.findViewById(R.id.edit_themes).setOnClickListener(chartButtonListener);
        v.findViewById(R.id.chartTypeTxtView).setOnClickListener(chartButtonListener);
        chartSettingsLayout.setOnClickListener(chartButtonListener);
        settingsCheckBox.setOnCheckedChangeListener(ChartCheckedListener.INSTANCE);

        // Restores the period radio from the stored period string. Each match clears all six
        // radios first so that only one stays checked. Intraday also fills the editor with the
        // interval and tick with the trade interval, while other periods leave the editor text as
        // it is. An unrecognised period leaves the radios as the layout set them.
        if (ChartSettings.getInstance().getPeriod().equals("day")) {
            resetIntervalRadios();
            dailyRadio.setChecked(true);
        }
        if (ChartSettings.getInstance().getPeriod().equals("intraday")) {
            intervalEditor.setText(ChartSettings.getInstance().getInterval());
            resetIntervalRadios();
            intradayRadio.setChecked(true);
        }
        if (ChartSettings.getInstance().getPeriod().equals("month")) {
            resetIntervalRadios();
            monthlyRadio.setChecked(true);
        }
        if (ChartSettings.getInstance().getPeriod().equals("quarterly")) {
            resetIntervalRadios();
            quarterlyRadio.setChecked(true);
        }
        if (ChartSettings.getInstance().getPeriod().equals("tick")) {
            intervalEditor.setText(ChartSettings.getInstance().getTradeInterval());
            resetIntervalRadios();
            tickRadio.setChecked(true);
        }
        if (ChartSettings.getInstance().getPeriod().equals("week")) {
            resetIntervalRadios();
            weeklyRadio.setChecked(true);
        }
        // The chart type buttons are restored the same way from the bar type string, and only the
        // four listed names select a button.
        if (ChartSettings.getInstance().getBarType().equals("Area")) {
            resetChartTypeRadios();
            areaButton.setChecked(true);
        }
        if (ChartSettings.getInstance().getBarType().equals("Candles")) {
            resetChartTypeRadios();
            candlesButton.setChecked(true);
        }
        if (ChartSettings.getInstance().getBarType().equals("Lines")) {
            resetChartTypeRadios();
            lineButton.setChecked(true);
        }
        if (ChartSettings.getInstance().getBarType().equals("Bars")) {
            resetChartTypeRadios();
            barsButton.setChecked(true);
        }

        ordersAboveMarker = (LinearLayout) v.findViewById(R.id.OrdersAboveMarker);
        ordersBelowMarker = (LinearLayout) v.findViewById(R.id.OrdersBelowMarker);
        // The portfolio is not ready until onScaleDataArrived, so onPortfolioChanged ignores updates
        // that come in before it.
        portfolioReady = false;
        groupedOrdersListView =
                (ChartGroupedOrdersDragAndDropListView) v.findViewById(R.id.groupedOrdersListView);
        scalePriceContainer = v.findViewById(R.id.ScalePriceContainer);

        // When AppConfig is ready, the scale and grouped list are shown and their parent is
        // painted with the theme's colorBackground. Color.parseColor throws
        // IllegalArgumentException if that value is not a color string.
        if (AppConfig.getInstance().isReady()) {
            scalePriceContainer.setVisibility(View.VISIBLE);
            groupedOrdersListView.setVisibility(View.VISIBLE);
            ((RelativeLayout) groupedOrdersListView.getParent()).setBackgroundColor(
                    Color.parseColor(ChartSettings.getInstance().getCurrentTheme().getColor("colorBackground").getValue()));
        } else {
            // Otherwise the whole order overlay, including both markers, stays hidden.
            scalePriceContainer.setVisibility(View.GONE);
            groupedOrdersListView.setVisibility(View.GONE);
            ordersAboveMarker.setVisibility(View.GONE);
            ordersBelowMarker.setVisibility(View.GONE);
        }

        ordersListLayout = (FrameLayout) v.findViewById(R.id.ordersListLayout);
        ordersListView = (ListView) v.findViewById(R.id.ordersListView);
        selectedOrdersListView = (ListView) v.findViewById(R.id.selectedOrdersListView);
        cancelReplaceTooltipLayout = (LinearLayout) v.findViewById(R.id.cancelReplaceOrdersTooltipLayout);

        // Fresh lists are created on every view creation; onScaleDataArrived and
        // onPortfolioChanged then replace orderGroups with the snapshot's groups.
        orderGroups = new ArrayList();
        selectedOrders = new ArrayList();
        orderActionListener = new OrderActionClickListener(this, this);
        cancelOrderListener = new CancelOrderDialogListener(this);
        displayMetrics = getActivity().getResources().getDisplayMetrics();
        chartItemClickListener = new ChartItemClickListener(this, this);
        orderReplaceListener = new OrderReplaceListener(this, this);
        // The gesture detector is built here, but the touch listener reaches the grouped list only
        // when onScaleDataArrived attaches it.
        gestureDetector =
                new GestureDetector(getActivity(), new ChartGestureListener(this, this));
        touchListener = new ChartTouchListener(this);

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        final int id = item.getItemId();

        if (id == R.id.action_refresh_chart) {

            // The refresh action drops the saved scroll state for this chart. The key is the
            // symbol followed by the period, for example symbol X with period day gives Xday.
            // applyChartState then redraws without it.
            String symbol = QuoteDetailManager.getInstance().getCurrentQuote().getCurrency();
            String cacheKey = symbol + ChartSettings.getInstance().getPeriod();
            ChartManager.getInstance().getScrollStates().remove(cacheKey);
            chartWebView.applyChartState();
            return true;
        }

        // This action only opens the panel; it still returns true when the panel is already open,
        // so the menu event is used up either way. onQuickSwitchClick is where it closes.
        if (id == R.id.action_chart_settings) {
            if (!settingsOpen) {
                chartSettingsLayout.startAnimation(slideDownAnimation);
                chartSettingsLayout.setVisibility(View.VISIBLE);
                settingsOpen = true;
            }

            return true;
        }
        return false;
    }

    @Override
    public void onScaleDataArrived() {

        // The flag is set before anything else so that portfolio changes arriving afterwards are
        // applied. updatePriceLabels runs here and again once the adapter is set.
        portfolioReady = true;
        groupedOrdersListView.updatePriceLabels();
        Context context = CVSApplication.getInstance().getApplicationContext();
        portfolioSnapshot = ChartManager.getInstance().getChartSettings();
        if (portfolioSnapshot != null) {
            // A null snapshot keeps the previous orderGroups, and a new adapter is built over them
            // on every arrival with the application context.
            orderGroups = portfolioSnapshot.getGroups();
        }
        groupedOrdersAdapter =
                new GroupedOrdersAdapter(context, R.layout.grouped_orders_row_layout, R.id.nrOfOrders, orderGroups);

        float priceDensity = 0.0f;
        float bottomY = 0.0f;
        float ordersListY = 0.0f;
        int scalePointCount = 0;
        if (portfolioSnapshot != null) {
            scaleSnapshot = portfolioSnapshot.getScaleSnapshot();
            if (scaleSnapshot == null) {
                // Without a scale the list and both markers are hidden, and the method returns
                // before the touch, drag and drop listeners are attached.
                groupedOrdersListView.setVisibility(View.GONE);
                ordersAboveMarker.setVisibility(View.GONE);
                ordersBelowMarker.setVisibility(View.GONE);
                return;
            }
            scalePoints = scaleSnapshot.getPrices();
            if (scalePoints != null) {
                // The count stays 0 when there are none, which skips the placement below.
                scalePointCount = scalePoints.size();
            }
            priceDensity = context.getResources().getDisplayMetrics().density;
            if (scalePointCount > 0) {
                // topY is the first scale point scaled by display density to pixels. bottomY stays
                // unscaled until the height is computed. Example: with density 2, offsets 10 and
                // 110 give topY 20 and height 200.
                topY = ((ScalePoint) scalePoints.get(0)).getOffset() * priceDensity;
                bottomY = ((ScalePoint) scalePoints.get(scalePointCount - 1)).getOffset();
                TradeSide aboveMarkerSide;
                TradeSide belowMarkerSide;
                // Same marker rule as onPortfolioChanged: a NaN price hides its marker, and
                // otherwise the trade side at that price sets the color and visibility.
                double bidPrice = scaleSnapshot.getFirstPrice();
                if (Double.isNaN(bidPrice)) {
                    ordersAboveMarker.setVisibility(View.GONE);
                } else {
                    aboveMarkerSide = OrdersNPositionsManager.getInstance().getOrderDirection(
                            portfolioSnapshot.getSymbol(), scaleSnapshot.getPfi(), bidPrice, true);
                    applyOrderColor(ordersAboveMarker, aboveMarkerSide);
                }
                double askPrice = scaleSnapshot.getLastPrice();
                if (Double.isNaN(askPrice)) {
                    ordersBelowMarker.setVisibility(View.GONE);
                } else {
                    belowMarkerSide = OrdersNPositionsManager.getInstance().getOrderDirection(
                            portfolioSnapshot.getSymbol(), scaleSnapshot.getPfi(), askPrice, false);
                    applyOrderColor(ordersBelowMarker, belowMarkerSide);
                }
            }
            if (groupedOrdersListView != null) {
                // The list receives the touch listener, the drag listener (ChartItemClickListener)
                // and the drop listener (OrderReplaceListener), then the new adapter. Dividers are
                // removed so row positions follow the scale points.
                groupedOrdersListView.setLongClickable(true);
                groupedOrdersListView.setOnTouchListener(touchListener);
                groupedOrdersListView.setDragListener(this.chartItemClickListener);
                groupedOrdersListView.setDropListener(orderReplaceListener);
                groupedOrdersListView.setAdapter(groupedOrdersAdapter);
                groupedOrdersListView.updatePriceLabels();
                groupedOrdersListView.setY(topY);
                groupedOrdersListView.setDivider(null);
                groupedOrdersListView.setDividerHeight(0);
                ViewGroup.LayoutParams layoutParams = groupedOrdersListView.getLayoutParams();
                layoutParams.height = (int) ((bottomY * priceDensity) - topY);
                groupedOrdersListView.setLayoutParams(layoutParams);
                ordersAboveMarker.setY(topY);
                // The below marker sits at the list's bottom edge, topY plus height, which equals
                // the last scale point's offset times density.
                ordersBelowMarker.setY(((float) layoutParams.height) + topY);
            }
            // Runs only when onStop recorded both a configuration change (ready) and an open order
            // list (busy). It finds every group that holds an order equal to the stored one and
            // reopens the list beside it.
            if (ChartManager.getInstance().isReady() && ChartManager.getInstance().isBusy()) {
                Order selectedOrder = ChartManager.getInstance().getSettings();
                if (selectedOrder != null) {
                    for (int i = 0; i < orderGroups.size(); i++) {
                        if (((OrderGroup) orderGroups.get(i)).getItems().size() > 0) {
                            for (int j = 0; j < ((OrderGroup) orderGroups.get(i)).getItems().size(); j++) {
                                if (((Order) ((OrderGroup) orderGroups.get(i)).getItems().get(j)).equals(selectedOrder)) {
                                    selectedOrders = ((OrderGroup) orderGroups.get(i)).getItems();
                                    portfolioSnapshot = ChartManager.getInstance().getChartSettings();
                                    if (portfolioSnapshot != null) {
                                        scaleSnapshot = portfolioSnapshot.getScaleSnapshot();
                                        // The offset of scale point i + 1 is used only when the
                                        // prices list has more than i + 1 entries; otherwise
                                        // ordersListY keeps its earlier value, 0 on the first
                                        // match.
                                        if (!(scaleSnapshot == null || scaleSnapshot.getPrices() == null || scaleSnapshot.getPrices().size() - 1 <= i)) {
                                            ordersListY = ((ScalePoint) scaleSnapshot.getPrices().get(i + 1)).getOffset();
                                        }
                                    }
                                    // Scales by xdpi / 160, not by the density used for topY, and
                                    // rounds. Example: xdpi 320 and offset 100 give 200 px.
                                    ordersListY = (float) Math.round((displayMetrics.xdpi / 160.0f) * ordersListY);
                                    showOrdersList(selectedOrders, ordersListY, i);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        // On every resume the status and title are refreshed, and contract details are requested
        // with this fragment as listener, which leads to onContractDetails setting the title
        // again.
        Quote quote =
                QuoteDetailManager.getInstance().getCurrentQuote();
        if (quote != null) {
            showStatus(quote.getCurrency() + quote.getDescription());
            setTitleText(quote.getCurrency() + quote.getDescription());
            ContractCache.getInstance().requestContract(quote.getCurrency(), this, false);
        }
        chartWebView.onResume();
        // After a pause there are two paths. If showDetails was set, the flag is cleared, the
        // settings panel is shown again and the chart is fully reloaded. Returning early there
        // skips the second settings block, so the flip animation is not started twice, and
        // chartNeedsReload stays true on this path.
        if (chartNeedsReload) {
            if (ChartSettings.getInstance().isShowDetails()) {
                ChartSettings.getInstance().setShowDetails(false);
                if (settingsOpen) {
                    chartSettingsLayout.setVisibility(View.VISIBLE);
                    if (settingsVisible) {
                        intervalEditor.setLabel(intervalLabel);
                        animateSettingsPanel(settingsLayout, aboveSettings, intervalSettings, 0, 90);
                    }
                }
                chartWebView.reloadChart();
                return;
            } else {
                // Otherwise only colors and scale data are refreshed, and the reload flag is
                // cleared.
                chartWebView.applyChartColors();
                chartWebView.requestScaleData();
                chartNeedsReload = false;
            }
        }
        // The settings panel comes back after a resume, and if the interval view was showing, the
        // panel is flipped from 0 to 90 degrees from the upper section toward the interval
        // settings.
        if (settingsOpen) {
            chartSettingsLayout.setVisibility(View.VISIBLE);
            if (settingsVisible) {
                intervalEditor.setLabel(intervalLabel);
                animateSettingsPanel(settingsLayout, aboveSettings, intervalSettings, 0, 90);
            }
        }
    }

    /**
     * The clicked position indexes selectedOrders. The dialog message is "#" with the order id, a
     * newline and the order's text. The first three buttons share orderActionListener, buttons
     * four and five are hidden, and the order list is hidden once the dialog has been sent.
     */
    public void onOrderItemClick(AdapterView parent, View view, int position, long id) {

        selectedOrder = (Order) selectedOrders.get(position);
        String orderMessage = new StringBuilder("#").append(selectedOrder.getOrderId()).append(
                "\n").append(selectedOrder.toString()).toString();
        actionDialog = BaseDialogFragment.newInstance(ErrorCode.ORDERS_ACTION);
        actionDialog.setTitleResource(R.string.id_oc_selectanaction);
        actionDialog.setMessage(orderMessage);
        // -2 is the value of DialogInterface.BUTTON_NEGATIVE, so this sets the label of the cancel
        // button.
        actionDialog.putButtonLabel(-2, R.string.id_text_cancel);

        View buttonsView = actionDialog.inflateView(R.layout.pl_select_an_action_dialog);
        Button button1 = buttonsView.findViewById(R.id.button1);
        button1.setOnClickListener(orderActionListener);
        Button button2 = buttonsView.findViewById(R.id.button2);
        button2.setOnClickListener(orderActionListener);
        Button button3 = buttonsView.findViewById(R.id.button3);
        button3.setOnClickListener(orderActionListener);
        Button button4 = buttonsView.findViewById(R.id.button4);
        button4.setVisibility(View.GONE);
        Button button5 = buttonsView.findViewById(R.id.button5);
        button5.setVisibility(View.GONE);

        DialogManager.getInstance().sendShow(actionDialog);
        ordersListView.setVisibility(View.GONE);
    }

    public void onQuickSwitchClick(View view) {

        // An open settings panel is closed, and its interval view flag cleared, before the page
        // switch so that it does not reappear on return.
        if (settingsOpen) {
            setSettingsVisible(false);
            settingsOpen = false;
            chartSettingsLayout.startAnimation(slideUpAnimation);
            chartSettingsLayout.setVisibility(View.GONE);
        }

        Logger.logEvent("Quick switch through pages called from Quick Action button in toolbar", null, null);
        Bundle parameters = new Bundle();
        // The target screen receives type 2 and editMode false as arguments.
        parameters.putInt("type", 2);
        parameters.putBoolean("editMode", false);
        openScreenWithArgs(DragNDropFragment.class, parameters);
    }

    public boolean onContractEditorAction(TextView view, int keyId, KeyEvent event) {

        boolean handled = false;
        // The Done action is tested first, so the key event is read only for other actions; an
        // Enter key press counts only on ACTION_DOWN.
        if (keyId == EditorInfo.IME_ACTION_DONE || ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN))) {
            String content = view.getEditableText().toString();
            Logger.logWithStackTrace("Contract was changed. The new contract is: " + content, Thread.currentThread().getStackTrace());
            // A symbol already cached is applied at once; an unknown one is requested, with
            // chartEventListener receiving the result.
            if (ContractCache.getInstance().containsSymbol(content)) {
                addQuoteBySymbol(content);
            } else {
                ContractCache.getInstance().requestContract(content, chartEventListener, false);
            }
            // Focus is cleared and the soft keyboard is hidden in both cases, and true is returned
            // only when the key was handled here.
            view.clearFocus();
            InputMethodManager imm = (InputMethodManager) CVSApplication.getInstance().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            handled = true;
        }

        return handled;
    }

    /**
     * Clears all six period radios so the caller can check exactly one.
     */
    final void resetIntervalRadios() {

        dailyRadio.setChecked(false);
        monthlyRadio.setChecked(false);
        quarterlyRadio.setChecked(false);
        tickRadio.setChecked(false);
        intradayRadio.setChecked(false);
        weeklyRadio.setChecked(false);
    }

    /**
     * Clears the four chart type buttons so the caller can check exactly one.
     */
    final void resetChartTypeRadios() {

        areaButton.setChecked(false);
        candlesButton.setChecked(false);
        lineButton.setChecked(false);
        barsButton.setChecked(false);
    }

    /**
     * Maps a trade side to the marker's color and visibility: buy, sell or both show the marker in
     * their color, and NONE hides it. Any other value returns without touching the view.
     */
    private void applyOrderColor(View view, TradeSide groupType) {

        int visibility;
        switch (groupType) {
            case BUY_ONLY:
                view.setBackgroundResource(R.color.color_orders_buy);
                visibility = View.VISIBLE;
                break;
            case SELL_ONLY:
                view.setBackgroundResource(R.color.color_orders_sell);
                visibility = View.VISIBLE;
                break;
            case BUY_AND_SELL:
                view.setBackgroundResource(R.color.color_orders_buy_and_sell);
                visibility = View.VISIBLE;
                break;
            case NONE:
                visibility = View.GONE;
                break;
            default:
                return;
        }
        view.setVisibility(visibility);
    }

    public void setSettingsVisible(boolean b) {

        settingsVisible = b;
        // The extra customizations are shown only when the interval view is off, and hidden while
        // it is on.
        if (b) {
            extraCustomizationsLayout.setVisibility(View.GONE);
        } else {
            extraCustomizationsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a confirmation for cancelling, or for cancel and replace at market, of
     * orderEntryAction's order, which must be set before the call. The text is the active account
     * id, the question and the order's description, each on its own line. For any other code the
     * title stays 0 and the text empty. Yes goes to cancelOrderListener, and no only closes.
     */
    public void showCancelOrderDialog(ErrorCode errorCode) {

        StringBuilder text = new StringBuilder();
        BaseDialogFragment cancelOrderDialog = BaseDialogFragment.newInstance(errorCode);
        int labelCodeId = 0;

        switch (errorCode) {
            case CANCEL_ORDER:
                labelCodeId = R.string.id_oe_cancel_order;
                text.append(OrderEntryManager.getInstance().getActiveAccountId() + "\n");
                text.append(getResources().getString(R.string.id_oe_areyousureyouwanttocancel) + "\n");
                text.append(orderEntryAction.getOrder().describe());
                Logger.d("CANCEL_ORDER dialog is showing. ActiveAccount: " + OrderEntryManager.getInstance().getActiveAccountId() + "OrderPreview: " + orderEntryAction.getOrder().describe());
                break;
            case CANCEL_AND_REPLACE_AT_MKT:
                labelCodeId = R.string.id_oe_cancelordermkt;
                text.append(OrderEntryManager.getInstance().getActiveAccountId() + "\n");
                text.append(getResources().getString(R.string.id_oe_areyousureyouwanttocancelreplacemkt) + "\n");
                text.append(orderEntryAction.getOrder().describe());
                Logger.d("CANCEL_AND_REPLACE_AT_MKT dialog is showing. ActiveAccount: " + OrderEntryManager.getInstance().getActiveAccountId() + "OrderPreview: " + orderEntryAction.getOrder().describe());
                break;
        }
        cancelOrderDialog.setTitleResource(labelCodeId);
        cancelOrderDialog.setMessage(text.toString());
        cancelOrderDialog.setButton(DialogInterface.BUTTON_POSITIVE, R.string.id_text_yes, cancelOrderListener);
        cancelOrderDialog.putButtonLabel(-2, R.string.id_text_no);
        DialogManager.getInstance().sendShow(cancelOrderDialog);
    }

    @Override
    public void onContractDetailsError(String name, String code) {

    }

    /**
     * Steps the interval down the list for the current period. Reaching index 0, or a value not in
     * the list (index -1), shows "1". Other periods leave the text as it is.
     */
    @Override
    public String onLeftAction(int cursorPos) {

        String selectedInterval;
        int index;

        // Intraday steps through the indicator intervals, and tick uses the target intervals
        // below.
        if (ChartSettings.getInstance().getPeriod().equalsIgnoreCase("intraday")) {
            selectedInterval = intervalEditor.getText();
            index = ChartSettings.getInstance().getIndicatorIntervals().indexOf(selectedInterval);

            if (index <= 0) {
                intervalEditor.setText("1");
            } else {
                // Example with intervals 1, 5 and 15: from 15, index 2 becomes 1 and 5 is shown;
                // from 5, index 1 becomes 0 and 1 is shown.
                index--;
                if (index == 0) {
                    intervalEditor.setText("1");
                } else {
                    intervalEditor.setText(ChartSettings.getInstance().getIndicatorIntervals().get(index));
                }
            }
        } else if (ChartSettings.getInstance().getPeriod().equalsIgnoreCase("tick")) {
            selectedInterval = intervalEditor.getText();
            index = ChartSettings.getInstance().getTargetIntervals().indexOf(selectedInterval);

            if (index <= 0) {
                intervalEditor.setText("1");
            } else {
                index--;
                if (index == 0) {
                    intervalEditor.setText("1");
                } else {
                    intervalEditor.setText(ChartSettings.getInstance().getTargetIntervals().get(index));
                }
            }
        }

        return intervalEditor.getText();
    }

    @Override
    public void onContractDetails(String name, boolean isQuoteUsed) {

        // The title is the symbol cached for name followed by the current quote's description, so
        // a current quote has to be set.
        setTitleText(ContractCache.getInstance().getSymbol(name) + QuoteDetailManager.getInstance().getCurrentQuote().getDescription());
    }

    /**
     * Empties the grouped list and hides the per-group list and both markers; the adapter created
     * in onScaleDataArrived has to exist before this is called.
     */
    public void clearOrders() {

        if (ordersListView.getVisibility() == View.VISIBLE) {
            ordersListView.setVisibility(View.GONE);
        }
        groupedOrdersAdapter.clear();
        groupedOrdersAdapter.notifyDataSetChanged();
        ordersAboveMarker.setVisibility(View.GONE);
        ordersBelowMarker.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Logger.logWithStackTrace("onCreate", Thread.currentThread().getStackTrace());
        Quote quote = QuoteDetailManager.getInstance().getCurrentQuote();
        if (quote != null) {
            showStatus(quote.getCurrency() + quote.getDescription());
        }
        setHasOptionsMenu(true);
        // Retaining the instance keeps the web view and the other fields across configuration
        // changes; onCreateView depends on this to reuse chartWebView.
        setRetainInstance(true);


        OrdersNPositionsManager.getInstance().addListener(this);

        // One portfolio receiver is registered for both the arrived and the changed actions. Each
        // broadcast reaches this fragment through setListener, and the single unregisterReceiver
        // in onDestroy removes both filters.
        portfolioReceiver = new PortfolioUpdateReceiver();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(
                portfolioReceiver, new IntentFilter("PORTFOLIO_ARRIVED_ACTION"));

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(
                portfolioReceiver, new IntentFilter("PORTFOLIO_CHANGED_ACTION"));
        portfolioReceiver.setListener(this);

        // The scale receiver calls onScaleDataArrived, which is the only place where the order
        // overlay is built.
        scaleDataReceiver = new ScaleDataReceiver();
        scaleDataReceiver.setListener(this);

        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(
                scaleDataReceiver, new IntentFilter("SCALE_DATA_ARRIVED_ACTION"));
        chartEventListener = new ChartEventListener(this);
        // The four slide animations are loaded once per instance and reused by the settings panel
        // and the order list.
        slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
        slideLeftInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_in);
        slideRightOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_out);
    }

    @Override
    public void onDismiss() {

        // On dismissal of the reconnect dialog the chart reloads fully.
        chartWebView.reloadChart();
        System.out.println("Html5ChartFragment - applicationReconnected");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.chart_menu, menu);
    }

    public void onRequestScaleData() {

        // Lets other components ask the web view to send a new scale, which comes back through the
        // scale receiver.
        chartWebView.requestScaleData();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        Logger.d("onDestroy");
        showNavigationBack();
        hideNavigationBack();

        // The listener and both receivers are detached here, the counterpart of their registration
        // in onCreate.
        OrdersNPositionsManager.getInstance().removeListener(this);

        portfolioReceiver.clearListener();
        LocalBroadcastManager.getInstance(CVSApplication.getInstance().getApplicationContext()).unregisterReceiver(portfolioReceiver);

        scaleDataReceiver.clearListener();
        LocalBroadcastManager.getInstance(CVSApplication.getInstance().getApplicationContext()).unregisterReceiver(scaleDataReceiver);
        // The web view is destroyed and set to null only here, at final destruction, not on a
        // rotation.
        if (chartWebView != null) {
            chartWebView.destroy();
            chartWebView = null;
        }
        if (groupedOrdersListView != null) {
            // The drag image of the grouped list is removed so that none stays behind after
            // destruction.
            groupedOrdersListView.removeDragImage();
        }
    }

    @Override
    public void onPortfolioArrived() {

    }

    @Override
    public void onOrdersChanged() {

    }

    @Override
    public void onPause() {

        super.onPause();
        // Marks the chart for a refresh, which onResume carries out.
        chartWebView.onPause();
        chartNeedsReload = true;
    }

    @Override
    public void onDataChanged() {

    }

    @Override
    public void onMessagesReceived() {

    }

    @Override
    public void onStart() {

        super.onStart();
        // The toolbar action button and search field are pointed at this fragment on every start,
        // since they are shared between screens.
        setActionListener(this::onQuickSwitchClick, false);
        setSearchListener(this::onContractEditorAction);
    }

    @Override
    public void onStop() {

        super.onStop();
        // Calls the same pair as onDestroy, in the opposite order.
        hideNavigationBack();
        showNavigationBack();
        // Saves whether the order list was open and whether this stop is only a configuration
        // change. onScaleDataArrived uses both to reopen the list.
        ChartManager.getInstance().setBusy(ordersListView.getVisibility() == View.VISIBLE);
        ChartManager.getInstance().setReady(getActivity().isChangingConfigurations());
    }

    public boolean isSettingsVisible() {

        return settingsVisible;
    }

    /**
     * Steps the interval up the list for the current period. At the last item, the last item
     * stays. A value not in the list gives index -1, which becomes 0, so the first item is shown.
     * Example with 1, 5 and 15: 5 goes to 15, and 15 stays 15.
     */
    @Override
    public String onRightAction(int cursorPos) {

        String selectedInterval;
        int index;
        if (ChartSettings.getInstance().getPeriod().equalsIgnoreCase("intraday")) {
            selectedInterval = intervalEditor.getText();
            index = ChartSettings.getInstance().getIndicatorIntervals().indexOf(selectedInterval);
            // Both halves of this condition test the same thing, that the index is the last one.
            if (index == ChartSettings.getInstance().getIndicatorIntervals().size() - 1
                    || index + 1 == ChartSettings.getInstance().getIndicatorIntervals().size()) {
                intervalEditor.setText(
                        ChartSettings.getInstance().getIndicatorIntervals().get(
                                ChartSettings.getInstance().getIndicatorIntervals().size() - 1));
            } else {
                index++;
                intervalEditor.setText(ChartSettings.getInstance().getIndicatorIntervals().get(index));
            }
        } else if (ChartSettings.getInstance().getPeriod().equalsIgnoreCase("tick")) {
            selectedInterval = intervalEditor.getText();
            index = ChartSettings.getInstance().getTargetIntervals().indexOf(selectedInterval);
            // Tick applies the same rule to the target intervals, and any other period leaves the
            // text unchanged.
            if (index == ChartSettings.getInstance().getTargetIntervals().size() - 1
                    || index + 1 == ChartSettings.getInstance().getTargetIntervals().size()) {
                intervalEditor.setText(
                        ChartSettings.getInstance().getTargetIntervals().get(
                                ChartSettings.getInstance().getTargetIntervals().size() - 1));
            } else {
                index++;
                intervalEditor.setText(ChartSettings.getInstance().getTargetIntervals().get(index));
            }
        }

        return intervalEditor.getText();
    }
}
