/*
 * Shows a swipeable detail screen for the quotes of the active quotes-monitor page and opens
 * related screens for the quote being viewed. The pager gets its pages from
 * QuoteDetailPagerAdapter. QuoteDetailPageListener reacts to swipes by updating the shared
 * QuoteDetailManager singleton, which every method here reads for the current quote and its index.
 * Streaming starts in onResume and stops in onPause, and onCreate must run before onViewCreated
 * because the listener it creates is registered there. Most action methods log the current quote,
 * hand it to a manager, an order action or a bundle, and then open the target screen.
 */
package ro.ralbenex.android.quotes.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import equotes.cme.android.R;

import java.util.Arrays;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.components.CVSViewPager;
import ro.ralbenex.android.components.PageNavigationView;
import ro.ralbenex.android.components.dragndrop.DragNDropFragment;
import ro.ralbenex.android.binding.QuoteChartBinding;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.quotes.ActiveContractsManager;
import ro.ralbenex.android.quotes.ContractDetailsFragment;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.alarms.edit.AddEditAlarmFragment;
import ro.ralbenex.android.alarms.edit.AlarmListFragment;
import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.android.optionchain.ui.OptionChainManager;
import ro.ralbenex.android.optionchain.ui.OptionsChainFragment;
import ro.ralbenex.android.quotes.options.rfq.RfqFragment;
import ro.ralbenex.android.quote.request.RfqManager;
import ro.ralbenex.android.quote.request.RfqRequest;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.Html5ChartFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.MiniChartWebView;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder.PriceLadderManager;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.request.QuoteRequestManager;

public class QuoteDetailFragment extends OrderEntryFragment {
  /**
   * Created once in onCreate and added to the pager in onViewCreated; onDestroyView removes it
   * again, so a destroyed view keeps no reference to it.
   */
  private QuoteDetailPageListener pageListener;
  private CVSViewPager viewPager;
  /**
   * Package-visible so QuoteDetailPageListener can move the page indicator; it is null until
   * onViewCreated runs.
   */
  PageNavigationView pageNavigation;

  /**
   * Goes to the alarm list (with showAllAlarms false) when AlarmManager already has an alarm for
   * the quote's currency, and to the add/edit screen otherwise. With no current quote it only logs
   * an error and opens nothing.
   */
  public void openAlarms() {

    Quote quote = QuoteDetailManager.getInstance().getCurrentQuote();
    if (quote != null) {
      Logger.log("Enter Alarms with contract:" + QuoteDetailManager.getInstance().getCurrentQuote(), null, null);
      if(AlarmManager.getInstance().hasAlarm(quote.getCurrency())){
        Bundle dataToPass = new Bundle();
        dataToPass.putBoolean("showAllAlarms",false);
        openScreenWithArgs(AlarmListFragment.class, dataToPass);
        // Returns so that the add/edit screen below is not opened as well.
        return;
      }
      Bundle args = new Bundle();
      args.putString("reqID","27");
      openScreenWithArgs(AddEditAlarmFragment.class,args);

    }else{
      Logger.logError(new IllegalStateException("Cannot open Add or Edit Alarms screen because current quote is null!"),null);
    }

  }

  /**
   * Hands the current quote to OrderActions.rejectQuote, tagged as coming from the quote detail
   * screen, before the order ticket is opened.
   */
  public void openAskBuyTicket() {
    // call order actions
    Quote quote = QuoteDetailManager.getInstance().getCurrentQuote();
    ScreenAction screenAction = ScreenAction.ACTION_SCREEN_QUOTE_DETAIL;
    OrderActions.rejectQuote(quote, screenAction);
    Logger.log("Enter Order Ticket(Ask - Buy) with contract:" + QuoteDetailManager.getInstance().getCurrentQuote(), null, null);
    openScreen(OrderTicketFragment.class);
  }

  /**
   * Same flow as openAskBuyTicket but through OrderActions.cancelQuote. Both pass
   * ACTION_SCREEN_QUOTE_DETAIL and both open OrderTicketFragment.
   */
  public void openBidSellTicket() {
    // call order actions

    Quote quote = QuoteDetailManager.getInstance().getCurrentQuote();
    ScreenAction screenAction = ScreenAction.ACTION_SCREEN_QUOTE_DETAIL;
    OrderActions.cancelQuote(quote, screenAction);
    Logger.log("Enter Order Ticket(Bid - Sell) with contract:" + QuoteDetailManager.getInstance().getCurrentQuote(), null, null);
    openScreen(OrderTicketFragment.class);
  }

  /**
   * Passes the current quote's currency under the key contract, the same key
   * QuoteClickListener.onDetailsClick uses for ContractDetailsFragment.
   */
  public void openContractDetails() {
    Logger.log("Enter Contract Details with contract: " + QuoteDetailManager.getInstance().getCurrentQuote(), null, null);
    Bundle dataToPass = new Bundle();
    dataToPass.putString("contract", QuoteDetailManager.getInstance().getCurrentQuote().getCurrency());
    openScreenWithArgs(ContractDetailsFragment.class, dataToPass);


  }

