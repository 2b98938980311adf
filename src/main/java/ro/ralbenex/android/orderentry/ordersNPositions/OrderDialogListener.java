/*
 * Handles button presses on the orders and positions screen's confirmation dialogs. The caller
 * stores an OrderEntryAction through setOrderAction before the dialog is answered; onCurrencyClick
 * then uses the dialog's ErrorCode to choose which request to send for that action's order or
 * fill, logs the choice, and on the positive button closes the screen with onBackPressed. Any
 * other button only logs, and the plain onClick callback does nothing.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.content.DialogInterface;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.CurrencyClickListener;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderEntryAction;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.ui.MainActivity;

/**
 * Orders and positions screen modal dialog buttons listener.
 */
 class OrderDialogListener implements CurrencyClickListener {
    /**
     * Target of the confirmed action; null until setOrderAction runs, and every positive-button
     * branch dereferences it.
     */
    private OrderEntryAction orderAction;
    OrderDialogListener() {
    }

    @Override
    public void onCurrencyClick(DialogInterface dialog, int which,  ErrorCode errorCode) {

        // Every request sent from here is tagged as coming from the orders and positions screen.
        final ScreenAction screenAction = ScreenAction.ACTION_SCREEN_ORDERS_N_POSITIONS;
        final MainActivity activity = CVSApplication.getVisibleActivity();

        String message;

        // Error codes outside these five cases fall through the switch and do nothing.
        switch (errorCode) {

            case OE_REVERSE:

                // Any button other than BUTTON_POSITIVE, negative or neutral, is treated as a
                // refusal.
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    Logger.log("User pressed OK in SHOW_DIALOG_REVERSE dialog.", null, OrderDialogListener.class);
                    // Reverse and offset send the same modifyOrder call; only their log text
                    // differs.
                    OrderActions.modifyOrder(orderAction.getOrder(), screenAction);
                    // The activity was read when the click arrived, so this pops whatever screen
                    // is visible at that moment.
                    activity.onBackPressed();

                } else {
                   message = "User pressed NO in SHOW_DIALOG_REVERSE dialog.";
                    Logger.log(message, null, OrderDialogListener.class);
                }

                break;

            case OE_OFFSET:

                if (DialogInterface.BUTTON_POSITIVE == which) {
                   message = "User pressed OK in SHOW_DIALOG_OFFSET dialog.";
                    Logger.log(message, null, OrderDialogListener.class);
                    OrderActions.modifyOrder(orderAction.getOrder(), screenAction);
                    activity.onBackPressed();

                } else {
                   message = "User pressed NO in SHOW_DIALOG_OFFSET dialog.";
                    Logger.log(message, null, OrderDialogListener.class);
                }

                break;

            case MARK_AS_REPORTED:

                if (DialogInterface.BUTTON_POSITIVE == which) {
                   message = "User pressed OK in SHOW_DIALOG_MARK_AS_REPORTED dialog.";
                    Logger.log(message, null, OrderDialogListener.class);
                    // Works on the fill position rather than an order, so the action must have
                    // been built with a BoughtPosition.
                    OrderActions.submitRequest(orderAction.getFillPosition(), screenAction);
                    activity.onBackPressed();

                } else {
                   message = "User pressed NO in SHOW_DIALOG_MARK_AS_REPORTED dialog.";
                    Logger.log(message, null, OrderDialogListener.class);
                }

                break;

            case CANCEL_ORDER:

                // cancel the working order
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    Logger.log("User pressed OK in SHOW_DIALOG_CANCEL_ORDER dialog.", null, OrderDialogListener.class);
                    // Cancel sends only the order id, while cancel-and-replace below also passes
                    // the order's account.
                    OrderActions.cancelOrderById(orderAction.getOrder().getOrderId(), screenAction);
                    activity.onBackPressed();

                } else {
                   message = "User pressed NO in SHOW_DIALOG_CANCEL_ORDER dialog.";
                    Logger.log(message, null, OrderDialogListener.class);
                }

                break;

            case CANCEL_AND_REPLACE_AT_MKT:

                // cancel and replace current order at market price
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    Logger.log("User pressed OK in SHOW_DIALOG_CANCEL_REPLACE_ORDER_AT_MKT dialog.", null, OrderDialogListener.class);
                    OrderActions.placeOrderById(orderAction.getOrder().getOrderId(), screenAction, orderAction.getOrder().getAccount());
                    activity.onBackPressed();

                } else {
                   message = "User pressed NO in SHOW_DIALOG_CANCEL_AND_REPLACE dialog.";
                    Logger.log(message, null, OrderDialogListener.class);
                }

                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * Must run before the dialog is answered; a later call retargets all following clicks.
     */
    void setOrderAction( OrderEntryAction orderAction) {
        this.orderAction = orderAction;
    }
}
