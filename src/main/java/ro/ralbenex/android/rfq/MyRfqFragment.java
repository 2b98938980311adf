/*
 * Tab fragment for the MY_RFQs list, which uses the my-RFQ layout.
 */
package ro.ralbenex.android.rfq;

public class MyRfqFragment extends RfqBaseFragment {

    public MyRfqFragment() {
        super(RfqType.MY_RFQs);
    }


}
