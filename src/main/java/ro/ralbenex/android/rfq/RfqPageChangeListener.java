/*
 * Reacts to tab changes in the RFQ pager. It records the new tab, marks the filter as all-RFQs
 * only for page 0, cancels pending RFQ list requests, and redraws the tab now shown.
 */
package ro.ralbenex.android.rfq;

import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.GetRfqListRequest;

class RfqPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
    final RfqFragment pager;

    RfqPageChangeListener(RfqFragment pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

        System.out.println("RFQ Tab Page Changed  " + position);
        // Page 0 counts as the all-RFQs tab, and any other page does not.
        RfqFilterSettings.getInstance().setAllRfqs(position == 0);
        pager.selectedTab = position;
        NetworkRequestManager.getInstance().cancelRequests(GetRfqListRequest.COMMAND_NAME);
        pager.pagerAdapter.getFragment(position).notifyRecyclerChanged();
    }
}
