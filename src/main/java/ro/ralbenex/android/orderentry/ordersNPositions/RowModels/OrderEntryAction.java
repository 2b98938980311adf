package ro.ralbenex.android.orderEntry.ordersNPositions.RowModels;

import android.os.Parcel;
import android.os.Parcelable;

import ro.ralbenex.android.orderEntry.ordersNPositions.OrdersNPositionsManager;
import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.Order;

/**
 * Container class that holds the description of an OE related action.
 */
public class OrderEntryAction implements Parcelable {

    private OrderActionType actionType;
    private ScreenAction screenAction;
    private Order order;
    private BoughtPosition fillPosition;

    /**
     * Creates a parcelable object with information useful for order entry contextual actions.
     *
     * @param actionType   one of the supported actions.
     * @param screenAction the screen that initiates the order entry action.
     */
    public OrderEntryAction(OrderActionType actionType, ScreenAction screenAction) {
        this.actionType = actionType;
        this.order = null;
        this.screenAction = screenAction;
    }

    /**
     * Creates a parcelable object with information useful for order entry contextual actions.
     *
     * @param actionType   one of the supported actions.
     * @param screenAction the screen that initiates the order entry action.
     * @param order        order on which action is executed.
     */
    public OrderEntryAction(OrderActionType actionType, ScreenAction screenAction, Order order) {
        this.actionType = actionType;
        this.order = order;
        this.screenAction = screenAction;
    }

    /**
     * Creates a parcelable object with information useful for order entry contextual actions.
     *
     * @param actionType   one of the supported actions.
     * @param screenAction the screen that initiates the order entry action.
     * @param fillPosition position on which action is executed.
     */
    public OrderEntryAction(OrderActionType actionType, ScreenAction screenAction, BoughtPosition fillPosition) {
        this.actionType = actionType;
        this.fillPosition = fillPosition;
        this.screenAction = screenAction;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: action name, screen name, then the
     * coded id. Only the id is parcelled, so the order or fill is found again in the current
     * portfolio. It stays null if it is no longer there. Any failure is printed and leaves the
     * remaining fields null.
     */
    public OrderEntryAction(Parcel in) {
        try {

            String actionName = in.readString();
            if (actionName != null &&
                    !actionName.equals("")) {
                this.actionType = Enum.valueOf(OrderActionType.class, actionName);
            }

            actionName = in.readString();
            if (actionName != null &&
                    !actionName.equals("")) {
                this.screenAction = Enum.valueOf(ScreenAction.class, actionName);
            }

            String idCodedSource = in.readString();
            if (idCodedSource != null &&
                    !idCodedSource.equals("")) {

                if (idCodedSource.contains("order - ")) {
                    // Length of the "order - " prefix. For example, "order - 123" gives the id
                    // "123".
                    int orderIdLeniency = 8;
                    idCodedSource = idCodedSource.substring(orderIdLeniency);

                    // attempt to find the 'model pointer' back in the portfolio
                    this.order = OrdersNPositionsManager.getInstance().getAccount().findOrderById(idCodedSource);

                } else if (idCodedSource.contains("fill - ")) {

                    // Length of the "fill - " prefix. For example, "fill - 45" gives "45".
                    int fillIdLeniency = 7;
                    idCodedSource = idCodedSource.substring(fillIdLeniency);

                    // attempt to find the 'model pointer' back in the portfolio
                    this.fillPosition = (BoughtPosition) OrdersNPositionsManager.getInstance().getAccount().findPositionOrFill(idCodedSource);
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled by the Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public OrderActionType getActionType() {
        return actionType;
    }

    public ScreenAction getScreenAction() {
        return screenAction;
    }

    public Order getOrder() {
        return order;
    }

    public BoughtPosition getFillPosition() {
        return fillPosition;
    }

    @Override
    public String toString() {
        return "OEAction{" +
                "action=" + actionType +
                ", screenAction=" + screenAction +
                ", order=" + order +
                ", fillPosition=" + fillPosition +
                '}';
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or PARCELABLE_WRITE_RETURN_VALUE.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum names are written, not the toString labels, so Enum.valueOf can restore them.
        dest.writeString(this.actionType.name());
        dest.writeString(this.screenAction.name());

        // An empty string marks an action with neither an order nor a fill. An order takes
        // precedence over a fill when both are set.
        String idCodedSource = "";

        if (this.order != null) {
            idCodedSource = "order - " + this.order.getOrderId();
        } else if (this.fillPosition != null) {
            idCodedSource = "fill - " + this.fillPosition.getId();
        }

        dest.writeString(idCodedSource);


    }

    public static final Parcelable.Creator<OrderEntryAction> CREATOR = new ActionParcelCreator();


}
