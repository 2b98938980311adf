/*
 * Applies edits from a strategy leg row to the leg at the same position in StrategyManager's
 * current strategy, then asks the owning StrategyBuilderFragment to request quotes. Focus loss and
 * editor done actions commit the field text, the buy and sell buttons set the side, the stepper
 * buttons adjust quantity, and the search button opens a symbol search screen. Text commits
 * re-request quotes only when the text differs from the leg, while side and stepper changes
 * re-request unless the leg has no symbol. The owner is cast to StrategyBuilderFragment wherever
 * it is used.
 */
package ro.ralbenex.android.quote.strategy;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.BaseFragment;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.components.choice.SymbolSearchFragment;
import ro.ralbenex.android.about.Logger;

public class StrategyRowHandler implements RowEventListener {
  final BaseFragment owner;
  WeakReference ownerRef;

  @Override
  public void onFocusChange(View v, boolean hasFocus, int position) {
    // If v is not an EditText, the cast failure is logged and editText stays null.
    EditText editText = null;
    try {
      editText = (EditText) v;
    } catch (Exception e) {
      Logger.logException(e, null);
    }
    if (hasFocus) {
      ((StrategyBuilderFragment)owner).selectedLegIndex = position;
      switch (editText.getId()) {
        case R.id.editText_contract_strategy:
          ((StrategyBuilderFragment)owner).legAdapter.setMode(LegInputKind.Contract);
          break;
        case R.id.textField:
          ((StrategyBuilderFragment)owner).legAdapter.setMode(LegInputKind.Quantity);
          break;
      }
      try {
        // Puts the cursor at the end of the existing text.
        editText.setSelection(editText.getText().length());
      } catch (Exception e) {
        Logger.logException(e, null);
      }
    } else {
      // Losing focus hides the soft keyboard and then commits the text to the leg.
      InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
      }
      String inputString = editText.getText().toString();
      // position indexes the strategy's leg list directly, so it must match the adapter row of
      // that leg.
      StrategyLeg leg = (StrategyLeg) StrategyManager.getInstance().getStrategy().getLegs().get(position);
      boolean requestQuotes = false;
      switch (editText.getId()) {
        case R.id.editText_contract_strategy:
          // The comparison ignores case, so changing "abc" to "ABC" neither updates the leg nor
          // requests quotes.
          if (!leg.getSymbol().equalsIgnoreCase(inputString)) {
            leg.setSymbol(inputString);
            requestQuotes = true;
          }
          break;
        // Here the quantity field is matched by R.id.textField, while updateFromEditor matches
        // R.id.id_quantity.
        case R.id.textField:
          if (!leg.getQuantity().equalsIgnoreCase(inputString)) {
            leg.setQuantity(inputString);
            requestQuotes = true;
          }
          break;
      }
      if (requestQuotes) {
        ((StrategyBuilderFragment)owner).requestQuotes();
      }
    }
  }

  @Override
  public void onButtonClick(View v, int position, Button buyButton, Button sellButton) {
    // The row becomes the selected leg before any branch, so the index is set before navigating
    // away or changing the side.
    StrategyBuilderFragment me = ((StrategyBuilderFragment)owner);
    me.selectedLegIndex = position;
    switch (v.getId()) {
      case R.id.search_startegy: {
        Bundle extraData = new Bundle();
        // Tells the search screen it was opened from the strategy builder.
        extraData.putBoolean("isStrategyBuilder", true);

        // The SymbolSearchNew feature chooses between two search fragment classes; both open in
        // content_frame with the same arguments.
        if (FeatureRegistry.getInstance().isFeatureEnabled(Feature.SymbolSearchNew)) {
          CVSApplication.getVisibleActivity().navigateTo(
            SymbolSearchFragment.class, R.id.content_frame, extraData, true);
        } else {
          CVSApplication.getVisibleActivity().navigateTo(
            ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment.class, R.id.content_frame,
            extraData, true);
        }
        return;
      }
      case R.id.otBuyButton_strategy: {
        // The background changes first, then the leg's side; focus is then cleared from the list
        // so no row field stays focused.
        StrategyBuilderFragment.setBuySellBackgrounds((StrategyBuilderFragment) owner, true, buyButton, sellButton);
        StrategyLeg leg = (StrategyLeg) StrategyManager.getInstance().getStrategy().getLegs().get(position);
        leg.setSide(LegSide.buy);
        ((StrategyBuilderFragment)owner).legsRecyclerView.clearFocus();
        // A leg without a symbol keeps its new side but requests no quotes.
        if (leg.isSymbolEmpty()) {
          return;
        }
        ((StrategyBuilderFragment)owner).requestQuotes();
        return;
      }
      case R.id.otSellButton_strategy: {
        // Mirrors the buy case, passing false to select the sell background.
        StrategyBuilderFragment.setBuySellBackgrounds((StrategyBuilderFragment) owner, false, buyButton, sellButton);
        StrategyLeg leg = (StrategyLeg) StrategyManager.getInstance().getStrategy().getLegs().get(position);
        leg.setSide(LegSide.sell);
        ((StrategyBuilderFragment)owner).legsRecyclerView.clearFocus();
        if (leg.isSymbolEmpty()) {
          return;
        }
        ((StrategyBuilderFragment)owner).requestQuotes();
        return;
      }
      default:
        return;
    }
  }

  @Override
  public void onDecrement(ValueIncrementDecrement field, int id, int position) {
    int currentValue;
    switch (id) {
      case R.id.id_quantity:
        // Unparsable text is logged and taken as 1, which the next check turns into no change.
        try {
          currentValue = Integer.parseInt(field.getText());
        } catch (Exception e) {
          Logger.logException(e, null);
          currentValue = 1;
        }
        // At 1 nothing happens; otherwise the value drops by one with a floor of 1, e.g. "5" gives
        // "4", "0" gives "1" and "-3" gives "1".
        if (currentValue != 1) {
          currentValue--;
          if (currentValue < 1) {
            currentValue = 1;
          }
          // The same text goes into both the field and the leg, so a later commit of that text
          // finds nothing to change.
          String val = String.valueOf(currentValue);
          field.setText(val);
          StrategyLeg leg = (StrategyLeg) StrategyManager.getInstance().getStrategy().getLegs().get(position);
          leg.setQuantity(val);
          ((StrategyBuilderFragment)owner).legsRecyclerView.clearFocus();
          if (leg.isSymbolEmpty()) {
            return;
          }
          ((StrategyBuilderFragment)owner).requestQuotes();
          return;
        }
        return;
      default:
        return;
    }
  }

  @Override
  public void onEditorAction(TextView view, int actionId, KeyEvent event, int position) {
    // -1 is the id used for a hardware enter.
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == -1) {
      // Other action ids are ignored; a view that is not an EditText fails the cast, and the
      // failure is logged.
      try {
        this.updateFromEditor((EditText) view, position);
      } catch (Exception e) {
        Logger.logException(e, null);
      }
    }
  }

  @Override
  public void onIncrement(ValueIncrementDecrement field, int id, int position) {
    int currentValue;
    switch (id) {
      case R.id.id_quantity: {
        try {
          currentValue = Integer.parseInt(field.getText());
        } catch (Exception e) {
          Logger.logException(e, null);
          // Unparsable text counts as 0 so it increments to 1; values below -1 reset to 1; for
          // example "5" becomes "6", "-4" becomes "1".
          currentValue = 0;
        }
        if (currentValue >= -1) {
          currentValue += 1;
        } else if (currentValue < -1) {
          currentValue = 1;
        }
        // Commits the way onDecrement does: to the field, then the leg, then a quote request
        // unless the leg's symbol is empty.
        String val = String.valueOf(currentValue);
        field.setText(val);
        StrategyLeg leg = (StrategyLeg) StrategyManager.getInstance().getStrategy().getLegs().get(position);
        leg.setQuantity(val);
        ((StrategyBuilderFragment)owner).legsRecyclerView.clearFocus();
        if (leg.isSymbolEmpty()) {
          return;
        }
        ((StrategyBuilderFragment)owner).requestQuotes();
        return;
      }
      default:
        return;
    }
  }

  public StrategyRowHandler(BaseFragment frag) {
    // The fragment is read from the weak reference once into the final owner field, which must be
    // a StrategyBuilderFragment for the casts in the other methods to succeed.
    this.owner = (BaseFragment) (this.ownerRef = new WeakReference(frag)).get();
  }

  /**
   * Editor-action counterpart of the focus-loss commit, but it compares case-sensitively, so "abc"
   * to "ABC" does update the leg and request quotes.
   */
  private void updateFromEditor(EditText editor, int position) {
    if (editor == null) {
      return;
    }
    ((StrategyBuilderFragment)owner).selectedLegIndex = position;
    int targetId = editor.getId();
    // a view id stored in the tag takes precedence over the editor's own id
    Object tag = editor.getTag();
    if (tag != null) {
      // The tag must hold an Integer view id; any other type makes the cast throw, and
      // onEditorAction logs it.
      targetId = (Integer) tag;
    }
    String inputString = editor.getText().toString();
    StrategyLeg leg = (StrategyLeg) StrategyManager.getInstance().getStrategy().getLegs().get(position);
    if (targetId == R.id.editText_contract_strategy) {
      if (leg.getSymbol().equals(inputString)) {
        return;
      }
      leg.setSymbol(inputString);
    } else if (targetId == R.id.id_quantity) {
      if (leg.getQuantity().equals(inputString)) {
        return;
      }
      leg.setQuantity(inputString);
    } else {
      // Any other id leaves the leg unchanged and requests nothing.
      return;
    }
    ((StrategyBuilderFragment)owner).requestQuotes();
  }
}
