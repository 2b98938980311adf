package ro.ralbenex.android.quote.strategy;

import android.content.Context;

import androidx.recyclerview.widget.M0;
import androidx.recyclerview.widget.RecyclerView;

class StrategySwipeCallback extends SwipeToDeleteCallback {
  final StrategyBuilderFragment owner;

  StrategySwipeCallback(StrategyBuilderFragment owner, int dragDirs, int swipeDirs, Context context) {
    super(dragDirs, swipeDirs, context);
    this.owner = owner;
  }

  /**
   * Rows that are already selected return no movement flags, so they cannot be swiped again.
   */
  @Override
  public int m(RecyclerView recyclerView, M0 holder) {
    int position = holder.h();
    TemplateSelectionAdapter adapter = (TemplateSelectionAdapter) recyclerView.M();
    if (adapter.isSelected(position)) {
      return 0;
    }
    return super.m(recyclerView, holder);
  }

  @Override
  public void l(M0 holder, int direction) {
    int position = holder.h();
    TemplateSelectionAdapter adapter = (TemplateSelectionAdapter) this.owner.legsRecyclerView.M();
    adapter.select(position);
  }
}
