package ro.ralbenex.android.rfq;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.p;

import c.a.a.a.a_2;
import equotes.cme.android.R;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.about.Logger;

/**
 * Shared list screen for both RFQ tabs. The rfqType chosen in the constructor picks the layout and
 * which RfqManager list is shown.
 */
public abstract class RfqBaseFragment extends BaseFragment {
    protected RfqType rfqType;
    private RfqAdapter rfqAdapter;
    private RecyclerView rfqRecyclerView;

    public RfqBaseFragment(RfqType rfqType) {
        this.rfqType = rfqType;
    }

    @Override
    public void Y0(Bundle savedInstanceState) {
        super.Y0(savedInstanceState);
        a2(true);
        Logger.logTrace("onCreate", Thread.currentThread().getStackTrace());
    }

    @Override
    public View c1(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        a2(true);
        Context context = l0();
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // ALL_RFQs uses the all-RFQ layout; any other type uses the my-RFQ layout.
        int id = RfqType.ALL_RFQs == this.rfqType ? R.layout.rfq_fragment_all_rfq : R.layout.rfq_fragment_my_rfq;
        View rowView = vi.inflate(id, null);

        rfqRecyclerView = (RecyclerView) rowView.findViewById(R.id.rfqRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(l0());
        llm.K1(LinearLayoutManager.VERTICAL);
        rfqRecyclerView.D0(llm);
        p divider = new p(rfqRecyclerView.getContext(), llm.A1());
        rfqRecyclerView.h(divider);
        // The adapter is given the manager's list for this type, so changes the manager makes to
        // that list appear after a notify.
        rfqAdapter = new RfqAdapter(l0(), RfqManager.getInstance().getRfqs(rfqType));
        rfqRecyclerView.A0(rfqAdapter);
        return rowView;
    }


    @Override
    public void d1() {
        super.d1();
        a_2.d("onDestroy");
    }

    /**
     * Does nothing until the view exists. Otherwise it resets the manager state, empties the
     * shared item list, then notifies the adapter.
     */
    public void refreshAdapter() {
        if (rfqAdapter != null) {
            RfqManager.getInstance().resetState(true);
            rfqAdapter.clearItems();
            rfqAdapter.g();
        }
    }

    /**
     * Notifies whatever adapter is attached to the recycler, if the view has been created.
     */
    public void notifyRecyclerChanged() {
        if (rfqRecyclerView != null) {
            rfqRecyclerView.M().g();
        }
    }

}
