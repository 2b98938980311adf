package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.LongPosition;
import ro.ralbenex.android.order.NetPosition;
import ro.ralbenex.android.order.Position;

/**
 * The base {@link BaseRow row} for net, long or short, and fill positions.
 */
public class PositionItem extends BaseRow {

    protected Position position;

    /**
     * Buy colour for "Net Long", "Long" or "Bought" sides, compared ignoring case. Any other side
     * of those types gets the sell colour. Other position types get an empty string.
     */
    protected String getSideColor() {
        if (item instanceof NetPosition) {
            NetPosition pos = (NetPosition) item;

            if (pos.getSide().equalsIgnoreCase("Net Long")) {
                return buyColor;
            } else {
                return sellColor;
            }

        } else if (item instanceof LongPosition) {
            LongPosition p = (LongPosition) item;

            if (p.getSide().equalsIgnoreCase("Long")) {
                return buyColor;
            } else {
                return sellColor;
            }

        } else if (item instanceof BoughtPosition) {
            BoughtPosition p = (BoughtPosition) item;

            if (p.getSide().equalsIgnoreCase("Bought")) {
                return buyColor;
            } else {
                return sellColor;
            }

        } else {
            return "";
        }
    }

    /**
     * Creates a copy of the wrapped position object.
     *
     * @param item the position object to be copied.
     */
    protected PositionItem(Position item) {
        super(item);
        this.position = item;
    }

    /**
     * Swaps in the portfolio's current object with the same id. item and position are kept pointing
     * at the same object.
     */
    @Override
    public void refresh() {
        // should retrieve the model object by identifier from the portfolio
        this.position = OrdersNPositionsManager.getInstance().getAccount().findPositionOrFill(position.getId());
        this.item = this.position;
    }


    public Position getPosition() {
        return position;
    }

    public String getDisplayName() {
        return position.getProfitLoss();
    }

    @Override
    public String toString() {
        // Builds HTML markup. The quantity, contract and price share one font tag, closed after
        // the price.
        String side = "<font color=\"" + getSideColor() + "\">" + position.getSide() + "</font> ";
        String decorQty = "<font color=\"" + getHexColor() + "\">" + position.getQuantity() + " ";
        String decorContract = position.getContract() + " ";
        String decorPrice = position.getPrice() + "</font>";

        return side + decorQty + decorContract + "@ " + decorPrice;
    }

}
