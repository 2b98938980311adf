/*
 * Connects AllIndicatorsFragment's list and search field to the repository. A click copies the
 * indicator at that position in the adapter's current, possibly filtered, list, adds the copy to
 * IndicatorRepository and flags chart details. Query changes restore the full cached list and then
 * filter it, so both narrowing and widening a query start from the whole catalogue. The
 * TextWatcher path does the same without the iconified check.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart.indicators;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.ChartSettings;
import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.IndicatorRepository;

/**
 * onClick listener for item in a list
 *
 */
class IndicatorSearchListener implements AdapterView.OnItemClickListener, TextWatcher, SearchView.OnQueryTextListener {

    final AllIndicatorsFragment fragment;
    WeakReference fragmentRef;

    public IndicatorSearchListener(AllIndicatorsFragment fragment)
    {
        fragmentRef = new WeakReference<>((AllIndicatorsFragment) fragment);
        // The fragment is taken from the weak reference once and kept in a final field.
        this.fragment = (AllIndicatorsFragment)fragmentRef.get();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // The copy constructor copies name, description, JSON and parameter values but not
            // type, and each copied parameter starts at index 0; canGoBack skips indicators whose
            // type is null.
            IndicatorRepository.getInstance()
                    .addIndicator(
                            ((AllIndicatorsAdapter) fragment.indicatorsList
                                    .getAdapter()).getIndicator(position).clone());
            ChartSettings.getInstance().setShowDetails(true);
            } catch (CloneNotSupportedException e) {
            // Indicator.clone catches its own exceptions and returns null instead of throwing.
            e.printStackTrace();
        }

        fragment.showFragment(fragment);

    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filtering runs only when fragment.searchView.isIconified() is false. The full cached list is
        // restored first, so both narrowing and widening a query start from the whole catalogue.
        if (!fragment.searchView.isIconified()) {
            ((AllIndicatorsAdapter) fragment.indicatorsList.getAdapter())
                    .setIndicators(IndicatorRepository.getInstance()
                            .getCachedIndicators());
            ((AllIndicatorsAdapter) fragment.indicatorsList.getAdapter())
                    .getFilter().filter(s);

        }

        // Returning false leaves the search view's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submit needs nothing, since filtering already follows each change.
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * Same reset-then-filter as onQueryTextChange, with no isIconified check.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((AllIndicatorsAdapter) fragment.indicatorsList.getAdapter())
                .setIndicators(IndicatorRepository.getInstance()
                        .getCachedIndicators());
        ((AllIndicatorsAdapter) fragment.indicatorsList.getAdapter())
                .getFilter().filter(s);
    }

}
