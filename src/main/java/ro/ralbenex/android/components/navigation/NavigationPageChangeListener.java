/*
 * Pager listener that keeps the fragment's navigator in step with swipes; only page selection is
 * handled.
 */
package ro.ralbenex.android.components.navigation;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {
    final NavigationActivity activity;
    WeakReference<NavigationActivity> activityRef;

    NavigationPageChangeListener(NavigationActivity activity) {
        this.activityRef = new WeakReference(activity);
        this.activity = (NavigationActivity) this.activityRef.get();
    }

    @Override
    public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int i) {
        // With the navigator at 3, selecting page 2 calls nextPage, which calls the navigator's
        // previousPage. Selecting page 4 calls previousPage, which calls its nextPage. Jumps of
        // more than one page change nothing.
        if (this.activity.navigator.getPosition() == i + 1) {
            this.activity.nextPage();
        } else if (this.activity.navigator.getPosition() == i - 1) {
            this.activity.previousPage();
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
