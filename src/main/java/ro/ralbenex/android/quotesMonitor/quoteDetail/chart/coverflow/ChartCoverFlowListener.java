/*
 * Reacts to cover flow events for CoverFlowFragment. A selection stores the chart position,
 * refreshes the pager and sets the title from the selected quote's currency, while a loaded cover
 * only refreshes the pager. A double tap turns on the detail flag in ChartSettings, selects the
 * current chart and calls showFragment with the fragment itself.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.android.components.coverflow.CoverFlowItem;
import ro.ralbenex.android.components.coverflow.CoverFlowItemListener;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quote.Quote;

class ChartCoverFlowListener implements CoverFlowItemListener
{

    WeakReference<CoverFlowFragment> fragmentRef;
    final CoverFlowFragment fragment;

    public ChartCoverFlowListener (CoverFlowFragment fragment)
    {
        fragmentRef = new WeakReference<CoverFlowFragment>(fragment);
        this.fragment = fragmentRef.get();
    }

    @Override
    public void onItemSelected(CoverFlowItem item, int position)
    {
        fragment.currentChartIndex = position;
        // The adapter reports POSITION_NONE, so this notify rebuilds every live page rather than
        // only the selected one.
        fragment.coverFlowView.getPager().getAdapter().notifyDataSetChanged();
        fragment.setTitleText(((Quote) QMPageManager.getInstance().getPage(fragment.currentPageIndex).getValidItems().get(position)).getCurrency());
    }

    @Override
    public void onCoverLoaded(String id)
    {
        fragment.coverFlowView.getPager().getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onCoverDoubleTapped(String id)
    {
        Logger.log("Double tap on cover flow. Exit cover flow now.",null , null);
        ChartSettings.getInstance().setShowDetails(true);
        fragment.openSelectedChart();
        fragment.showFragment(fragment);
    }


}
