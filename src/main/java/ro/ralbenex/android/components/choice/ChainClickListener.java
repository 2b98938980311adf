/*
 * Handles a tap on a chain row: it makes that position the only checked one and its chain the
 * selected one, then redraws the list. When a listener is set, it passes the chain to the owning
 * search fragment as its expiry filter and re-runs that fragment's search with its current search
 * type.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;

class ChainClickListener implements View.OnClickListener {
    final ChainAdapter adapter;
    final int position;

    @Override
    public void onClick(View v) {

        adapter.checkedPositions.clear();
        adapter.checkedPositions.put(position, true);
        adapter.selectedChain = (ChainResult) adapter.chains.get(position);
        adapter.notifyDataSetChanged();

        if (adapter.selectionListener != null) {
            ChainSelectionHandler handler = (ChainSelectionHandler) adapter.selectionListener;
            handler.owner.expiryFilter = adapter.selectedChain;
            SymbolSearchFragment fragment = handler.owner;
            fragment.performSearch(fragment.searchType);
        }

    }

    ChainClickListener(ChainAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
