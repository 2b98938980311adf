/*
 * Hosts the month list in a vertical RecyclerView with dividers. The instance is retained, so
 * onCreateView finds the previous adapter and copies its month codes and selection into a new one
 * built on the current activity. When a Bundle is given, onViewStateRestored then restores the
 * same two values from it. Both values travel as strings: the raw code string, and the selected
 * month's code or "" when none is selected.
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

public class MonthsFragment extends BaseFragment {

    MonthAdapter adapter;
    RecyclerView recyclerView;
    private MonthSelectionListener selectionListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        Logger.logStackTrace("onCreate", Thread.currentThread().getStackTrace());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_months, null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.monthsRecyclerView);
        recyclerView.setSaveEnabled(true);
        recyclerView.setSaveFromParentEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter is rebuilt for the current activity on view recreation, carrying over its months.
        MonthAdapter previousAdapter = adapter;
        adapter = new MonthAdapter(getActivity());
        // With no previous selection, "" is passed, which matches no single-character code, so no
        // row is selected.
        if (previousAdapter != null && previousAdapter.getMonthCodes() != null)
            adapter.restoreState(previousAdapter.getMonthCodes(), previousAdapter.getSelectedMonth() != null ? previousAdapter.getSelectedMonth().getMonthCode() : "");

        // The listener is copied in here, so setSelectionListener must run before the view is
        // created to reach the adapter.
        adapter.setSelectionListener(selectionListener);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logStackTrace("onDestroy", Thread.currentThread().getStackTrace());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("ACTIVE_MONTHS", adapter.getMonthCodes());
        outState.putString("SELECTED_MONTH", adapter.getSelectedMonth() != null ? adapter.getSelectedMonth().getMonthCode() : "");
    }

    public MonthsFragment setSelectionListener(MonthSelectionListener handler) {
        this.selectionListener = handler;
        return this;
    }


    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restore UI state from the savedInstanceState.
        if (savedInstanceState != null) {
            // getString with a default returns "" both for a missing key and for a stored null, so
            // restoreState always gets a non-null string.
            String savedMonthCodes = savedInstanceState.getString("ACTIVE_MONTHS", "");
            String selectedMonth = savedInstanceState.getString("SELECTED_MONTH", "");
            adapter.restoreState(savedMonthCodes, selectedMonth);
        }
    }

}
