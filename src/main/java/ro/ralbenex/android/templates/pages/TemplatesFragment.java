/*
 * Shows two template pages in a tabbed pager, with favorites at index 0 and all templates at index
 * 1. setupTabs builds a fresh pager adapter each time and opens on the all tab when there are no
 * favorites. It reports the tab to TemplatesManager, which uses it to decide whether unchecking a
 * favorite removes its row. The inflated view sits inside a FrameLayout, so a configuration change
 * can swap in a new layout without recreating the fragment.
 */
package ro.ralbenex.android.templates.pages;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;

import ro.ralbenex.android.about.Logger;
import equotes.cme.android.R;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.components.CVSViewPager;

public class TemplatesFragment extends BaseFragment {
    /**
     * Points at the pager in the latest inflated layout; each setupTabs call replaces it.
     */
    CVSViewPager viewPager;
    private FrameLayout container;
    TemplatesPagerAdapter pagerAdapter;
    /**
     * Index of the visible tab, kept current by TemplatesPageChangeListener.
     */
    int currentPage = 0;

    private void setupTabs(View v) {
        TabLayout tabs = (TabLayout) v.findViewById(R.id.tabs_templates);
        viewPager = (CVSViewPager) v.findViewById(R.id.viewPage_templates);

        // Keeps currentPage and the manager's tab flag in step with swipes and tab taps.
        TemplatesPageChangeListener tpcl = new TemplatesPageChangeListener(this);

        pagerAdapter = new TemplatesPagerAdapter(this, getChildFragmentManager(), tpcl);
        // The order of these calls fixes the tab indexes that setSelectedTab reads, favorites at 0
        // and all at 1.
        TemplatesPagerAdapter.addFragment(
                pagerAdapter,
                new FavoriteTemplatesFragment(),
                getString(R.string.id_text_favorites));

        TemplatesPagerAdapter.addFragment(
                pagerAdapter,
                new AllTemplatesFragment(),
                getString(R.string.id_ss_all));
        viewPager.setAdapter(pagerAdapter);

        // Zero favorites opens tab 1; one or more opens tab 0.
        currentPage = TemplatesManager.getInstance().getFavoriteTemplates().size() == 0 ? 1 : 0;

        // The listener is added only after setCurrentItem, so this call alone reports the first
        // page.
        TemplatesManager.getInstance().setSelectedTab(currentPage);

        viewPager.setCurrentItem(currentPage);
        viewPager.addOnPageChangeListener(tpcl);
        // Tab labels come from the pager adapter's getPageTitle.
        tabs.setupWithViewPager(viewPager);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.container = new FrameLayout(getActivity());
        View v = inflater.inflate(R.layout.templates_fragment, null);
        setupTabs(v);
        this.container.addView(v);

        return this.container;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old layout is dropped and a new one built, and the start tab is worked out again
        // from the favorites count rather than kept.
        container.removeAllViews();
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.templates_fragment, null);
        setupTabs(v);
        this .container.addView(v);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Pager state is saved under "viewPagerState", the key read back on restore.
        outState.putParcelable("viewPagerState", viewPager.onSaveInstanceState());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onCreateView has already set viewPager by the time state is restored.
        if (savedInstanceState != null)
            viewPager.onRestoreInstanceState(savedInstanceState.getParcelable("viewPagerState"));
    }
}
