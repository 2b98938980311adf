/*
 * Pager adapter over a Vector of ready-made views. Each page is the view itself, added to and
 * removed from the CVSViewPager container, and every data change makes the pager rebuild all
 * pages.
 */
package ro.ralbenex.android.components;

import android.os.Parcelable;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Vector;

public class ViewPagerAdapter extends PagerAdapter {
    /**
     * getCount and the two add methods synchronize on this Vector.
     */
    private Vector views = new Vector();

    @Override
    public int getCount() {
        int size;
        synchronized (this.views) {
            size = this.views.size();
        }
        return size;
    }

    @Override
    public Object instantiateItem(View view, int position) {
        ((CVSViewPager) view).addView((View) this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((CVSViewPager) view).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view it adds as the page key.
        return object == view;
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public void startUpdate(View view) {
    }

    @Override
    public Parcelable saveState() {
        // No state is saved, so restoreState has nothing to read.
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader loader) {
    }

    public void addView2(View view) {
        synchronized (this.views) {
            this.views.add(view);
            notifyDataSetChanged();
        }
    }

    public void addViewAt(View view, int position) {
        synchronized (this.views) {
            // Inserting shifts later views up one index, and the pager re-creates its pages in the
            // new order.
            this.views.add(position, view);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every page counts as
        // gone and is rebuilt through instantiateItem.
        return -2;
    }

    public void removeAllViews() {
        this.views.clear();
        notifyDataSetChanged();
    }

    public View getView(int tabId) {
        // Returns null for an empty list or a negative id. An id at or past the size still reaches
        // Vector.get, which throws.
        if ((this.views == null) || (this.views.size() <= 0) || (tabId < 0)) {
            return null;
        }
        return (View) this.views.get(tabId);
    }
}
