/*
 * Serves a fixed, ordered set of page fragments and their titles to a ViewPager. addFragment
 * appends to both lists together, so index i gives the fragment and title of the same page. All
 * pages must be added before the adapter is set on the pager.
 */
package ro.ralbenex.android.templates.pages;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TemplatesPagerAdapter extends FragmentPagerAdapter {
	private final List fragments;
	private final List titles;

	TemplatesPagerAdapter(TemplatesFragment f, FragmentManager fm, TemplatesPageChangeListener pcl) {
		super(fm);
		fragments = new ArrayList();
		titles = new ArrayList();
	}

	static void addFragment(
            TemplatesPagerAdapter adapter,
            BaseTemplatesFragment fragment,
            String title) {
		adapter.fragments.add(fragment);
		adapter.titles.add(title);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The pager asks only for positions below getCount, so every index has a title.
		return (CharSequence) titles.get(position);
	}

	@Override
	public androidx.fragment.app.Fragment getItem(int position) {
		return (androidx.fragment.app.Fragment) fragments.get(position);
	}

}
