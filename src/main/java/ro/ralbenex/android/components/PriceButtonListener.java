/*
 * Click handler for the replace dialog's left and right price buttons, converting the price in the
 * edit backward or forward through Converter and storing a usable result as the dialog's price.
 */
package ro.ralbenex.android.components;

import android.view.View;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.util.tools.Converter;

/**
 * PriceButtonListener
 *
 * Steps the price of the owning dialog when the left or right button is clicked.
 */
class PriceButtonListener implements View.OnClickListener {

	final OrderReplaceDialog owner;
	WeakReference ref;

	public PriceButtonListener(OrderReplaceDialog dialog) {
		ref = new WeakReference(dialog);
		owner = (OrderReplaceDialog) ref.get();
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view id do nothing.
		switch (v.getId()) {
		case R.id.leftButton:
			String leftActionResult = Converter.getInstance().convertBackward(owner.orderNote,
			    owner.priceEdit.getText());
			if (!leftActionResult.equals("N/A")) {
				owner.priceEdit.setText(leftActionResult);
				owner.price = leftActionResult;
				// Refreshing the adapter rebinds the rows, so each fixed-price replace copy takes
				// the new price.
				owner.adapter.notifyDataSetChanged();
			}
			break;
		case R.id.rightButton:
			String rightActionResult = Converter.getInstance().convertForward(owner.orderNote,
			    owner.priceEdit.getText());
			if (!rightActionResult.equals("N/A")) {
				owner.priceEdit.setText(rightActionResult);
				owner.price = rightActionResult;
				owner.adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
