/*
 * Shows the strike list in a RecyclerView with a load-more button and keeps the paging state for
 * it. JsonResponseHandler fills the adapter and passes the page number and LP flag to
 * setLoadMoreState. A button click asks SymbolSearchFragment for the next page through the owner
 * carried by the LoadMoreHandler callback. The list, selection and flag are saved with the
 * instance state and restored once the view state is restored. listener must be assigned before
 * onCreateView, since the adapter receives it only there.
 */
package ro.ralbenex.android.components.choice;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import equotes.cme.android.R;

import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;

/**
 * 
 * Класс фрагмента цен исполнения.
 */
public class StrikesFragment extends BaseFragment {
    Button loadMoreButton;
    private boolean loadingMore;
    StrikeAdapter adapter;
    ChoiceCallback listener;
    RecyclerView recyclerView;
    private LoadMoreListener callback;
    /**
     * Last page number reported by the server; not written to the bundle, so it survives only on
     * the retained instance.
     */
    private int page;

    public StrikesFragment setCallback(LoadMoreListener callback) {
        this.callback = callback;
        return this;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Without a callback a click does nothing. The callback must be a LoadMoreHandler, since
        // it is cast to reach the owner; for example, page 2 requests page 3.
        if (v.getId() == R.id.LoadMoreResultsButton && this.callback != null) {
            int i = this.page + 1;
            SymbolSearchFragment.requestStrikeList(((LoadMoreHandler) this.callback).owner, i);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_strikes, null);
        this.loadMoreButton = root.findViewById(R.id.LoadMoreResultsButton);
        this.loadMoreButton.setOnClickListener(this);
        this.recyclerView = root.findViewById(R.id.descriptionsRecyclerView);
        RecyclerView rv = this.recyclerView;
        rv.setSaveEnabled(true);
        rv.setSaveFromParentEnabled(true);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(rv.getContext(), llm.getOrientation());
        rv.addItemDecoration(dividerItemDecoration);
        this.adapter = new StrikeAdapter(getActivity());
        this.adapter.setListener(this.listener);
        rv.setAdapter(this.adapter);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArray("STRIKES_LIST", this.adapter.getItems());
        outState.putParcelable("SELECTED_STRIKE", this.adapter.getSelected());
        outState.putBoolean("LOAD_MORE_RESULTS", this.loadingMore);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps fields such as page across configuration changes.
        setRetainInstance(true);
        Logger.trace("onCreate", Thread.currentThread().getStackTrace());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }

    public void setLoadMoreState(int page, boolean loadingMore) {
        this.loadingMore = loadingMore;
        this.page = page;
        // The button is hidden when the flag is true and shown when false, so a reply with LP
        // missing hides it. onCreateView must already have run, because loadMoreButton is used
        // directly.
        int visibility = loadingMore ? View.GONE : View.VISIBLE;
        loadMoreButton.setVisibility(visibility);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Keeps the current page, restores the saved flag and replaces the adapter's rows and
            // selection with the saved ones.
            setLoadMoreState(this.page, savedInstanceState.getBoolean("LOAD_MORE_RESULTS"));
            Parcelable[] strikes = savedInstanceState.getParcelableArray("STRIKES_LIST");
            Parcelable selected = savedInstanceState.getParcelable("SELECTED_STRIKE");
            adapter.restoreItems(strikes, selected);
        }
    }
}
