/*
 * Common fragment for the two RFQ tabs. The subclass fixes the RFQ type, which picks both the
 * layout and the list taken from the RFQ manager. The view is a vertical list with dividers. The
 * refresh methods either clear the list and reset the manager, or just redraw after the list
 * changes elsewhere.
 */
package ro.ralbenex.android.rfq;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import equotes.cme.android.R;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;

public abstract class RfqBaseFragment extends BaseFragment {
    protected RfqType rfqType;
    private RfqAdapter rfqAdapter;
    private RecyclerView rfqRecyclerView;

    public RfqBaseFragment(RfqType rfqType) {
        this.rfqType = rfqType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is kept across configuration changes, so rfqType and the other fields
        // survive recreation.
        setRetainInstance(true);
        Logger.logTrace("onCreate", Thread.currentThread().getStackTrace());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setRetainInstance(true);
        Context context = getActivity();
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Any type other than ALL_RFQs uses the my-RFQ layout.
        int id = RfqType.ALL_RFQs == this.rfqType ? R.layout.rfq_fragment_all_rfq : R.layout.rfq_fragment_my_rfq;
        View rowView = vi.inflate(id, null);

        rfqRecyclerView = (RecyclerView) rowView.findViewById(R.id.rfqRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rfqRecyclerView.setLayoutManager(llm);
        DividerItemDecoration divider = new DividerItemDecoration(rfqRecyclerView.getContext(), llm.getOrientation());
        rfqRecyclerView.addItemDecoration(divider);
        rfqAdapter = new RfqAdapter(getActivity(), RfqManager.getInstance().getRfqs(rfqType));
        rfqRecyclerView.setAdapter(rfqAdapter);
        return rowView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d("onDestroy");
    }

    /**
     * Does nothing until onCreateView has built the adapter. After that it resets the manager
     * state and empties the adapter's list before redrawing, so a search that follows starts from
     * an empty list.
     */
    public void refreshAdapter() {
        if (rfqAdapter != null) {
            RfqManager.getInstance().resetState(true);
            rfqAdapter.clearItems();
            rfqAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws through the adapter the list holds, without changing any data. It is called after
     * RFQ responses arrive and when a tab is selected.
     */
    public void notifyRecyclerChanged() {
        if (rfqRecyclerView != null) {
            rfqRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

}
