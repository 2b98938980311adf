/*
 * Tab fragment for the ALL_RFQs list, which uses the all-RFQ layout.
 */
package ro.ralbenex.android.rfq;

public class AllRfqFragment extends RfqBaseFragment {


    public AllRfqFragment() {
        super(RfqType.ALL_RFQs);
    }


}
