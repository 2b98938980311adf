/*
 * Shows the year choices as one page of the symbol search pager. onCreateView passes the
 * ChoiceListener stored by setListener to the adapter, so the listener must be set before the view
 * is built for clicks to reach it. The selected short year is saved under SELECTED_YEAR and
 * applied again through selectYear when state is restored.
 */
package ro.ralbenex.android.components.choice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import equotes.cme.android.R;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;

public class YearsFragment extends BaseFragment {
  RecyclerView yearsRecycler;
  YearAdapter yearsAdapter;
  private ChoiceListener listener;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_years, null);
    yearsRecycler = root.findViewById(R.id.yearsRecyclerView);
    yearsRecycler.setSaveEnabled(true);
    yearsRecycler.setSaveFromParentEnabled(true);
    // The adapter is recreated with each view, so the selection comes back only from saved state
    // in onViewStateRestored.
    LinearLayoutManager llm = new LinearLayoutManager(getActivity());
    llm.setOrientation(LinearLayoutManager.VERTICAL);
    yearsRecycler.setLayoutManager(llm);
    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(yearsRecycler.getContext(),
        llm.getOrientation());
    yearsRecycler.addItemDecoration(dividerItemDecoration);
    yearsAdapter = new YearAdapter(getActivity());
    yearsAdapter.setListener(listener);
    yearsRecycler.setAdapter(yearsAdapter);
    return root;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.d("onDestroy");
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retained across configuration changes, so the stored listener stays with the instance.
    setRetainInstance(true);
    Logger.logStackTrace("onCreate", Thread.currentThread().getStackTrace());
  }


  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Restore last selected item (if it was saved)
    if (savedInstanceState != null) {
      // A missing key reads as an empty string. A code that matches no year leaves the default
      // current-year selection in place.
      final String savedYear = savedInstanceState.getString("SELECTED_YEAR", "");
      yearsAdapter.selectYear(savedYear);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Only the short year is saved, because that is the form selectYear matches against.
    outState.putString("SELECTED_YEAR",
            yearsAdapter.getSelectedYear() != null ? yearsAdapter.getSelectedYear().getShortYear() : ""
    );
  }
  
  /**
   * Returns this so the call can be chained after construction.
   */
  YearsFragment setListener(ChoiceListener listener) {
    this.listener = listener;
    return this;
  }

}
