package ro.ralbenex.android.templates.pages;

import androidx.fragment.app.M;
import androidx.fragment.app.W;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragments and titles are kept in two parallel lists indexed by page.
 */
class TemplatesPagerAdapter extends W {
	private final List fragments;
	private final List titles;

	TemplatesPagerAdapter(TemplatesFragment f, M fm, TemplatesPageChangeListener pcl) {
		super(fm);
		fragments = new ArrayList();
		titles = new ArrayList();
	}

	/**
	 * Adds a page and its title together so both lists keep the same length.
	 */
	static void addFragment(
            TemplatesPagerAdapter adapter,
            BaseTemplatesFragment fragment,
            String title) {
		adapter.fragments.add(fragment);
		adapter.titles.add(title);
	}

	@Override
	public int e() {
		return fragments.size();
	}

	@Override
	public CharSequence g(int position) {
		return (CharSequence) titles.get(position);
	}

	@Override
	public androidx.fragment.app.m t(int position) {
		return (androidx.fragment.app.m) fragments.get(position);
	}

}
