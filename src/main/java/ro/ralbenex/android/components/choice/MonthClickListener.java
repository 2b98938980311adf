/*
 * Handles a tap on a month row: it makes that row the only checked one and its month the selected
 * one, then redraws. When a listener is set, it passes the month to the owning fragment and
 * refreshes the text through SymbolSearchFragment.updateTextFromSelection. Here the listener runs
 * before notifyDataSetChanged.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;

import ro.ralbenex.android.quote.ContractMonth;

class MonthClickListener implements View.OnClickListener {
    final MonthAdapter adapter;
    final int position;

    @Override
    public void onClick(View view) {
        adapter.checkedPositions.clear();
        adapter.checkedPositions.put(position, true);
        adapter.selectedMonth = (ContractMonth) adapter.months.get(position);
        if (adapter.selectionListener != null) {
            MonthSelectionHandler handler = (MonthSelectionHandler) adapter.selectionListener;
            handler.owner.selectedMonth = adapter.selectedMonth;
            SymbolSearchFragment.updateTextFromSelection(handler.target);
        }
        adapter.notifyDataSetChanged();
    }

    MonthClickListener(MonthAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
