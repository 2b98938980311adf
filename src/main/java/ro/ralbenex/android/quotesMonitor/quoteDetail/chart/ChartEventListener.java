/*
 * Handles contract-detail callbacks for the chart. A successful lookup adds the symbol's quote to
 * the chart fragment. An error for frequency "29" or "33" asks the data manager's store to
 * schedule a run.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import java.lang.ref.WeakReference;

import ro.ralbenex.request.DataManagerHolder;
import ro.ralbenex.util.tools.ChartDataCallback;

class ChartEventListener implements ChartDataCallback {
    final Html5ChartFragment chart;

    @Override
    public void onContractDetailsError(final String symbol, final String frequency) {

        // Errors for other frequencies are ignored. A null frequency throws NullPointerException.
        if (frequency.equals("29") || frequency.equals("33")) {
            DataManagerHolder.getInstance().getStore().scheduleRun();
        }
    }

    @Override
    public void onContractDetails(String symbol, boolean chartAction) {
        this.chart.addQuoteBySymbol(symbol);
    }

    private final WeakReference chartRef;

    public ChartEventListener(final Html5ChartFragment chart) {
        this.chartRef = new WeakReference<Html5ChartFragment>(chart);
        this.chart = (Html5ChartFragment) this.chartRef.get();

    }

}
