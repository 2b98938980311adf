/*
 * Deferred task that removes the leg's row from the adapter, but only while the manager still
 * holds a strategy; the row index is looked up when it runs.
 */
package ro.ralbenex.android.quote.strategy;

class ScrollToLegRunnable implements Runnable {
    final TemplateSelectionAdapter adapter;
    final StrategyLeg leg;

    ScrollToLegRunnable(TemplateSelectionAdapter adapter, StrategyLeg leg) {
        this.adapter = adapter;
        this.leg = leg;
    }

    @Override
    public void run() {
        if (StrategyManager.getInstance().getStrategy() != null) {
            adapter.removeItem(adapter.items.indexOf(leg));
        }
    }
}
