package ro.ralbenex.android.templates.pages;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.tabs.TabLayout;

import c.a.a.a.a_2;
import equotes.cme.android.R;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.components.CVSViewPager;

public class TemplatesFragment extends BaseFragment {
    CVSViewPager viewPager;
    private FrameLayout container;
    TemplatesPagerAdapter pagerAdapter;
    int currentPage = 0;

    private void setupTabs(View v) {
        TabLayout tabs = (TabLayout) v.findViewById(R.id.tabs_templates);
        viewPager = (CVSViewPager) v.findViewById(R.id.viewPage_templates);

        TemplatesPageChangeListener tpcl = new TemplatesPageChangeListener(this);

        // The pager adapter is built on this fragment's child fragment manager.
        pagerAdapter = new TemplatesPagerAdapter(this, o0(), tpcl);
        TemplatesPagerAdapter.addFragment(
                pagerAdapter,
                new FavoriteTemplatesFragment(),
                G0(R.string.id_text_favorites));

        TemplatesPagerAdapter.addFragment(
                pagerAdapter,
                new AllTemplatesFragment(),
                G0(R.string.id_ss_all));
        viewPager.C(pagerAdapter);

        // With no favorite templates the pager opens on the second page, all templates; otherwise
        // on the first.
        currentPage = TemplatesManager.getInstance().getFavoriteTemplates().size() == 0 ? 1 : 0;

        // Sets the manager's tab state before the pager moves, since the page listener is only
        // attached afterwards.
        TemplatesManager.getInstance().setSelectedTab(currentPage);

        viewPager.D(currentPage);
        // Attached after the initial page is set, so that first page change does not reach the
        // listener.
        viewPager.c(tpcl);
        tabs.q(viewPager);

    }

    @Override
    public void Y0(Bundle savedInstanceState) {
        super.Y0(savedInstanceState);
        a_2.d("onCreate");
    }

    @Override
    public View c1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A wrapper frame lets the pager layout be swapped on configuration changes without
        // replacing the fragment's root view.
        this.container = new FrameLayout(l0());
        View v = inflater.inflate(R.layout.templates_fragment, null);
        setupTabs(v);
        this.container.addView(v);

        return this.container;
    }

    @Override
    public void d1() {
        super.d1();
        a_2.d("onDestroy");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The old pager layout is dropped and rebuilt with new tabs and a new pager adapter.
        container.removeAllViews();
        LayoutInflater li = (LayoutInflater) l0().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.templates_fragment, null);
        setupTabs(v);
        this .container.addView(v);
    }

    @Override
    public void t1(Bundle outState) {
        // Only the pager state is saved; the super call is not made here.
        outState.putParcelable("viewPagerState", viewPager.onSaveInstanceState());
    }

    @Override
    public void x1(Bundle savedInstanceState) {
        super.x1(savedInstanceState);
        // Restoring is skipped when there is no saved bundle.
        if (savedInstanceState != null)
            viewPager.onRestoreInstanceState(savedInstanceState.getParcelable("viewPagerState"));
    }
}
