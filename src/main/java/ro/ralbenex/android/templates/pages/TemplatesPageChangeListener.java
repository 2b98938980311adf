/*
 * Keeps the fragment's currentPage and the manager's tab flag in step with the selected page, then
 * rebinds both cached lists, because a favorite toggled on one tab changes what the other shows.
 */
package ro.ralbenex.android.templates.pages;

class TemplatesPageChangeListener implements androidx.viewpager.widget.ViewPager.OnPageChangeListener {
	final TemplatesFragment owner;

	TemplatesPageChangeListener(TemplatesFragment f) {
		owner = f;
	}

	@Override
	public void onPageSelected(int arg0) {
		owner.currentPage = arg0;

		TemplatesManager.getInstance().setSelectedTab(owner.currentPage);

		TemplatesManager.getInstance().refreshAdapters();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) { }

	@Override
	public void onPageScrollStateChanged(int arg0) { }

}
