/*
 * Handles the three cover flow buttons. Left and right move to the nearest page before or after
 * the current one that has valid items, and the detail button selects the current chart and opens
 * the quote detail screen. Page moves write the fragment's currentPageIndex and currentChartIndex
 * directly, then rebuild the adapter items and refresh the button visibility.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.coverflow;

import android.view.View;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.quotes.QMPageManager;
import ro.ralbenex.android.quotes.detail.QuoteDetailFragment;

class ChartButtonListener implements View.OnClickListener {


    WeakReference<CoverFlowFragment> fragmentRef;

    final CoverFlowFragment fragment;

    public ChartButtonListener (CoverFlowFragment fragment)
    {
        fragmentRef = new WeakReference<CoverFlowFragment>(fragment);
        this.fragment = fragmentRef.get();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.leftButton:
                int previous = fragment.findPreviousChartPage(fragment.currentPageIndex);
                // -1 means no earlier page has valid items, so the index and the display stay as
                // they are.
                if (previous == -1)
                    return;
                fragment.currentPageIndex = previous;
                showPage(previous);
                break;
            case R.id.rightButton:
                int next = fragment.findNextChartPage(fragment.currentPageIndex);
                if (next == -1)
                    return;
                fragment.currentPageIndex = next;
                showPage(next);
                break;
            case R.id.quoteDetailButton:
                Logger.log("Quote detail button pressed on cover flow. Exit cover flow now.",null,null);
                fragment.openSelectedChart();
                // The quote detail screen opens after the selected chart has been stored in the detail
                // manager, so that screen reads the new quote.
                fragment.openScreen(QuoteDetailFragment.class);
                break;
        }

    }

    /**
     * Display the given page
     * @param pageIndex position of the page inside the main data set
     */
    private void showPage (int pageIndex)
    {
        String pageName = QMPageManager.getInstance().getPage(pageIndex).getText();
        fragment.pageNameText.setText(pageName);
        // This is reset before the new items are built, so that onChartLoaded, which only acts on
        // the current index, updates the title for position 0 of the new page.
        fragment.currentChartIndex = 0;
        fragment.coverFlowView.getPager().setCurrentItem(fragment.currentChartIndex, true);
        // Replacing the items swaps the whole chart list, and each new CoverChartItem starts its
        // own contract lookup.
        fragment.chartAdapter.setItems(fragment.buildChartItems(QMPageManager.getInstance().getPage(pageIndex).getValidItems()));
        fragment.updateNavigationButtons();

    }
}
