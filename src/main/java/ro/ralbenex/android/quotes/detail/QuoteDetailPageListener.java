/*
 * On each page selection, takes the quote from the selected page's binding and makes it the
 * manager's current quote. It then moves the page indicator, points the active contract at that
 * quote and refreshes the fragment's header. Scroll callbacks do nothing.
 */
package ro.ralbenex.android.quotes.detail;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.binding.QuoteChartBinding;

/**
 * This class handles the Quote Detail Pager. The listener should be registered to the Detail Pager
 */
class QuoteDetailPageListener implements ViewPager.OnPageChangeListener {

  private final WeakReference hostRef;
  private final QuoteDetailFragment host;


  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageSelected(int position) {
    System.out.println("onPageSelected "+position);
    QuoteDetailFragment host = this.host;
    QuoteChartBinding chartBinding = host.getPageAt(position);
    QuoteDetailManager manager = QuoteDetailManager.getInstance();
    // The binding is null when that page is not instantiated. The previous current quote then
    // stays, but the indicator, the active ids and the header are still updated from it.
    if(chartBinding!=null){
      manager.setCurrentQuote(chartBinding.getQuote());
    }
    this.host.pageNavigation.showPage(position);
    manager.onPageChanged();
    host.refreshPageHeader();
  }

  public QuoteDetailPageListener(QuoteDetailFragment host) {
    super();
    this.hostRef = new WeakReference<>(host);
    this.host = (QuoteDetailFragment)hostRef.get();
  }
}
