/*
 * Catalogue screen from which an indicator is picked to add. The list shows the repository's
 * cached indicators, and a single IndicatorSearchListener handles both search view queries and
 * item clicks. The search view exists only after onCreateOptionsMenu runs.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import equotes.cme.android.R;

import ro.ralbenex.android.components.CVSListView;
import ro.ralbenex.android.orderentry.OrderEntryFragment;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.IndicatorRepository;

public class AllIndicatorsFragment extends OrderEntryFragment {

    /**
     * Null until the options menu is created; IndicatorSearchListener reads isIconified from it.
     */
    SearchView searchView;
    /**
     * Read by IndicatorSearchListener to reach the adapter.
     */
    CVSListView indicatorsList;
    private MenuItem searchItem;
    /**
     * One listener for the search view and the list.
     */
    private IndicatorSearchListener searchListener = new IndicatorSearchListener(this);

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.all_indicators_menu, menu);
        searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(searchListener);
           }

    @Override
    public void onViewCreated(View v , Bundle savedInstance) {
        setTitleText(getString(R.string.id_manage_indicators));
        setHasOptionsMenu(true);



        indicatorsList = v
                .findViewById(R.id.cVSListView1);
        AllIndicatorsAdapter adapter = new AllIndicatorsAdapter(
                IndicatorRepository.getInstance().getCachedIndicators(), mainActivity);

        indicatorsList.setAdapter(adapter);

        // A click adds a copy of that indicator to the repository.
        indicatorsList.setOnItemClickListener(searchListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Retaining the instance keeps the adapter and listener across configuration changes.
        setRetainInstance(true);
        return inflater.inflate(
                R.layout.all_indicators_layout, null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // The search item is consumed here; its action view handles the search itself.
        if (itemId == R.id.action_search) {
            return true;
        }
        else
            return false;
    }


}
