package ro.ralbenex.android.components;

import android.os.Parcelable;
import android.view.View;

import b.q.a.a_2;

import java.util.Vector;

/**
 * Pager adapter over a list of views, where each page object is the view itself.
 */
public class ViewPagerAdapter extends a_2 {
    private Vector views = new Vector();

    @Override
    public int e() {
        int size;
        // Access to the list is synchronized, because pages may be added from other threads.
        synchronized (this.views) {
            size = this.views.size();
        }
        return size;
    }

    @Override
    public Object h(View view, int position) {
        ((CVSViewPager) view).addView((View) this.views.get(position));
        return this.views.get(position);
    }

    @Override
    public void a(View view, int position, Object object) {
        ((CVSViewPager) view).removeView((View) object);
    }

    @Override
    public boolean j(View view, Object object) {
        // Matches because h returns the view it adds as the page key.
        return object == view;
    }

    @Override
    public void c(View view) {
    }

    @Override
    public void q(View view) {
    }

    @Override
    public Parcelable n() {
        return null;
    }

    @Override
    public void m(Parcelable parcelable, ClassLoader loader) {
    }

    public void addView2(View view) {
        synchronized (this.views) {
            this.views.add(view);
            k(); // notifyDataSetChanged()
        }
    }

    public void addViewAt(View view, int position) {
        synchronized (this.views) {
            this.views.add(position, view);
            k();
        }
    }

    @Override
    public int f(Object object) {
        // Returning -2 marks every item as changed, so the pager rebuilds all pages when the data
        // changes.
        return -2;
    }

    public void removeAllViews() {
        this.views.clear();
        k();
    }

    public View getView(int tabId) {
        // Only the lower bound is checked; an index past the end still throws.
        if ((this.views == null) || (this.views.size() <= 0) || (tabId < 0)) {
            return null;
        }
        return (View) this.views.get(tabId);
    }
}
