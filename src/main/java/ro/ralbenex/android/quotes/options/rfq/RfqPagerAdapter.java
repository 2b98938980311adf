/*
 * Pager adapter backed by two parallel lists, one of page fragments and one of tab titles. addPage
 * fills both, so each position indexes both lists, and getItem returns the stored instances.
 */
package ro.ralbenex.android.quotes.options.rfq;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for RFQ and Strategy builder tabs with labels on respective tabs.
 */
class RfqPagerAdapter extends FragmentPagerAdapter {

	private final List pages = new ArrayList<>();
	private final List titles = new ArrayList<>();

	/**
	 * The RfqFragment argument is not kept; only the fragment manager is passed on.
	 */
	public RfqPagerAdapter(RfqFragment rfqFragment, FragmentManager supportFragmentManager) {
		super(supportFragmentManager);
	}

	@Override
	public int getCount() {
		return this.pages.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return (CharSequence) this.titles.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) this.pages.get(position);
	}

	public void addPage(Fragment fragment, String title) {
		this.pages.add(fragment);
		this.titles.add(title);
	}
}
