/*
 * Abstract fragment that shows one view per page item in a ViewPager, alongside a page navigation
 * view and a navigator object that tracks the current position. Subclasses supply the items, the
 * view for each item and the navigator. onCreate makes the login listener; onViewCreated builds
 * the pager, registers the listeners and fills the pages; onDestroy unregisters them. As a
 * PageCallback registered with the navigator, the fragment rebuilds or extends the pager's views
 * when page events arrive.
 */
package ro.ralbenex.android.components.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import equotes.cme.android.R;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.components.CVSViewPager;
import ro.ralbenex.android.components.PageNavigationView;
import ro.ralbenex.android.components.PagedComponent;
import ro.ralbenex.android.components.ViewPagerAdapter;
import ro.ralbenex.android.components.dragndrop.EditableItem;
import ro.ralbenex.android.quotes.PageCallback;
import ro.ralbenex.event.SessionManager;

public abstract class NavigationActivity extends BaseFragment implements PageCallback {
    private NavigationLifecycleListener lifecycleListener;
    private NavigationPageChangeListener pageChangeListener;
    PagedComponent navigator;
    protected PageNavigationView pageNavigationView;
    public boolean resumed;
    protected CVSViewPager viewPager;

    protected abstract ArrayList loadPageItems();

    protected abstract View createPageView(EditableItem editableItem);

    protected abstract PagedComponent createNavigator();

    /**
     * Empties the navigation view and the pager, then adds one page view and one navigation row
     * per item in list order. It finally reapplies the navigator's current position. Requires
     * setupViews to have run, since it uses the pager and the navigator.
     */
    public void reloadPages() {
        this.pageNavigationView.clear();
        clear();
        ArrayList<EditableItem> items = loadPageItems();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ((ViewPagerAdapter) this.viewPager.getAdapter()).addView2(createPageView(items.get(i)));
                this.pageNavigationView.onRowAdded(items.get(i));
            }
            this.navigator.setPageChanged(this.navigator.getPosition());
        }
    }

    /**
     * When the fragment's view is recreated, the previous pager's views are emptied before the new
     * pager is looked up.
     */
    protected void setupViews(View view, Bundle savedInstanceState) {
        if (this.viewPager != null) {
            ((ViewPagerAdapter) this.viewPager.getAdapter()).removeAllViews();
            this.viewPager.removeAllViews();
        }
        this.pageChangeListener = new NavigationPageChangeListener(this);
        this.viewPager = (CVSViewPager) view.findViewById(R.id.viewPager);
        this.viewPager.setAdapter(new ViewPagerAdapter());
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.pageNavigationView = (PageNavigationView) view.findViewById(R.id.navigationView);
        // Both this fragment and the navigation view listen to the navigator, so position changes
        // reach both.
        this.navigator = createNavigator();
        this.navigator.addListener(this);
        this.navigator.addListener(this.pageNavigationView);
        SessionManager.getInstance().addLoginListener(this.lifecycleListener);
    }

    public void previousPage() {
        this.navigator.nextPage();
    }

    public void nextPage() {
        this.navigator.previousPage();
    }

    protected void onViewHidden() {
    }

    /**
     * Notifying the adapter first lets the pager pick up pages added or removed since the last
     * change before it moves to newPosition.
     */
    @Override
    public void onPageSelected(int newPosition) {
        this.viewPager.getAdapter().notifyDataSetChanged();
        this.viewPager.setCurrentItem(newPosition);
    }

    /**
     * Reached from the login listener's onRetry. Each field is null-checked, so it can also run
     * before setupViews.
     */
    protected void releaseViews() {
        if (this.navigator != null) {
            this.navigator.clearListeners();
        }
        if (this.viewPager != null) {
            ((ViewPagerAdapter) this.viewPager.getAdapter()).removeAllViews();
            this.viewPager.removeAllViews();
        }
        if (this.pageNavigationView != null) {
            this.pageNavigationView.clear();
        }
    }

    @Override
    public void onRefreshFinished() {
    }

    /**
     * Rebuilds the page views from a fresh item list and keeps the position, clamped to the last
     * page: position 4 with three items selects page 2. The navigation view's rows are left
     * unchanged.
     */
    @Override
    public void onRefreshStarted() {
        int position = this.navigator.getPosition();
        ArrayList<EditableItem> items = loadPageItems();
        if (items != null) {
            clear();
            int i = 0;
            while (true) {
                int i2 = i;
                if (i2 >= items.size()) {
                    break;
                }
                ((ViewPagerAdapter) this.viewPager.getAdapter()).addView2(createPageView(items.get(i2)));
                i = i2 + 1;
            }
            if (position >= items.size()) {
                this.navigator.setPageChanged(items.size() - 1);
            } else {
                this.navigator.setPageChanged(position);
            }
        }
    }

    @Override
    public void onItemChanged(int position, EditableItem pageItem) {
        ((ViewPagerAdapter) this.viewPager.getAdapter()).addViewAt(createPageView(pageItem), position);
    }

    @Override
    public void clear() {
        ((ViewPagerAdapter) this.viewPager.getAdapter()).removeAllViews();
        this.viewPager.setAdapter(this.viewPager.getAdapter());
    }

    @Override
    public void onDestroy() {
        System.out.println("ANavigationActivity - onDestroy");
        if (this.navigator != null) {
            this.navigator.clearListeners();
        }
        SessionManager.getInstance().removeLoginListener(this.lifecycleListener);
        super.onDestroy();
    }

    @Override
    public void onRowAdded(EditableItem newItem) {
        ((ViewPagerAdapter) this.viewPager.getAdapter()).addView2(createPageView(newItem));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setupViews(view, savedInstanceState);
        reloadPages();
    }

    /**
     * Returns null when there is no pager or adapter yet, or when the current index is outside the
     * adapter's range.
     */
    protected View getCurrentPageView() {
        if (this.viewPager == null) {
            return null;
        }
        ViewPagerAdapter viewPagerAdapter = (ViewPagerAdapter) this.viewPager.getAdapter();
        int position = this.viewPager.getCurrentItem();
        if (viewPagerAdapter == null || position < 0 || position >= viewPagerAdapter.getCount()) {
            return null;
        }
        return viewPagerAdapter.getView(position);
    }

    /**
     * The login listener must exist before setupViews registers it, and creating it here ensures
     * that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.lifecycleListener = new NavigationLifecycleListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.navigation_layout, null);
    }

    @Override
    public void onPageRemoved() {
    }

    @Override
    public void onPause() {
        super.onPause();
        this.resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
    }
}
