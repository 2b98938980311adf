/*
 * Forwards pager events to its CoverFlowView: a selected page is reported to the view's listener
 * with its item, and while the pager is not idle each scroll step invalidates the view so it
 * redraws.
 */
package ro.ralbenex.android.components.coverflow;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

class CoverFlowPageListener implements ViewPager.OnPageChangeListener {
    WeakReference viewRef;
    final CoverFlowView view;

    CoverFlowPageListener(CoverFlowView view) {
        this.viewRef = new WeakReference(view);
        this.view = (CoverFlowView) this.viewRef.get();
    }

    @Override
    public void onPageSelected(int position) {
        // getItem can return null here if the position is outside the adapter's list.
        CoverFlowItem item = ((CoverFlowAdapter) this.view.pager.getAdapter()).getItem(position);
        if (null != this.view.listener) {
            this.view.listener.onItemSelected(item, position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is idle, so isDragging is true while dragging and while settling.
        this.view.isDragging = state != 0;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (this.view.isDragging) {
            this.view.invalidate();
        }
    }
}
