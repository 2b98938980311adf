/*
 * Row model for an open contract position, coloured with the open position colour and rendered as
 * an HTML fragment.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import android.content.Context;

import androidx.core.content.ContextCompat;

import equotes.cme.android.R;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.order.Position;

/**
 * The list {@link BaseRow} open contract entries.
 */
public class OpenPositionItem extends PositionItem {

    /**
     * Creates a copy of the wrapped position object.
     *
     * @param item the position object to be copied.
     */
    protected OpenPositionItem(Position item) {
        super(item);
    }

    @Override
    protected String getHexColor() {
        String hexColor;
        Context appContext = CVSApplication.getInstance().getApplicationContext();
        hexColor = "#" + Integer.toHexString(ContextCompat.getColor(appContext, R.color.open_pos_color));
        // Drops the two alpha digits after the '#', so opaque 0xFF20A040 turns "#ff20a040" into
        // "#20a040".
        StringBuffer col = new StringBuffer(hexColor).delete(1, 3);
        hexColor = col.toString();
        return hexColor;
    }

    @Override
    public String toString() {
        // Only the side uses the side colour; quantity, contract and price share one font tag in
        // the position colour.
        final String decoratedSide = "<font color=\"" + getSideColor() + "\">" + position.getSide() + "</font> ";
        final String decoratedQuantity = "<font color=\"" + getHexColor() + "\">" + position.getQuantity() + " ";
        final String decoratedContract = position.getContract() + " ";
        final String decoratedPrice = "@ " + position.getPrice() + "</font>";

        // For example side Long, quantity 2, contract X, price 101.5 gives "<font ...>Long</font>
        // <font ...>2 X @ 101.5</font>".
        return decoratedSide + decoratedQuantity + decoratedContract + decoratedPrice;
    }
}
