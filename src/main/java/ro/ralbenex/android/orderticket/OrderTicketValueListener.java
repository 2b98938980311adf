/*
 * Handles the left and right buttons beside the quantity, price and limit fields of the order
 * ticket. Quantity steps go through the fragment's static decrease and increase helpers. Price and
 * limit are stepped by Converter, backward or forward, for the ticket's contract, and the result
 * is written to both the field controller and the ticket data. In each case the fragment's preview
 * is refreshed and the new field text returned.
 */
package ro.ralbenex.android.orderticket;

import ro.ralbenex.android.about.Logger;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.components.PriceActionListener;
import ro.ralbenex.util.tools.Converter;

/**
 * Listens to click on the button next to the text fields
 */
class OrderTicketValueListener implements PriceActionListener {

    OrderTicketFragment dialog;
    WeakReference dialogRef;

    public OrderTicketValueListener(OrderTicketFragment dialog) {
        this.dialogRef = new WeakReference(dialog);
        this.dialog = (OrderTicketFragment) dialogRef.get();
    }

    @Override
    public String onLeftAction(int id) {
        // An unknown id returns an empty string, and the preview is still refreshed.
        String fieldValue = "";
        if (id == R.id.quantity_vid) {
            fieldValue = OrderTicketFragment.decreaseQuantity(dialog);
        } else if (id == R.id.price_vid) {

            // The step starts from the text currently shown in the field, not from the value
            // stored in the ticket data.
            fieldValue = Converter.getInstance().convertBackward(dialog.orderTicketData.getContractStr(), dialog.priceController.getText());
            dialog.priceController.setText(fieldValue);
            dialog.orderTicketData.setPriceStr(fieldValue);
            Logger.log("Price Value: " + fieldValue);
        }else if (id == R.id.limit_vid) {
            fieldValue = Converter.getInstance().convertBackward(dialog.orderTicketData.getContractStr(), dialog.limitController.getText());
            dialog.limitController.setText(fieldValue);
            dialog.orderTicketData.setLimitPriceStr(fieldValue);
            Logger.log("Limit Value: " + fieldValue);
        }
        dialog.refreshPreview();
        return fieldValue;
    }

    @Override
    public String onRightAction(int id) {
        String fieldValue = "";
        // Mirrors onLeftAction, using the increasing helper and convertForward.
        if (id == R.id.quantity_vid) {
            fieldValue = OrderTicketFragment.increaseQuantity(dialog);
        } else if (id == R.id.price_vid) {

            fieldValue = Converter.getInstance().convertForward(dialog.orderTicketData.getContractStr(), dialog.priceController.getText());
            dialog.priceController.setText(fieldValue);
            dialog.orderTicketData.setPriceStr(fieldValue);
            Logger.log("Price Value: "+ fieldValue);
        }else if (id == R.id.limit_vid) {
            fieldValue = Converter.getInstance().convertForward(dialog.orderTicketData.getContractStr(), dialog.limitController.getText());
            dialog.limitController.setText(fieldValue);
            dialog.orderTicketData.setLimitPriceStr(fieldValue);
            Logger.log("Limit Value: " + fieldValue);
        }
        dialog.refreshPreview();
        return fieldValue;
    }
}
