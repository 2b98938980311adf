/*
 * Handles edits, buttons and steppers on the strategy leg rows of the options chain screen. Each
 * handler finds the leg by row position in StrategyManager's current strategy and writes the new
 * symbol, quantity or side into it. When something changed, it asks the fragment for a new quote;
 * where it checks, a leg without a symbol gets no quote. The row position is also stored in the
 * fragment's quantity field. Apart from the instanceof check in onDecrement, the handlers cast the
 * fragment to OptionsChainFragment.
 */
package ro.ralbenex.android.optionchain.ui;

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
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.ValueIncrementDecrement;
import ro.ralbenex.android.components.symbolsearch.SymbolSearchFragment;
import ro.ralbenex.android.quote.strategy.LegInputKind;
import ro.ralbenex.android.quote.strategy.LegSide;
import ro.ralbenex.android.quote.strategy.RowEventListener;
import ro.ralbenex.android.quote.strategy.StrategyLeg;
import ro.ralbenex.android.quote.strategy.StrategyManager;

public class StrategyInputListener implements RowEventListener {

	WeakReference activityRef;
	final BaseFragment activity;

	@Override
	public void onFocusChange(View v, boolean hasFocus, int position) {
		int id;
		EditText editText = null;
		try {
			// A view that is not an EditText makes the cast throw; the exception is logged and
			// editText stays null.
			editText = (EditText) v;
		} catch (Exception ex) {
			Logger.logException(ex,null);
		}

		// On gaining focus, records the row in the fragment's quantity field and switches the
		// adapter's input mode according to which field it is.
		if (hasFocus) {
			((OptionsChainFragment) activity).quantity = position;
			id = editText.getId();

			switch (id) {
			case R.id.editText_contract_strategy:
				((OptionsChainFragment) activity).strategyAdapter
						.setMode(LegInputKind.Contract);
				break;
			case R.id.textField:
				((OptionsChainFragment) activity).strategyAdapter
						.setMode(LegInputKind.Quantity);
				break;
			}

			try {
				// Moves the cursor to the end of the existing text.
				editText.setSelection(editText.getText().length());
			} catch (Exception ex) {
				Logger.logException(ex,null);
			}

		} else {
			InputMethodManager imm;
			int cId;
			// Losing focus hides the soft keyboard and then commits the text to the leg.
			imm = (InputMethodManager) v.getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}

			String text = editText.getText().toString();

			boolean requestUpdate = false;
			StrategyLeg row = (StrategyLeg) StrategyManager.getInstance()
					.getStrategy().getLegs().get(position);
			cId = editText.getId();

			if (cId == R.id.editText_contract_strategy) {
				// Compared ignoring case, so a change of letter case alone neither updates the leg
				// nor requests a quote.
				if (!row.getSymbol().equalsIgnoreCase(text)) {
					row.setSymbol(text);
					requestUpdate = true;
				}
			} else if (cId == R.id.textField) {
				if (!row.getQuantity().equalsIgnoreCase(text)) {
					row.setQuantity(text);
					requestUpdate = true;
				}
			}
			if (requestUpdate) {
				((OptionsChainFragment) activity).requestQuote();
			}

		}
	}

	@Override
	public void onButtonClick(View v, int position, Button buy, Button sell) {

		((OptionsChainFragment) activity).quantity = position;
		// Every button records the row first, including the search button.
		switch (v.getId()) {
		// Updates the button states, sets the leg side, and clears focus in the list before
		// quoting. A leg with an empty symbol keeps the new side but gets no quote.
		case R.id.otBuyButton_strategy:
			((OptionsChainFragment) activity)
					.setBuySellButtons(true, buy, sell);
			StrategyLeg row = (StrategyLeg) StrategyManager.getInstance()
					.getStrategy().getLegs().get(position);
			row.setSide(LegSide.buy);

			((OptionsChainFragment) activity).recyclerView.clearFocus();

			if (row.isSymbolEmpty()) {
				return;
			}

			((OptionsChainFragment) activity).requestQuote();
			break;
		case R.id.otSellButton_strategy:
			((OptionsChainFragment) activity)
					.setBuySellButtons(false, buy, sell);
			row = (StrategyLeg) StrategyManager.getInstance().getStrategy()
					.getLegs().get(position);
			row.setSide(LegSide.sell);

			((OptionsChainFragment) activity).recyclerView.clearFocus();

			if (row.isSymbolEmpty()) {
				return;
			}

			((OptionsChainFragment) activity).requestQuote();
			break;

		case R.id.search_startegy:
			// Both search fragments get the same bundle with isStrategyBuilder true; the
			// SymbolSearchNew feature decides which one opens.
			Bundle bundle = new Bundle();
			bundle.putBoolean("isStrategyBuilder", true);
			if (FeatureRegistry.getInstance().isFeatureEnabled(
					Feature.SymbolSearchNew)) {
				CVSApplication.getVisibleActivity().navigateTo(
						ro.ralbenex.android.components.choice.SymbolSearchFragment.class, R.id.content_frame, bundle,
						true);
			} else {
				CVSApplication.getVisibleActivity().navigateTo(
						SymbolSearchFragment.class,
						R.id.content_frame, bundle, true);
			}
			break;
		}
	}

	@Override
	public void onDecrement(ValueIncrementDecrement v, int id, int index) {

		if (id == R.id.id_quantity) {
			// Text that fails to parse leaves value at 1, which returns below, so nothing changes.
			// Example: "5" becomes 4, while "0" goes to -1 and is raised to 1.
			int value = 1;
			try {
				value = Integer.parseInt(v.getText());
			} catch (Exception ex) {
				Logger.logException(ex,null);
			}
			if (value == 1)
				return;

			--value;

			// Catch people decrement from -1 to -2
			if (value < 1) {
				value = 1;
			}

			v.setText(String.valueOf(value));
			StrategyLeg row = (StrategyLeg) StrategyManager.getInstance()
					.getStrategy().getLegs().get(index);
			row.setQuantity(String.valueOf(value));

			// Only this handler checks the fragment type; for another fragment the leg is still
			// updated but no quote is requested.
			if (this.activity instanceof OptionsChainFragment) {
				((OptionsChainFragment) activity).recyclerView.clearFocus();

				if (row.isSymbolEmpty()) {
					return;
				}

				((OptionsChainFragment) activity).requestQuote();
			}

		}
	}

	@Override
	public void onEditorAction(TextView view, int actionId, KeyEvent event,
			int position) {
		// Acts on the Done action or on -1 and ignores other actions. Exceptions thrown while
		// committing, such as a non-Integer tag, are logged.
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == -1) {
			try {
				commitText((EditText) view, position);
			} catch (Exception ex) {
				Logger.logException(ex,null);
			}

		}
	}

	private void commitText(EditText editText, int position) {
		if (editText == null) {
			return;
		}

		((OptionsChainFragment) activity).quantity = position;
		int id = editText.getId();
		// A tag, when present, must be an Integer and replaces the view id for choosing the field.
		Object tag = editText.getTag();

		if (tag != null) {
			id = (Integer) tag;
		}

		String newString = editText.getText().toString();

		StrategyLeg strategyLeg = (StrategyLeg) StrategyManager.getInstance()
				.getStrategy().getLegs().get(position);

		boolean requestQuote;

		if (id == R.id.editText_contract_strategy) {
			// Unlike the focus-loss path, this compares with equals, so a change of letter case
			// alone is committed and quoted. The quantity branch matches R.id.id_quantity, not
			// R.id.textField.
			requestQuote = strategyLeg.getSymbol().equals(newString) == false;
			if (!requestQuote)
				return;
			strategyLeg.setSymbol(newString);
		} else if (id == R.id.id_quantity) {
			requestQuote = strategyLeg.getQuantity().equals(newString) == false;
			if (!requestQuote)
				return;
			strategyLeg.setQuantity(newString);
		} else {
			return;
		}

		((OptionsChainFragment) activity).requestQuote();

	}

	@Override
	public void onIncrement(ValueIncrementDecrement v, int id, int rowNumber) {

		if (id == R.id.id_quantity) {

			// Unparsable text counts as 0 and becomes 1; values below -1 reset to 1.
			int value = 0;
			try {
				value = Integer.parseInt(v.getText());
			} catch (Exception ex) {
				Logger.logException(ex,null);
			}

			// Example: "3" becomes 4, "-1" becomes 0 and "-5" becomes 1.
			if (value >= -1) {
				++value;
			} else if (value < -1) {
				value = 1;
			}

			v.setText(String.valueOf(value));
			StrategyLeg row = (StrategyLeg) StrategyManager.getInstance()
					.getStrategy().getLegs().get(rowNumber);
			row.setQuantity(String.valueOf(value));
			((OptionsChainFragment) activity).recyclerView.clearFocus();
			// The leg keeps the new quantity even when it has no symbol, but then no quote is
			// requested.
			if (row.isSymbolEmpty()) {
				return;
			}

			((OptionsChainFragment) activity).requestQuote();
		}
	}

	public StrategyInputListener(BaseFragment activity) {
		this.activityRef = new WeakReference(activity);
		this.activity = (BaseFragment) activityRef.get();
	}

}
