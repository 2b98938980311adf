/*
 * Supplies one data-bound quote_detail page per valid item of the active quotes-monitor page and
 * binds each page to its quote and to the fragment as detail. The bindings of created pages are
 * cached by position, so the fragment can reach the visible page's chart through getViewAt.
 */
package ro.ralbenex.android.quotes.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import androidx.collection.ArrayMap;
import androidx.viewpager.widget.PagerAdapter;

import equotes.cme.android.R;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.binding.QuoteChartBinding;
import ro.ralbenex.android.quote.Quote;
import ro.ralbenex.android.quotes.QMPage;
import ro.ralbenex.android.quotes.QMPageManager;

public class QuoteDetailPagerAdapter extends PagerAdapter {
  private final QuoteDetailFragment host;
  /**
   * Maps a page position to its QuoteChartBinding; entries are added in instantiateItem.
   */
  private final ArrayMap views;


  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View)object);
    this.views.remove(object);
  }

  @Override
  public int getCount() {
    QMPage page = QMPageManager.getInstance().getActivePage();
    // Returns 0 when there is no active page, so the pager then shows no pages.
    return (page != null ? page.getValidItems().size() : 0);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    System.out.println("instantiateItem "+position);
    QuoteChartBinding binding = (QuoteChartBinding)DataBindingUtil.inflate(LayoutInflater.from(host.getContext()), R.layout.quote_detail, container, false);
    // Reads the active page again when a page is created, so the position must still be valid for
    // the list that getCount counted.
    binding.setQuote((Quote) QMPageManager.getInstance().getActivePage().getValidItems().get(position));
    binding.setShowFlag(AppConfig.getInstance().isReady());
    binding.setDetail(this.host);
    container.addView(binding.getRoot());
    // Replaces any binding cached earlier for the same position.
    views.put(position,binding);
    return binding.getRoot();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    // Pages are identified by the root view returned from instantiateItem.
    return view == object;
  }

  public QuoteChartBinding getViewAt(int position) {
    System.out.println("getItem "+position);
    if (views.containsKey(position)){
      return (QuoteChartBinding) views.get(position);
    }else{
      return null;
    }
  }

  public QuoteDetailPagerAdapter(QuoteDetailFragment host) {
    super();
    this.host = host;
    this.views = new ArrayMap();
  }
}
