/*
 * Keeps RfqFragment.currentTab equal to the selected pager page, logging each change to standard
 * output; scroll callbacks are ignored.
 */
package ro.ralbenex.android.quotes.options.rfq;

import androidx.viewpager.widget.ViewPager;

/**
 * Process the page change event
 */
class RfqPageChangeListener implements ViewPager.OnPageChangeListener {

	final RfqFragment owner;

	RfqPageChangeListener(RfqFragment rfqFragment) {
		this.owner = rfqFragment;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageSelected(int position) {
		System.out.println("RFQ Tab Page Changed  " + position);
		// This value decides which page receives delivered symbols and which tab is restored.
		this.owner.currentTab = position;
	}
}