  /**
   * Seeds OptionChainManager with the current quote. The screen opens without arguments, so the
   * quote reaches it only through that manager.
   */
  public void openOptionsChain() {
    OptionChainManager.getInstance().setQuoteSet(QuoteDetailManager.getInstance().getCurrentQuote());
    Logger.log("Enter Options Chain with contract:" + QuoteDetailManager.getInstance().getCurrentQuote(), null, null);
    openScreen(OptionsChainFragment.class);
  }

  /**
   * As with the options chain, the quote reaches the price ladder only through PriceLadderManager,
   * because the screen opens without arguments.
   */
  public void openPriceLadder() {
    PriceLadderManager.getInstance().setSource(QuoteDetailManager.getInstance().getCurrentQuote());
    Logger.log("Enter Price Ladder with contract:" + QuoteDetailManager.getInstance().getCurrentQuote(), null, null);
    openScreen(PriceLadderFragment.class);
  }

  /**
   * Builds an RfqRequest from the current quote's currency and stores it in RfqManager before
   * RfqFragment opens.
   */
  public void openRequestQuote() {

    Logger.log("Enter Request Quote with contract: " + QuoteDetailManager.getInstance().getCurrentQuote(), null, null);
    RfqManager requestManager = RfqManager.getInstance();
    RfqRequest request = new RfqRequest(QuoteDetailManager.getInstance().getCurrentQuote().getCurrency());
    requestManager.setRequest(request);
    openScreen(RfqFragment.class);


  }

  /**
   * Unlike the bid and ask tickets, this passes ACTION_SCREEN_ORDER_TICKET and goes through
   * OrderActions.acceptQuote.
   */
  public void openTradeTicket() {
    Quote quote = QuoteDetailManager.getInstance().getCurrentQuote();
    ScreenAction screenAction = ScreenAction.ACTION_SCREEN_ORDER_TICKET;
    OrderActions.acceptQuote(quote, screenAction);
    Logger.log("Enter Order Ticket(Trade button) with contract:" + QuoteDetailManager.getInstance().getCurrentQuote(), null, null);
    openScreen(OrderTicketFragment.class);
  }

  @Override
  public void onDismiss() {

    // Runs only while resumed and the app is visible, so streaming does not restart in the
    // background.
    if (!isResumed()) {
      return;
    }

    if (!CVSApplication.getInstance().isAppVisible()){
      return;
    }

    // onPageChanged sets the active ids to the viewed contract before startStreaming, so the
    // stream restarts for that contract.
    QuoteDetailManager  manager = QuoteDetailManager.getInstance();
    manager.onPageChanged();
    ActiveContractsManager.getInstance().startStreaming();

    // getCurrentIndex may be -1 and getPageAt returns null for a page that is not instantiated or
    // when no adapter is attached; in those cases the chart is not reloaded.
    QuoteChartBinding binding = getPageAt(manager.getCurrentIndex());
    if(binding!=null){
      MiniChartWebView chartView = binding.chartView;
      // Reloads the mini chart at the pixel size the view already reports.
      chartView.loadChart(chartView.getChartWidthPx(), chartView.getChartHeightPx());
    }
  }

  /**
   * The order matters: the current contract is marked active, then streaming restarts, the pager
   * scrolls to the current index and the header is refreshed. A null or empty contract id only
   * logs and skips setActiveQuotes; the remaining steps still run.
   */
  @Override
  public void onResume() {
    final QuoteDetailManager qdManager = QuoteDetailManager.getInstance();
    final Quote currentQuote = qdManager.getCurrentQuote();
    if (currentQuote != null) {
      final String quoteId = currentQuote.getContractId();
      if (quoteId != null) {
        if (!quoteId.isEmpty()) {
          final String[] ids = {quoteId};
          Logger.logWithStack("Set Active for Ids: " + Arrays.toString(ids), Thread.currentThread().getStackTrace());
          // The current contract is set active before streaming is restarted below.
          QuoteRequestManager.getInstance().setActiveQuotes(ids);
        } else {
          Logger.d("QuoteId is empty for currentQuote: " + currentQuote.toString());
        }
      } else {
        Logger.d("QuoteId is null for currentQuote: " + currentQuote.toString());
      }
    } else {
      Logger.d("Current quote is null");
    }

    super.onResume();
    ActiveContractsManager.getInstance().startStreaming();
    // When getCurrentIndex is -1 (no active page or no current quote), ViewPager clamps the item
    // to the first page.
    viewPager.setCurrentItem(QuoteDetailManager.getInstance().getCurrentIndex(), true);
    refreshPageHeader();
  }

