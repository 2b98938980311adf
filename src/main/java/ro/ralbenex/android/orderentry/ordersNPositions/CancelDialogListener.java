/*
 * Handles the answer to an order-entry confirmation dialog. The ErrorCode passed with the click
 * picks the action, and only the positive button triggers it; any other button is just logged.
 * Every action reads the current order or fill position from the owner's oeAction and hands it to
 * OrderActions, along with the orders-and-positions screen tag. Because oeAction is read at click
 * time, it must hold the object the dialog asked about when the button is pressed.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.CurrencyClickListener;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderticket.OrderActions;

/*package*/ class CancelDialogListener implements CurrencyClickListener
{
    /**
     * Weak reference to the host; it is read only once, in the constructor.
     */
    WeakReference<OrdersHost> ownerRef;
    /**
     * The host read from ownerRef at construction; the click handler works through this reference
     * rather than ownerRef.
     */
    final OrdersHost owner;

    public CancelDialogListener(OrdersHost owner)
    {
        super();
        this.ownerRef = new WeakReference<>(owner);
        this.owner = ownerRef.get();
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    @Override
    public void onCurrencyClick(DialogInterface dialog,
                                int which,
                                ErrorCode code)
    {
        ScreenAction actionScreen =
            ScreenAction.ACTION_SCREEN_ORDERS_N_POSITIONS;

        // A null code makes the enum switch throw NullPointerException; codes with no case fall to
        // default and do nothing.
        switch (code)
        {
            // Offset and reverse confirm the same way: the owner's current order is sent back
            // through modifyOrder.
            case OE_OFFSET:
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    Logger.logEvent("User pressed OK in SHOW_DIALOG_OFFSET dialog.",
                             null, CancelDialogListener.class);
                    OrderActions.modifyOrder(owner.oeAction.getOrder(),
                                        actionScreen);
                }
                else
                {
                    Logger.logEvent("User pressed NO in SHOW_DIALOG_OFFSET dialog.",
                             null, CancelDialogListener.class);
                }
                break;

            case OE_REVERSE:
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    Logger.logEvent("User pressed OK in SHOW_DIALOG_REVERSE dialog.",
                             null, CancelDialogListener.class);
                    OrderActions.modifyOrder(owner.oeAction.getOrder(),
                                        actionScreen);
                }
                else
                {
                    Logger.logEvent("User pressed NO in SHOW_DIALOG_REVERSE dialog.",
                             null, CancelDialogListener.class);
                }
                break;

            // Confirming here acts on the fill position rather than the order, via submitRequest.
            case MARK_AS_REPORTED:
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    Logger.logEvent("User pressed OK in SHOW_DIALOG_MARK_AS_REPORTED dialog.",
                        null, CancelDialogListener.class);
                    OrderActions.submitRequest(owner.oeAction.getFillPosition(),
                        actionScreen);
                }
                else
                {
                    Logger.logEvent("User pressed NO in SHOW_DIALOG_MARK_AS_REPORTED dialog.",
                        null, CancelDialogListener.class);
                }
                break;

            case CANCEL_ORDER:
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    Logger.logEvent("User pressed OK in SHOW_DIALOG_CANCEL_ORDER dialog.",
                             null, CancelDialogListener.class);
                    // The cancel is sent by order id, not by passing the order object.
                    OrderActions.cancelOrderById(owner.oeAction.getOrder().getOrderId(),
                                            actionScreen);
                }
                else
                {
                    Logger.logEvent("User pressed NO in SHOW_DIALOG_CANCEL_ORDER dialog.",
                             null, CancelDialogListener.class);
                }
                break;

            case CANCEL_AND_REPLACE_AT_MKT:
                if (which == DialogInterface.BUTTON_POSITIVE)
                {
                    Logger.logEvent("User pressed OK in SHOW_DIALOG_CANCEL_REPLACE_ORDER_AT_MKT dialog.",
                             null, CancelDialogListener.class);
                    // Replacing at market is requested by order id and also needs the order's
                    // account, both read from the same current order.
                    OrderActions.placeOrderById(owner.oeAction.getOrder().getOrderId(),
                                           actionScreen,
                                           owner.oeAction.getOrder().getAccount());
                }
                else
                {
                    Logger.logEvent("User pressed NO in SHOW_DIALOG_CANCEL_AND_REPLACE dialog.",
                             null, CancelDialogListener.class);
                }
                break;
            default:
                break;
        }
    }

}
