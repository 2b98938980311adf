/*
 * Row model for one fill, coloured with the fill position colour; each getter returns one field of
 * the wrapped position as written, for example getFillPrice returns the entered-by value.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import android.content.Context;

import androidx.core.content.ContextCompat;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.order.Position;

/**
 * Strategy object for filled order representation.
 */
public class FillItem extends PositionItem {


    protected FillItem(Position item) {
        super(item);
    }

    @Override
    protected String getHexColor() {
        String hexColor;
        Context appContext = CVSApplication.getInstance().getApplicationContext();
        hexColor = "#" + Integer.toHexString(ContextCompat.getColor(appContext, R.color.fill_pos_color));
        // For an opaque colour toHexString gives eight digits, so 0xFF3366CC becomes "#ff3366cc"
        // and deleting indices 1 and 2 drops the alpha pair, leaving "#3366cc".
        StringBuffer col = new StringBuffer(hexColor).delete(1, 3);
        hexColor = col.toString();
        return hexColor;
    }

    public String getFillAccount() {
        return this.position.getAccountNumber();
    }

    /**
     * Returns the raw colour int, unlike getHexColor, which returns the trimmed hex string.
     */
    public int getFillColorValue() {
        return ContextCompat.getColor(CVSApplication.getInstance().getApplicationContext(), R.color.fill_pos_color);

    }

    public String getFillPrice() {
        return this.position.getEnteredBy();
    }

    public String getFillQuantity() {
        return this.position.getFillTime();
    }


    public String getFillTime() {
        return this.position.getStatus();
    }

    public String getFillId() {
        return this.position.getOrderNumber();
    }

    public String getFillSymbol() {
        return this.position.getOrderDate();
    }

    public String getFillStatus() {
        return this.position.getSalesCode();
    }
}
