package ro.ralbenex.android.rfq;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;

import com.google.android.material.tabs.TabLayout;

import c.a.a.a.Logger;

import equotes.cme.android.R;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.components.CVSViewPager;
import ro.ralbenex.android.logging.AppLogger;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.ChartStateHolder;
import ro.ralbenex.request.GetRfqListRequest;

/**
 * Screen with two tabs, all RFQs and the user's own RFQs; the RFQ data is held by the RfqManager
 * singleton and pushed back through an RfqResponseHandler.
 */
public class RfqFragment extends BaseFragment {

    private CVSViewPager viewPager;
    private RfqSearchListener searchListener;
    RfqPagerAdapter pagerAdapter;
    int selectedTab;
    private boolean resumed = false;
    ProgressBar loadingBar;

    RfqResponseHandler updateHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        a2(true);
        View rootView = inflater.inflate(R.layout.fragment_show_rfq, null);
        U1(true);
        setScreenTitle(G0(R.string.id_rfq_showrfq));
        ImageView searchImageView = (ImageView) rootView.findViewById(R.id.search_imageView);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.LoadingRFQProgress);
        viewPager = (CVSViewPager) rootView.findViewById(R.id.rfq_viewPage);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);


        // The adapter is kept across view re-creation, so the two tab fragments are added only
        // once; adding them again would duplicate the tabs.
        if (pagerAdapter == null) {
            pagerAdapter = new RfqPagerAdapter(this, o0());
            pagerAdapter.addFragment(new AllRfqFragment(), G0(R.string.id_rfq_allrfqs));
            pagerAdapter.addFragment(new MyRfqFragment(), G0(R.string.id_rfq_myrfqs));

        }


        viewPager.C(pagerAdapter);
        viewPager.D(selectedTab);

        viewPager.c(new RfqPageChangeListener(this));

        tabLayout.setupWithViewPager(viewPager);

        // The saved filter setting overrides the tab set just above: index 0 is the all-RFQs tab
        // and index 1 is the user's tab, matching the order they were added.
        if (RfqFilterSettings.getInstance().isAllRfqs()) {
            viewPager.D(0);
            selectedTab = 0;
        } else {
            viewPager.D(1);
            selectedTab = 1;
        }

        searchListener = new RfqSearchListener(this, this);
        AppLogger.log("onCreateView " + getClass().getName(), null, null);


        // The bar starts visible and stays that way until a response handler hides it.
        loadingBar.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void s1() {
        super.s1();
        // The first resume fetches the full list, and receiving that list starts the update stream
        // itself; later resumes only restart the update stream and keep the loaded data.
        if (resumed) {
            RfqManager.getInstance().subscribeUpdates();
        } else {
            RfqManager.getInstance().requestRfqs(false);
            resumed = true;
        }
    }

    @Override
    public void Y0(Bundle savedInstanceState) {
        super.Y0(savedInstanceState);
        Logger.d("onCreate");
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rfq_menu, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.searchRFQ_menuItem).getActionView();
        searchView.K(G0(R.string.id_search));
        searchView.H(false);
        searchView.I(searchListener);

        searchView.setQuery(RfqFilterSettings.getInstance().getSearchText(), false);

        ImageView close = (ImageView) searchView.findViewById(R.id.search_close_btn);
        if (close != null) {
            // Clearing the search drops the saved search text and forces a full reload, because
            // requestRfqs(true) clears both lists first.
            close.setOnClickListener(view -> {
                searchView.setQuery("", false);
                RfqFilterSettings.getInstance().setSearchText("");
                pagerAdapter.getFragment(selectedTab).refreshAdapter();
                RfqManager.getInstance().requestRfqs(true);
                loadingBar.setVisibility(View.VISIBLE);


            });
        }

    }

    @Override
    public void d1() {
        super.d1();
        Logger.d("onDestroy");
    }

    @Override
    public boolean l1(MenuItem item) {
        if (item.getItemId() == R.id.rfq_filters_menuItem) {
            openScreen(RfqFilterFragment.class);
        }
        // Every menu item is reported as handled, including ones other than the filters item.
        return true;

    }

    @Override
    public void n1() {
        super.n1();
        // Resetting the flag makes the next resume reload the full list instead of only
        // resubscribing, since the update stream is stopped here while paused.
        resumed = false;
        ChartStateHolder.getInstance().getStore().stop();


    }

    @Override
    public void t1(Bundle outState) {
        outState.putParcelable("viewPagerState", viewPager.onSaveInstanceState());
    }

    @Override
    public void u1() {
        super.u1();
        // The handler is replaced on every start, so updates go to the currently shown fragment.
        updateHandler = new RfqResponseHandler(this);
        RfqManager.getInstance().setUpdateListener(updateHandler);
    }

    @Override
    public void v1() {
        super.v1();
        System.out.println("Cancel RFQ UPDATES");
        NetworkRequestManager.getInstance().cancelRequests(GetRfqListRequest.COMMAND_NAME);
    }

    @Override
    public void x1(Bundle savedInstanceState) {
        super.x1(savedInstanceState);
        // Null on a first creation; only restore when a state was saved under the same key used
        // when saving.
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable("viewPagerState");
            viewPager.onRestoreInstanceState(state);
        }

    }
}
