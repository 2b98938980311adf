package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import android.content.Context;

import androidx.core.content.ContextCompat;

import equotes.cme.android.R;

import java.util.Vector;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.order.NetPosition;
import ro.ralbenex.android.order.Position;

/**
 * Strategy object that wraps a {@link NetPosition}. The net position encloses filled / bought and sold entries.
 */
public class NetPositionItem extends PositionItem {

    // FillItems
    private Vector children;
    private NetPosition portfolio;

    /**
     * Creates a copy of the wrapped position object.
     *
     * @param item the position object to be copied.
     */
    protected NetPositionItem(Position item) {
        // If item is not a NetPosition, the cast failure is logged and both portfolio and children
        // stay null.
        super(item);

        try {
            this.portfolio = (NetPosition) item;
            this.children = new Vector();
        } catch (ClassCastException e) {
            Logger.logException(e, null);
        }

    }

    /**
     * Adds all the given children to the current model object.
     *
     * @param children the list of children rows to append. It is expected all elements to be of kind {@link PositionItem}.
     */
    public void addChildren(Vector children) {

        // Any element that is not a PositionItem stops the loop at that element. The rows already
        // added are kept, and the error is logged.
        try {

            for (BaseRow f : (Vector<BaseRow>) children) {
                this.children.add((PositionItem) f);
            }

        } catch (Exception e) {
            Logger.logException(e, null);
        }

    }

    /**
     * The child vector is cloned, so adding or removing rows in the copy does not affect this
     * item. The rows themselves are shared.
     */
    @Override
    public NetPositionItem copy() {
        NetPositionItem cpy = new NetPositionItem(this.position);
        cpy.children = (Vector) this.children.clone();
        return cpy;
    }

    @Override
    protected String getHexColor() {
        String hexColor;
        Context appContext = CVSApplication.getInstance().getApplicationContext();
        hexColor = "#" + Integer.toHexString(ContextCompat.getColor(appContext, R.color.net_pos_color));
        StringBuffer col = new StringBuffer(hexColor).delete(1, 3);
        hexColor = col.toString();
        return hexColor;
    }

    @Override
    public String getLabel() {
        return this.portfolio.getLastTick();
    }

    /**
     * The net position is looked up again by id. If the number of fills changed, the children are
     * rebuilt from the new fills. Otherwise each existing child refreshes itself in place.
     */
    @Override
    public void refresh() {
        // base model object to be updated after portfolio update notification is received
        this.portfolio = (NetPosition) OrdersNPositionsManager.getInstance().getAccount().findPositionOrFill(this.portfolio.getId());
        this.item = portfolio;

        if (this.portfolio.getFills().size() != this.children.size()) {

            // update children entries when a new fill is recorded
            this.children = RowFactory.convertVector(this.portfolio.getFills());

        } else {

            for (BaseRow row : (Vector<BaseRow>) this.children) {
                row.refresh();
            }
        }

    }

    public Vector getChildren() {
        return children;
    }

    public Vector getChildrenList() {
        return children;
    }

    public void setChildren(Vector children) {
        this.children = children;
    }
}
