package ro.ralbenex.android.optionchain.ui;

import android.content.Context;

import androidx.recyclerview.widget.M0;
import androidx.recyclerview.widget.RecyclerView;

import ro.ralbenex.android.quote.strategy.SwipeToDeleteCallback;
import ro.ralbenex.android.quote.strategy.TemplateSelectionAdapter;

/**
 * Swipe handler for the strategy list; a swipe selects the row instead of removing it.
 */
class StrategySwipeCallback extends SwipeToDeleteCallback {

	final OptionsChainFragment owner;

	StrategySwipeCallback(OptionsChainFragment owner, int dragDirs,
			int swipeDirs, Context context) {
		super(dragDirs, swipeDirs, context);
		this.owner = owner;
	}

	@Override
	public void l(M0 viewHolder, int direction) {
		final int position = viewHolder.h();
		TemplateSelectionAdapter adapter = (TemplateSelectionAdapter) owner.recyclerView
				.M();
		adapter.select(position);
	}

	@Override
	public int m(RecyclerView recyclerView,
			M0 viewHolder) {
		int position = viewHolder.h();
		TemplateSelectionAdapter adapter = (TemplateSelectionAdapter) recyclerView
				.M();
		if (adapter.isSelected(position)) {
			return 0;
		}
		return super.m(recyclerView, viewHolder);
	}
}
