/*
 * Passes ContractCache callbacks to ContractDetailsFragment: each onContractDetails call redraws
 * every detail view for the reported id.
 */
package ro.ralbenex.android.quotes;

import java.lang.ref.WeakReference;

import ro.ralbenex.util.tools.ChartDataCallback;

class WeakContractListener implements ChartDataCallback {
    final ContractDetailsFragment owner;
    WeakReference ref;

    public WeakContractListener(ContractDetailsFragment owner) {
        // The fragment is read back from the WeakReference at once and kept in owner, which every
        // callback uses.
        this.owner = (ContractDetailsFragment) (ref = new WeakReference(owner)).get();
    }

    @Override
    public void onContractDetailsError(String id, String fieldName) {

    }

    /**
     * Runs on every call, whatever waitingFirstData is.
     */
    @Override
    public void onContractDetails(String id, boolean waitingFirstData) {
        // onContractDetailsError is ignored; the details refresh only when a full data set arrives.
        ContractDetailsFragment.updateDetails(this.owner, id);
    }


}
