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
import ro.ralbenex.android.util.Logger;

/**
 * Fragment that lists contract months and saves the codes and selection across recreation.
 */
public class MonthsFragment extends BaseFragment {

    MonthAdapter adapter;
    RecyclerView recyclerView;
    private MonthSelectionListener selectionListener;


    @Override
    public void Y0(Bundle savedInstanceState) {
        super.Y0(savedInstanceState);
        a2(true);
        Logger.logStackTrace("onCreate", Thread.currentThread().getStackTrace());
    }

    @Override
    public View c1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_months, null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.monthsRecyclerView);
        recyclerView.setSaveEnabled(true);
        recyclerView.setSaveFromParentEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(l0());
        layoutManager.K1(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.A1());
        recyclerView.h(dividerItemDecoration);
        // The adapter is reused across view recreations, so its months survive.
        if (adapter == null)
            adapter = new MonthAdapter(l0());

        // The listener is applied again on every view creation.
        adapter.setSelectionListener(selectionListener);
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void d1() {
        super.d1();
        Logger.logStackTrace("onDestroy", Thread.currentThread().getStackTrace());
    }

    @Override
    public void t1(Bundle outState) {
        // A null selection is saved as "".
        outState.putString("ACTIVE_MONTHS", adapter.getMonthCodes());
        outState.putString("SELECTED_MONTH", adapter.getSelectedMonth() != null ? adapter.getSelectedMonth().getMonthCode() : "");
    }

    public MonthsFragment setSelectionListener(MonthSelectionListener handler) {
        this.selectionListener = handler;
        return this;
    }


    @Override
    public void x1(Bundle savedInstanceState) {
        super.x1(savedInstanceState);

        // Restore UI state from the savedInstanceState.
        if (savedInstanceState != null) {
            // Missing keys default to "", so the restored list is empty.
            String savedMonthCodes = savedInstanceState.getString("ACTIVE_MONTHS", "");
            String selectedMonth = savedInstanceState.getString("SELECTED_MONTH", "");
            adapter.restoreState(savedMonthCodes, selectedMonth);
        }
    }

}
