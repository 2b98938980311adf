/*
 * Click handler for one leg's row: cancels any runnable still queued for that leg, drops the leg
 * from the adapter's selected set and redraws its row.
 */
package ro.ralbenex.android.quote.strategy;

import android.view.View;

class DeleteLegClickListener implements View.OnClickListener {
    final TemplateSelectionAdapter adapter;
    final StrategyLeg leg;

    DeleteLegClickListener(TemplateSelectionAdapter adapter, StrategyLeg StrategyLeg) {
        this.adapter = adapter;
        this.leg = StrategyLeg;
    }

    @Override
    public void onClick(View v) {
        Runnable pendingRunnable = (Runnable) this.adapter.pendingRunnables.get(leg);

        // The map entry is removed even when no runnable was queued.
        this.adapter.pendingRunnables.remove(leg);
        if (pendingRunnable != null) {
            this.adapter.handler.removeCallbacks(pendingRunnable);
        }
        this.adapter.selected.remove(leg);
        adapter.notifyItemChanged(adapter.items.indexOf(leg));
    }
}
