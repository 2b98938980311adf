/*
 * Shows the charts of one quote page as a swipeable cover flow and lets the user move between
 * pages or open a chart in the quote detail screen. onCreate sets the starting page and chart
 * indices, from saved state or from the page and detail managers. It also creates the listeners
 * and broadcast receiver that onViewCreated then attaches to the views. Chart items are built from
 * the page's valid quotes with image URLs sized to the screen, and their contract lookups report
 * back through onChartLoaded. onDestroy detaches the listener, resets every item and unregisters
 * the receiver.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import equotes.cme.android.R;

import java.util.ArrayList;

import ro.ralbenex.android.components.CVSViewPager;
import ro.ralbenex.android.components.coverflow.CoverFlowItem;
import ro.ralbenex.android.components.coverflow.CoverFlowReceiver;
import ro.ralbenex.android.components.coverflow.CoverFlowView;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.detail.QuoteDetailManager;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartManager;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartType;

/**
 * Fragment that displays the cover flow. PNG files are downloaded and
 * displayed with this fragment.
 * This fragment is inflated based on this xml file: R.layout.cover_flow_new
 */
public class CoverFlowFragment extends OrderEntryFragment implements CoverFlowHost
{
	/**
	 * Package-private, so the button and cover flow listeners can reach the pager, adapter and
	 * page title directly.
	 */
	CoverFlowView coverFlowView;
    ChartPagerAdapter chartAdapter;

    TextView pageNameText;
    private View leftButton;
    private View rightButton;

    /**
     * Index into the QMPageManager pages; the buttons only move it to pages that have valid items.
     */
    int currentPageIndex;

    /**
     * Index into the current page's valid items, also used as the pager position.
     */
    int currentChartIndex;

    private ChartCoverFlowListener coverFlowListener;
    private ChartButtonListener buttonListener;

    private CoverFlowReceiver chartReceiver;

    public CoverFlowFragment()
    {
    }

    /**
     * Select the quote of the current chart as the quote to be shown in the quote detail screen.
     */
    public void openSelectedChart()
    {
        // currentChartIndex must lie within the current page's valid items.
        Quote quote = (Quote) QMPageManager.getInstance().getPage(currentPageIndex).getValidItems().get(currentChartIndex);
        Logger.log("Selected cover flow page index:" + currentPageIndex, null, null);
        Logger.log("Selected cover flow chart:" + quote.getSymbol(), null, null);

        // Both managers receive the same page index, and the quote is stored as both the selected
        // and the current quote.
        QMPageManager.getInstance().setPosition(currentPageIndex);
        QuoteDetailManager.getInstance().setPosition(currentPageIndex);
        QuoteDetailManager.getInstance().setSelectedQuote(quote);
        QuoteDetailManager.getInstance().setCurrentQuote(quote);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        coverFlowView = (CoverFlowView) view.findViewById(R.id.coverFlow);
        // coverFlowListener and buttonListener are created in onCreate, which runs before this
        // method, so they are non-null here.
        coverFlowView.setListener(coverFlowListener);

        pageNameText = (TextView) view.findViewById(R.id.pageNameTxt);
        String pageName = QMPageManager.getInstance().getPage(currentPageIndex).getText();
        pageNameText.setText(pageName);

        leftButton = view.findViewById(R.id.leftButton);
        leftButton.setOnClickListener(buttonListener);
        rightButton = view.findViewById(R.id.rightButton);
        rightButton.setOnClickListener(buttonListener);

        view.findViewById(R.id.quoteDetailButton).setOnClickListener(buttonListener);


        // Items are built for the page chosen in onCreate, and the pager then jumps to the chart
        // index restored there.
        chartAdapter = new ChartPagerAdapter(buildChartItems(QMPageManager.getInstance().getPage(currentPageIndex).getValidItems()));
        CVSViewPager coverFlowViewPager = coverFlowView.getPager();
        coverFlowViewPager.setAdapter(chartAdapter);
        coverFlowViewPager.setCurrentItem(currentChartIndex, true);

        // Passing true yields the raw pixel size, used for the on-screen pager; buildChartItems
        // passes false to get the URL size.
        Point chartSize = computeChartSize(true);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(chartSize.x, chartSize.y);
        // The two flags share no bits, so their sum equals Gravity.CENTER.
        params.gravity = Gravity.CENTER_HORIZONTAL + Gravity.CENTER_VERTICAL;
        coverFlowViewPager.setLayoutParams(params);
        // Keeping three pages alive on each side and not clipping children lets neighbouring pages
        // draw outside the pager's centred bounds.
        coverFlowViewPager.setOffscreenPageLimit(3);
        coverFlowViewPager.setClipChildren(false);
        coverFlowViewPager.setPageMargin(15);



        updateNavigationButtons();

    }

