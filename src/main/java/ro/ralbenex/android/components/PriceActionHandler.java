/*
 * Price edit action handler for the replace dialog: the left action converts the edit's price
 * backward and the right one forward through Converter, and a usable result becomes the dialog's
 * price.
 */
package ro.ralbenex.android.components;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.util.tools.Converter;

/**
 * PriceActionHandler
 *
 * Steps the price of the owning dialog when an action of the price edit fires.
 */
class PriceActionHandler implements PriceActionListener {

	final OrderReplaceDialog owner;
	WeakReference ref;

	public PriceActionHandler(OrderReplaceDialog dialog) {
		ref = new WeakReference(dialog);
		owner = (OrderReplaceDialog) ref.get();
	}

	@Override
	public String onLeftAction(int target) {
		String priceActionResult = Converter.getInstance().convertBackward(owner.orderNote,
		    owner.priceEdit.getText());
		// "N/A" means no result and leaves the price as it was; otherwise the rows are refreshed
		// so replace copies rebuild at the new price.
		if (!priceActionResult.equals("N/A")){
			owner.priceEdit.setText(priceActionResult);
			owner.price = priceActionResult;
			owner.adapter.notifyDataSetChanged();
		};
		return null;
	}

	@Override
	public String onRightAction(int target) {
		// Unlike the left action, only the new price edit's id is handled; both actions return
		// null.
		switch (target) {
		case R.id.newPriceEdit:
			String priceActionResult = Converter.getInstance().convertForward(owner.orderNote,
			    owner.priceEdit.getText());
			if (!priceActionResult.equals("N/A")){
				owner.priceEdit.setText(priceActionResult);
				owner.price = priceActionResult;
				owner.adapter.notifyDataSetChanged();
			}
			break;
		}
		return null;
	}
}
