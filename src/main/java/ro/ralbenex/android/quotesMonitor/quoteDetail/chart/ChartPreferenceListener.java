/*
 * When contract details arrive for a key, looks that key's symbol up in ContractCache and stores
 * it in the owning fragment's symbol field; contract errors are ignored.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import ro.ralbenex.util.tools.ChartDataCallback;
import ro.ralbenex.util.tools.ContractCache;

class ChartPreferenceListener implements ChartDataCallback
{
    final Html5ChartFragment owner;
    
    ChartPreferenceListener(final Html5ChartFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public void onContractDetailsError(final String key, final String value) {
    }
    
    @Override
    public void onContractDetails(final String s, final boolean b) {
        this.owner.symbol = ContractCache.getInstance().getSymbol(s);
    }
}
