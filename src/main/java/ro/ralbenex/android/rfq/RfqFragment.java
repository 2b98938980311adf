/*
 * Hosts the RFQ screen: a tabbed pager with an all-RFQs page and a my-RFQs page, a search box in
 * the options menu, and a loading bar. Lifecycle callbacks drive the shared RfqManager. onStart
 * installs a new response handler as its update listener, onResume requests or subscribes, onPause
 * stops the update request, and onStop cancels pending list requests. The pager adapter and
 * selected tab outlive view recreation because the instance is retained.
 */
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

import ro.ralbenex.android.about.Logger;

import equotes.cme.android.R;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.components.CVSViewPager;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.ChartStateHolder;
import ro.ralbenex.request.GetRfqListRequest;

public class RfqFragment extends BaseFragment {

    private CVSViewPager viewPager;
    private RfqSearchListener searchListener;
    /**
     * This is built once and kept across view recreation, and onCreateView only creates it when it
     * is null.
     */
    RfqPagerAdapter pagerAdapter;
    /**
     * Index of the current page, 0 for all RFQs and 1 for my RFQs; the close-search button
     * refreshes the page at this index.
     */
    int selectedTab;
    /**
     * Set in the else branch of onResume and cleared by onPause, so each resume that follows a
     * pause sends a fresh list request.
     */
    private boolean resumed = false;
    ProgressBar loadingBar;

    RfqResponseHandler updateHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps pagerAdapter and selectedTab alive across configuration
        // changes, and the null check below depends on that.
        setRetainInstance(true);
        View rootView = inflater.inflate(R.layout.fragment_show_rfq, null);
        setHasOptionsMenu(true);
        setTitleText(getString(R.string.id_rfq_showrfq));
        ImageView searchImageView = (ImageView) rootView.findViewById(R.id.search_imageView);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.LoadingRFQProgress);
        viewPager = (CVSViewPager) rootView.findViewById(R.id.rfq_viewPage);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);


        // Pages are added only to a new adapter, so a retained adapter does not get duplicate
        // pages.
        if (pagerAdapter == null) {
            pagerAdapter = new RfqPagerAdapter(this, getChildFragmentManager());
            pagerAdapter.addFragment(new AllRfqFragment(), getString(R.string.id_rfq_allrfqs));
            pagerAdapter.addFragment(new MyRfqFragment(), getString(R.string.id_rfq_myrfqs));

        }


        viewPager.setAdapter(pagerAdapter);
        // This position is replaced a few lines below by the tab chosen from the filter settings.
        viewPager.setCurrentItem(selectedTab);

        viewPager.addOnPageChangeListener(new RfqPageChangeListener(this));

        tabLayout.setupWithViewPager(viewPager);

        // The stored filter picks the starting tab: all RFQs gives page 0 and anything else page
        // 1, with selectedTab kept in step.
        if (RfqFilterSettings.getInstance().isAllRfqs()) {
            viewPager.setCurrentItem(0);
            selectedTab = 0;
        } else {
            viewPager.setCurrentItem(1);
            selectedTab = 1;
        }

        searchListener = new RfqSearchListener(this, this);
        Logger.log("onCreateView " + getClass().getName(), null, null);


        // The bar is shown on every view creation, before onResume has asked for any list data.
        loadingBar.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because onPause clears the flag, the subscribe branch runs only when onResume repeats
        // without a pause in between; otherwise the full list is requested.
        if (resumed) {
            RfqManager.getInstance().subscribeUpdates();
        } else {
            RfqManager.getInstance().requestRfqs(false);
            resumed = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("onCreate");
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rfq_menu, menu);

        SearchView searchView = (SearchView) menu.findItem(R.id.searchRFQ_menuItem).getActionView();
        searchView.setQueryHint(getString(R.string.id_search));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(searchListener);

        // Restores the stored search text without submitting it, so the box matches the filter
        // when the menu is rebuilt.
        searchView.setQuery(RfqFilterSettings.getInstance().getSearchText(), false);

        ImageView close = (ImageView) searchView.findViewById(R.id.search_close_btn);
        if (close != null) {
            // Clearing empties both the box and the stored filter text, refreshes the current
            // page, and then reloads the full list with the loading bar shown.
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
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The method reports every item as handled, including items other than the filters item.
        if (item.getItemId() == R.id.rfq_filters_menuItem) {
            openScreen(RfqFilterFragment.class);
        }
        return true;

    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Stops the shared update request that RfqManager.subscribeUpdates started.
        ChartStateHolder.getInstance().getStore().stop();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("viewPagerState", viewPager.onSaveInstanceState());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new handler at each start replaces the delegate of RfqManager's shared listener, so
        // list and update callbacks reach this fragment instance.
        updateHandler = new RfqResponseHandler(this);
        RfqManager.getInstance().setUpdateListener(updateHandler);
    }

    @Override
    public void onStop() {
        super.onStop();
        System.out.println("Cancel RFQ UPDATES");
        // Pending list requests are cancelled by command name, and the update request is stopped
        // separately in onPause.
        NetworkRequestManager.getInstance().cancelRequests(GetRfqListRequest.COMMAND_NAME);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The pager position is restored only when state was saved, under the same key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            Parcelable state = savedInstanceState.getParcelable("viewPagerState");
            viewPager.onRestoreInstanceState(state);
        }

    }
}
