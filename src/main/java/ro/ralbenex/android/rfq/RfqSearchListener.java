/*
 * Runs an RFQ search when a query is submitted. It shows the loading bar, stores the text in the
 * filter settings, clears the selected tab's list, and asks the manager for RFQs again. Typing
 * without submitting does nothing.
 */
package ro.ralbenex.android.rfq;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;

class RfqSearchListener implements SearchView.OnQueryTextListener {
    final RfqFragment fragment;
    final RfqFragment pageHolder;
    WeakReference pageRef;

    public RfqSearchListener(RfqFragment fragment, RfqFragment pager) {
        this.fragment = fragment;
        this.pageRef = new WeakReference<>(pager);
        this.pageHolder = (RfqFragment) pageRef.get();

    }

    @Override
    public boolean onQueryTextChange(String s) {
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
        fragment.loadingBar.setVisibility(View.VISIBLE);
        RfqFilterSettings.getInstance().setSearchText(queryText);
        pageHolder.pagerAdapter.getFragment(pageHolder.selectedTab).refreshAdapter();
        RfqManager.getInstance().requestRfqs(true);
        // Returning false lets the search view go on with its default submit handling.
        return false;
    }
}