  /**
   * Registered as the toolbar action handler in onStart.
   */
  public void openQuickSwitch(View view) {
    Logger.log("Quick switch through pages called from Quick Action button in toolbar", null, null);
    Bundle dataToPass = new Bundle();
    dataToPass.putInt("type", 2);
    dataToPass.putBoolean("editMode", false);
    openScreenWithArgs(DragNDropFragment.class, dataToPass);
  }

  /**
   * The title is the currency plus the description, and the side labels are the currencies of the
   * neighbouring quotes, or empty where there is none. Example: with 3 quotes at index 0, prev
   * stays empty and next is the currency at index 1; at index 2 only prev is set. Nothing changes
   * when there is no current quote.
   */
  final void refreshPageHeader() {
    QuoteDetailManager manager = QuoteDetailManager.getInstance();
    Quote currentQuote = manager.getCurrentQuote();
    if (currentQuote != null) {
      setTitleText(currentQuote.getCurrency() + " " + currentQuote.getDescription());

      int index = manager.getCurrentIndex();
      String next = "";
      String prev = "";
      if (index > 0) {
        prev = manager.getQuoteAt(index - 1).getCurrency();
      }
      // An index of -1 (current quote not on the active page) leaves prev empty and passes this
      // check, so next becomes the currency of the first quote.
      if (index < manager.getPageCount() - 1) {
        next = manager.getQuoteAt(index + 1).getCurrency();
      }
      showLabeledText(prev, next);
    }
  }

  /**
   * Returns the binding the adapter cached for that position, or null when no adapter is attached
   * or that page is not instantiated.
   */
  final QuoteChartBinding getPageAt(int pageIndex) {
    if (viewPager.getAdapter() != null) {
      QuoteDetailPagerAdapter adapter = (QuoteDetailPagerAdapter) viewPager.getAdapter();
      return adapter.getViewAt(pageIndex);
    }
    return null;

  }

  public void openChart() {
    openScreen(Html5ChartFragment.class);

  }

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    setHasOptionsMenu(false);
    Logger.logWithStack("onCreate ", Thread.currentThread().getStackTrace());
    // Created here so that onViewCreated can register it on the pager.
    pageListener = new QuoteDetailPageListener(this);
    if(QuoteDetailManager.getInstance().getCurrentQuote()!=null){
      Logger.d("onCreate with contractName: "+ QuoteDetailManager.getInstance().getCurrentQuote().getCurrency());
    }

  }

  /**
   * The inflated layout must contain the viewPager and navigationView ids that onViewCreated looks
   * up.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
    return inflater.inflate(R.layout.navigation_layout, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Hides the back navigation; onStop does the same.
    hideNavigationBack();
    Logger.d("onDestroy ");

  }

  @Override
  public void onDestroyView() {
    // The null checks cover a view that was never created. Removing the listener stops the pager
    // from calling into this fragment after its view is gone.
    if (pageListener != null && viewPager != null) {
      viewPager.removeOnPageChangeListener(pageListener);
    }
    super.onDestroyView();
  }

  @Override
  public void onRetry() {
    super.onRetry();
    // Detaching the adapter drops its pages; onViewCreated attaches a new one when the view is created again.
    viewPager.setAdapter(null);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with startStreaming in onResume, so quotes stream only while the screen is in the
    // foreground.
    ActiveContractsManager.getInstance().stopStreaming();

  }

  @Override
  public void onStart() {
    super.onStart();
    // Registered on every start, so the handler is in place again after the screen returns from
    // the background.
    setActionListener(this::openQuickSwitch, true);
  }

  @Override
  public void onStop() {
    super.onStop();
    hideNavigationBack();
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState){

    this.viewPager = (CVSViewPager) view.findViewById(R.id.viewPager);
    QuoteDetailPagerAdapter pagerAdapter = new QuoteDetailPagerAdapter(this);
    System.out.println(" onViewCreated Quote detail");
    // Any adapter still attached is detached first, so the new one fully replaces it.
    if (viewPager.getAdapter() != null) {
      viewPager.setAdapter(null);
    }
    this.viewPager.setAdapter(pagerAdapter);
    // Relies on onCreate having created pageListener before the view is built.
    viewPager.addOnPageChangeListener(pageListener);
    pageNavigation = (PageNavigationView) view.findViewById(R.id.navigationView);
    // With no active page, the indicator keeps whatever page count it already had.
    if (QMPageManager.getInstance().getActivePage() != null) {
      pageNavigation.setPageCount(QMPageManager.getInstance().getActivePage().getValidItems().size());
    }

    final QuoteDetailManager pagedComponent = QuoteDetailManager.getInstance();
    // getCurrentIndex can return -1 here when there is no current quote or no active page.
    pageNavigation.showPage(pagedComponent.getCurrentIndex());
  }

}
