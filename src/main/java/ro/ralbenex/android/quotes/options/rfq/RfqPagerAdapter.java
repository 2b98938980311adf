package ro.ralbenex.android.quotes.options.rfq;

import androidx.fragment.app.M;
import androidx.fragment.app.W;
import androidx.fragment.app.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for RFQ and Strategy builder tabs with labels on respective tabs.
 */
class RfqPagerAdapter extends W {

	private final List pages = new ArrayList<>();
	private final List titles = new ArrayList<>();

	public RfqPagerAdapter(RfqFragment rfqFragment, M supportFragmentManager) {
		super(supportFragmentManager);
	}

	@Override
	public int e() {
		return this.pages.size();
	}

	@Override
	public CharSequence g(int position) {
		return (CharSequence) this.titles.get(position);
	}

	@Override
	public m t(int position) {
		return (m) this.pages.get(position);
	}

	/**
	 * Pages must all be added before the adapter is attached to the pager.
	 */
	public void addPage(m fragment, String title) {
		this.pages.add(fragment);
		this.titles.add(title);
	}
}
