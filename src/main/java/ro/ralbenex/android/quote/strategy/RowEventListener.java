/*
 * Callbacks from a strategy leg row to its handler. Each passes the row position, which
 * StrategyRowHandler uses as the index into the strategy's legs, and the click callback also
 * passes that row's buy and sell buttons.
 */
package ro.ralbenex.android.quote.strategy;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ro.ralbenex.android.components.ValueIncrementDecrement;

public interface RowEventListener {
  void onFocusChange(View view, boolean hasFocus, int position);
  void onButtonClick(View view, int position, Button buyButton, Button sellButton);
  void onDecrement(ValueIncrementDecrement field, int viewId, int position);
  void onEditorAction(TextView view, int actionId, KeyEvent event, int position);
  void onIncrement(ValueIncrementDecrement field, int viewId, int position);
}
