/*
 * Turns a swipe on a strategy row into selecting that row in the list's TemplateSelectionAdapter,
 * instead of removing it. getMovementFlags returns 0 for rows that are already selected, so they
 * can no longer be dragged or swiped; other rows get the flags from the base callback.
 */
package ro.ralbenex.android.optionchain.ui;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import ro.ralbenex.android.quote.strategy.SwipeToDeleteCallback;
import ro.ralbenex.android.quote.strategy.TemplateSelectionAdapter;

class StrategySwipeCallback extends SwipeToDeleteCallback {

	final OptionsChainFragment owner;

	StrategySwipeCallback(OptionsChainFragment owner, int dragDirs,
			int swipeDirs, Context context) {
		super(dragDirs, swipeDirs, context);
		this.owner = owner;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		final int position = viewHolder.getAdapterPosition();
		// The adapter is read from the fragment's recycler view, which must therefore use a
		// TemplateSelectionAdapter.
		TemplateSelectionAdapter adapter = (TemplateSelectionAdapter) owner.recyclerView
				.getAdapter();
		adapter.select(position);
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView,
			RecyclerView.ViewHolder viewHolder) {
		int position = viewHolder.getAdapterPosition();
		TemplateSelectionAdapter adapter = (TemplateSelectionAdapter) recyclerView
				.getAdapter();
		if (adapter.isSelected(position)) {
			return 0;
		}
		return super.getMovementFlags(recyclerView, viewHolder);
	}
}