    /**
     * Calculate the size of the chart based on screen size and orientation
     */
    private Point computeChartSize (boolean inDp)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);

        int chartHeight;
        int chartWidth;
        final int deviceHeight = metrics.heightPixels;
        final int deviceWidth = metrics.widthPixels;
        int orientation = getActivity().getApplicationContext().getResources().getConfiguration().orientation;

        // Landscape sizes from the height and portrait from the width. For example, a
        // 1080-pixel-high landscape screen gives height 486 and width 729, and a 1080-pixel-wide
        // portrait screen gives width 648 and height 907.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            chartHeight = (int)(deviceHeight * 0.45);
            chartWidth = (int) (chartHeight * 1.5);
        } else
        {
            chartWidth = (int)(deviceWidth * 0.6);
            chartHeight = (int) (chartWidth * 1.4);
        }

        if (inDp)
            return new Point(chartWidth, chartHeight);
        else
        {
        double dpiRatioFactor = metrics.density;

        // Densities above 2 are first divided by 1.5, so density 3 scales by 2 and turns 648 by
        // 907 into 324 by 453; density 2 is left as it is.
        if (dpiRatioFactor > 2)
            dpiRatioFactor/=1.5;

            return new Point((int)(chartWidth / dpiRatioFactor), (int) (chartHeight / dpiRatioFactor));
        }
    }
    /**
     * Creates the list of chart items for the given quotes.
     */
    final ArrayList buildChartItems (ArrayList<Quote> quotes)
    {
        String chartUrl;
        // The URL uses the density-scaled size, not the on-screen pixel size.
        Point chartDimension = computeChartSize(false);
        ArrayList<CoverFlowItem> chartItems = new ArrayList<CoverFlowItem>(quotes.size());

        for (Quote quote:quotes)
        {
            // Each URL uses the quote's currency at build time, before the new item's contract
            // lookup may rename it.
            chartUrl = ChartManager.getInstance().buildChartUrl(quote.getCurrency(),
                                                        chartDimension.x,
                                                        chartDimension.y,
                                                        false,
                                                        ChartType.PNG_COVER_FLOW);


            // indexOf looks up by equality, so a quote that appears twice gives both items the
            // first index; this position is what onChartLoaded compares with currentChartIndex.
            CoverChartItem item = new CoverChartItem(getActivity().getBaseContext(),
                                        chartUrl,
                                        quote,
                                        quotes.indexOf(quote),
                                        this);



            chartItems.add(item);

        }
        return chartItems;
    }

    final int findNextChartPage (int currentIndex)
    {
        // Scans forward, skipping pages without valid items. For example, from page 2, with page 3
        // empty and page 4 filled, the result is 4; it returns -1 when the end is reached.
        int index = currentIndex + 1;

        while (index < QMPageManager.getInstance().getPageCount())
        {
            if (QMPageManager.getInstance().getPage(index).hasValidItems())
                return index;
            else
                index++;
        }
        return -1;
    }

    final int findPreviousChartPage (int currentIndex)
    {
        // The same scan run backward, returning -1 once it passes index 0.
        int index = currentIndex - 1;

        while (index >= 0)
        {
            if (QMPageManager.getInstance().getPage(index).hasValidItems())
                return index;
            else
                index--;
        }

        return -1;
    }


    final void updateNavigationButtons()
    {
        // A button is hidden, though it keeps its space, when no page with valid items lies in its
        // direction.
        int previousIndex = findPreviousChartPage(currentPageIndex);
        if (previousIndex < 0)
            leftButton.setVisibility(View.INVISIBLE);
        else
            leftButton.setVisibility(View.VISIBLE);

        int nextIndex = findNextChartPage(currentPageIndex);
        if (nextIndex < 0)
            rightButton.setVisibility(View.INVISIBLE);
        else
            rightButton.setVisibility(View.VISIBLE);

    }


    public void onChartLoaded(String title, int index)
    {
        // Contract lookups for other positions are ignored, so only the chart on screen retitles
        // the fragment.
        if (index != currentChartIndex)
            return;
        setTitleText(title);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        Logger.logStackTrace("onCreate",Thread.currentThread().getStackTrace());

        if (savedInstanceState != null)
        {
            // Saved indices take priority over the managers' positions, and the keys match those
            // written in onSaveInstanceState.
            currentPageIndex = savedInstanceState.getInt("currentPageCoverItem", QMPageManager.getInstance().getPosition());
            currentChartIndex = savedInstanceState.getInt("currentCoverItem",QuoteDetailManager.getInstance().getCurrentIndex());

        }
        else
        {
            currentPageIndex = QMPageManager.getInstance().getPosition();
            currentChartIndex = QuoteDetailManager.getInstance().getCurrentIndex();
        }

        // Created here, before onViewCreated attaches them to the views and the receiver.
        coverFlowListener = new ChartCoverFlowListener(this);
        buttonListener = new ChartButtonListener(this);

        // register the receiver for the chart loaded and chart double tapped broadcasts
        chartReceiver = new CoverFlowReceiver();
        chartReceiver.setListener(coverFlowListener);
        // Both actions go to the same receiver, whose listener is coverFlowListener;
        // ChartBitmapListener sends the loaded action.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(chartReceiver,new IntentFilter("action_cover_chart_loaded"));
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(chartReceiver,new IntentFilter("action_cover_chart_double_tapped"));
    }

    @Override
    public void onDismiss()
    {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View result = inflater.inflate(R.layout.cover_flow_new, null);

        return result;
    }

    @Override
    public void onDestroy()
    {

        Logger.logStackTrace("onDestroy", Thread.currentThread().getStackTrace());
        if (coverFlowView != null)
            coverFlowView.setListener(null);

        if (chartAdapter != null)
        {
            // Every item loses its bitmap and loaded flag, so a later instantiateItem on the same
            // item would start a new download.
            for (int i=0; i < coverFlowView.getPager().getAdapter().getCount(); i++)
            {
                ((CoverChartItem)((ChartPagerAdapter)coverFlowView.getPager().getAdapter()).getItem(i)).reset();
            }
        }

        // The receiver is unregistered before its listener is cleared, so no broadcast arrives
        // while it has no listener.
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(chartReceiver);
        chartReceiver.clearListener();

        super.onDestroy();
    }



    @Override
    public void onResume()
    {
        super.onResume();

    }

    @Override
    public void onSaveInstanceState (Bundle outState)
    {
        if (outState == null)
            outState = new Bundle();

        outState.putInt("currentCoverItem", currentChartIndex);
        outState.putInt("currentPageCoverItem", currentPageIndex);
    }




}
