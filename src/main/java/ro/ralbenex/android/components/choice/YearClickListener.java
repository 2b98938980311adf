/*
 * Click handler bound to one row position of a YearAdapter. It makes that row the only checked one
 * and records its year. If a listener is set, it copies the year to the handler's owner and passes
 * the handler's target to updateTextFromSelection to rebuild the contract text.
 */
package ro.ralbenex.android.components.choice;

import android.view.View;

import ro.ralbenex.android.quote.YearCode;

class YearClickListener implements View.OnClickListener {
  final YearAdapter adapter;
  final int position;

  YearClickListener(YearAdapter yearAdapter, int pos) {
    adapter = yearAdapter;
    position = pos;
  }

  @Override
  public void onClick(View v) {
    adapter.checkedPositions.clear();
    adapter.checkedPositions.put(position, true);
    adapter.selectedYear = (YearCode) adapter.years.get(position);
    // notify listener
    if (adapter.listener != null) {
      ChoiceListener listener = adapter.listener;
      YearCode year = adapter.selectedYear;
      // The listener is assumed to be a ChoiceHandler; any other ChoiceListener would fail
      // this cast.
      ChoiceHandler callback = (ChoiceHandler) listener;
      callback.owner.selectedYear = year;
      SymbolSearchFragment.updateTextFromSelection(callback.target);
    }
    // Redraws every row after the listener runs, so the old checkmark clears and the new one
    // shows.
    adapter.notifyDataSetChanged();
  }
}
