/*
 * Keeps QMPageManager's position and the navigation view in step with the ViewPager page the user
 * selects. It then shows that page in the owning QuotesMonitorFragment.
 */
package ro.ralbenex.android.quotes;

import java.lang.ref.WeakReference;

class PagerListener
        implements androidx.viewpager.widget.ViewPager.OnPageChangeListener
{
    WeakReference ref;
    final QuotesMonitorFragment owner;

    PagerListener(QuotesMonitorFragment carrier)
    {
        ref = new WeakReference<>(carrier);
        // The weak reference is dereferenced at once, so owner holds a strong reference.
        this.owner = (QuotesMonitorFragment) ref.get();
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        // Page selections are ignored while the fragment is not resumed.
        if (!owner.resumed)
        {
            return;
        }
        // The manager and navigation are updated only when the position changes, for example from
        // 0 to 2. The current page is shown either way.
        if (QMPageManager.getInstance().getPosition() != position)
        {
            QMPageManager.getInstance().setPosition(position);
            QMPageManager.getInstance().onPageChanged();
            owner.navigationView.showPage(position);
        }
        owner.showCurrentPage();
    }
}
