/*
 * Implements the minus and plus actions of the quantity control on RequestQuoteFragment. Each
 * action parses the owner's quantity field and steps the value. It then writes the result to both
 * the quantity and the display quantity of the owner's contract, and echoes the contract's
 * quantity back into the field. Views other than id_quantity get null.
 */
package ro.ralbenex.android.quote.request;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.PriceActionListener;

/**
 * Quantity control listener.
 */
class QuantityStepper implements PriceActionListener {

    WeakReference ownerRef;
    final RequestQuoteFragment owner;

    @Override
    public String onLeftAction(int viewId) {
        if (viewId == R.id.id_quantity) {
            int quantity = 0;
            try {
                quantity = Integer.parseInt(this.owner.quantityField.getText());
            } catch (Exception e) {
                Logger.logException(e, null);
            }
            if (quantity != 0) {
                quantity--;
                if (quantity < 0) {
                    quantity = 0;
                }
                this.owner.contract.setQuantity(String.valueOf(quantity));
                this.owner.contract.setDisplayQuantity(String.valueOf(quantity));
                this.owner.quantityField.setText(this.owner.contract.getQuantity());
            }
            return String.valueOf(quantity);
        }
        return null;
    }

    @Override
    public String onRightAction(int viewId) {
        if (viewId == R.id.id_quantity) {
            int quantity;
            try {
                quantity = Integer.parseInt(this.owner.quantityField.getText());
            } catch (Exception e) {
                Logger.logException(e, null);
                quantity = -1;
            }
            if (quantity >= -1) {
                quantity++;
            } else if (quantity < -1) {
                quantity = 0;
            }
            this.owner.contract.setQuantity(String.valueOf(quantity));
            this.owner.contract.setDisplayQuantity(String.valueOf(quantity));
            this.owner.quantityField.setText(this.owner.contract.getQuantity());
            return String.valueOf(quantity);
        }
        return null;
    }

    public QuantityStepper(RequestQuoteFragment requestQuoteFragment) {
        this.ownerRef = new WeakReference(requestQuoteFragment);
        this.owner = (RequestQuoteFragment) this.ownerRef.get();
    }
}
