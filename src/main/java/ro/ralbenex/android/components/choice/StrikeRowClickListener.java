/*
 * Handles a tap on one strike row. The tapped position becomes the only checked one and the
 * adapter's selection. When a listener is set, the owner's strike filter and contract text are
 * then updated.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;

class StrikeRowClickListener implements View.OnClickListener {
    final int position;
    final StrikeAdapter adapter;

    @Override
    public void onClick(View v) {
        adapter.checkedStates.clear();
        adapter.checkedStates.put(position, true);
        adapter.selected = (StrikeResult) adapter.items.get(position);
        adapter.notifyDataSetChanged();
        if (adapter.listener != null) {
            // The cast requires the listener to be a StrikeChoiceHandler.
            StrikeChoiceHandler handler = (StrikeChoiceHandler) adapter.listener;
            handler.owner.strikeFilter = adapter.selected;
            SymbolSearchFragment.refreshContractText(handler.owner);
        }
    }

    StrikeRowClickListener(StrikeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
