/*
 * Swipe handling for the strategy leg list, built on SwipeToDeleteCallback. A swiped row is passed
 * to the adapter's select method instead of being removed here, and a row that is already selected
 * reports no movement flags, so it can be neither dragged nor swiped. Both overrides cast the list
 * adapter to TemplateSelectionAdapter, so the list must use one.
 */
package ro.ralbenex.android.quote.strategy;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

class StrategySwipeCallback extends SwipeToDeleteCallback {
  final StrategyBuilderFragment owner;

  StrategySwipeCallback(StrategyBuilderFragment owner, int dragDirs, int swipeDirs, Context context) {
    super(dragDirs, swipeDirs, context);
    this.owner = owner;
  }

  @Override
  public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
    int position = holder.getAdapterPosition();
    TemplateSelectionAdapter adapter = (TemplateSelectionAdapter) recyclerView.getAdapter();
    if (adapter.isSelected(position)) {
      return 0;
    }
    return super.getMovementFlags(recyclerView, holder);
  }

  @Override
  public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
    int position = holder.getAdapterPosition();
    TemplateSelectionAdapter adapter = (TemplateSelectionAdapter) this.owner.legsRecyclerView.getAdapter();
    adapter.select(position);
  }
}
