/*
 * Hosts the chain list. Each time its view is built, it creates a vertical RecyclerView with
 * dividers and a new ChainAdapter. It saves the adapter's chains and selected chain to the Bundle
 * and hands them back through restoreState. onCreateView must run before the save and restore
 * callbacks, since both use the adapter it creates.
 */
package ro.ralbenex.android.components.choice;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;

public class ChainsFragment extends BaseFragment {

    ChainAdapter adapter;
    RecyclerView recyclerView;
    ChainSelectionListener selectionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance and its fields across configuration changes; the view and
        // adapter are still rebuilt in onCreateView.
        setRetainInstance(true);
        // Logs the call stack so that the creation and destruction of instances can be traced.
        Logger.logStackTrace("onCreate", Thread.currentThread().getStackTrace());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chains, null);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.descriptionsRecyclerView);
        recyclerView.setSaveEnabled(true);
        recyclerView.setSaveFromParentEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new ChainAdapter(getActivity());
        // The listener is copied into the adapter only here, so it must be on the fragment before
        // the view is created.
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
        // The keys "CHAINS_LIST" and "SELECTED_CHAIN" must match the ones read back in
        // onViewStateRestored.
        outState.putParcelableArray("CHAINS_LIST", adapter.getChainsArray());
        outState.putParcelable("SELECTED_CHAIN", adapter.getSelectedChain());
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restore UI state from the savedInstanceState.
        if (savedInstanceState != null) {
            Parcelable[] savedTitles = savedInstanceState.getParcelableArray("CHAINS_LIST");
            Parcelable savedSelectedChain = savedInstanceState.getParcelable("SELECTED_CHAIN");
            // The Bundle returns the chains as Parcelables; restoreState casts them back to
            // ChainResult and re-checks the saved selection.
            adapter.restoreState(savedTitles, savedSelectedChain);
        }
    }

}
