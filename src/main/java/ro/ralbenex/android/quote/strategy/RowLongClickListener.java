/*
 * Long-press handler that passes the pressed view to the fragment's copyTextToClipboard and
 * returns true, which consumes the long press so no click follows it.
 */
package ro.ralbenex.android.quote.strategy;

import android.view.View;

public final class RowLongClickListener implements View.OnLongClickListener {
  public final StrategyBuilderFragment owner;

  @Override
  public final boolean onLongClick(View v) {
    StrategyBuilderFragment strategyFragment = this.owner;
    strategyFragment.copyTextToClipboard(v);
    return true;
  }

  public RowLongClickListener(StrategyBuilderFragment fragment) {
    this.owner = fragment;
  }

}
