/*
 * Hosts the search result list and a load-more button. showResults records the response's "ID" as
 * lastId and passes the results to a DescriptionAdapter, which replaces or appends them. The
 * button asks SymbolSearchFragment for the strike list starting at lastId + 1. The selection
 * listener reaches the adapter only when onCreateView runs, so it must be set before that. List,
 * selection and button state go out in onSaveInstanceState and come back in onViewStateRestored.
 */
package ro.ralbenex.android.components.choice;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import equotes.cme.android.R;

import org.json.JSONObject;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;

public class DescriptionsFragment extends BaseFragment implements View.OnClickListener {

    DescriptionAdapter adapter;
    RecyclerView recyclerView;
    Button loadMoreButton;
    private LoadMoreListener loadMoreListener ;
    private DescriptionSelectionListener selectionListener;
    private boolean loadMoreResults;
    /**
     * ID from the last response shown; the next page is requested from lastId + 1.
     */
    private int lastId;

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.LoadMoreResultsButton) {
            // The load-more listener must be a LoadMoreHandler, whose owner sends the request;
            // after a response with "ID" "40", a tap requests from 41.
            if(loadMoreListener!=null)
                SymbolSearchFragment.requestStrikeList(((LoadMoreHandler) loadMoreListener).owner, lastId+1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance and its fields, including lastId, across configuration
        // changes.
        setRetainInstance(true);
        Logger.logStackTrace("onCreate", Thread.currentThread().getStackTrace());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_descriptions, null);
        loadMoreButton = (Button) rootView.findViewById(R.id.LoadMoreResultsButton);
        loadMoreButton.setOnClickListener(this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.descriptionsRecyclerView);
        recyclerView.setSaveEnabled(true);
        recyclerView.setSaveFromParentEnabled(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new DescriptionAdapter(getActivity());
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
        // These keys must match the ones read in onViewStateRestored.
        outState.putParcelableArray("DESCRIPTIONS_LIST", adapter.getItemsArray());
        outState.putParcelable("SELECTED_DESCRIPTION", adapter.getSelectedItem());
        outState.putBoolean("LOAD_MORE_RESULTS", loadMoreResults);
    }
    public SearchResult getSelectedItem() {
        return adapter.getSelectedItem();
    }

    public DescriptionsFragment setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        return this;
    }

    /**
     * True hides the button and false shows it; loadMoreButton is touched, so the view must exist
     * first.
     */
    public void setLoadMoreResults(boolean loadMoreResults) {
        this.loadMoreResults = loadMoreResults;
        if(this.loadMoreResults) {
            loadMoreButton.setVisibility(View.GONE);
        }
        else {
            loadMoreButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Restore UI state from the savedInstanceState.
        if (savedInstanceState != null) {
            // Sets button visibility before restoring the list; a missing key reads as false,
            // which shows the button.
            setLoadMoreResults(savedInstanceState.getBoolean("LOAD_MORE_RESULTS"));
            Parcelable[] savedTitles = savedInstanceState.getParcelableArray("DESCRIPTIONS_LIST");
            Parcelable savedSelectedChain = savedInstanceState.getParcelable("SELECTED_DESCRIPTION");
            adapter.restoreState(savedTitles, savedSelectedChain);
        }
    }

    public DescriptionsFragment setSelectionListener(DescriptionSelectionListener symbolSelectionListener) {
        this.selectionListener = symbolSelectionListener;
        return this;
    }

    public void showResults(JSONObject jResponse, boolean append, ProductType searchType) {
        // A missing "ID" parses as 0, and a non-numeric value makes parseInt throw
        // NumberFormatException.
        lastId = Integer.parseInt((jResponse.optString("ID", "0")));
        adapter.loadResults(jResponse, append, searchType);
        if(append) {
            // After an append, scrolls to the last row so the newly added results come into view.
            recyclerView.scrollToPosition(adapter.getItemCount()-1);
        }
    }
}
