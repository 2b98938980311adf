/*
 * Runs one quick action from the long-press dialog on the order or position the listener was built
 * with. onClick first dismisses the host's dialog. It then either builds an order and hands it
 * straight to the order ticket, or stores an OrderEntryAction in host.oeAction and asks for
 * confirmation. The confirm dialog's Yes button goes to host.itemClickHandler, which acts on that
 * stored action. Cancel-replace skips confirmation and opens the order ticket after
 * OrderActions.editOrder.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.os.Bundle;
import android.view.View;

import equotes.cme.android.R;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderActionType;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderEntryAction;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.ConversionMode;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.Position;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.util.tools.DialogManager;

class QuickActionClickListener implements View.OnClickListener {
    QuickActionType action;
    final OrdersHost host;
    /**
     * The model resolved by PositionClickHandler: a Position for Offset and Reverse, an Order for
     * the three cancel actions, and a BoughtPosition for MarkAsReported. The casts in onClick and
     * showConfirmDialog depend on this pairing.
     */
    Object item;

    public QuickActionClickListener(OrdersHost ordersHost, QuickActionType quickActionType, Object obj) {
        this.host = ordersHost;
        this.action = quickActionType;
        this.item = obj;
    }

    /**
     * Asks for confirmation of host.oeAction; the Yes button hands over to
     * host.itemClickHandler, which reads oeAction.
     */
    private void showConfirmDialog(ErrorCode errorCode) {
        int i;
        BaseDialogFragment create = BaseDialogFragment.create(errorCode);
        StringBuilder sb = new StringBuilder();
        // For the order cases the message is the active account id, the question and the order's
        // description, each on its own line.
        switch (errorCode) {
            case OE_REVERSE:
                i = R.string.id_oe_reverse;
                sb.append(OrderEntryManager.getInstance().getActiveAccountId());
                sb.append("\n");
                sb.append(this.host.getResources().getString(R.string.id_oe_areyousureyouwanttoplace));
                sb.append("\n");
                // oeAction must be set before this is called, or the describe call fails.
                sb.append(this.host.oeAction.getOrder().describe());
                break;
            case OE_OFFSET:
                i = R.string.id_oe_offset;
                sb.append(OrderEntryManager.getInstance().getActiveAccountId());
                sb.append("\n");
                sb.append(this.host.getResources().getString(R.string.id_oe_areyousureyouwanttoplace));
                sb.append("\n");
                sb.append(this.host.oeAction.getOrder().describe());
                break;
            case CANCEL_ORDER:
                i = R.string.id_oe_cancel_order;
                sb.append(OrderEntryManager.getInstance().getActiveAccountId());
                sb.append("\n");
                sb.append(this.host.getResources().getString(R.string.id_oe_areyousureyouwanttocancel));
                sb.append("\n");
                sb.append(this.host.oeAction.getOrder().describe());
                break;
            case CANCEL_AND_REPLACE_AT_MKT:
                i = R.string.id_oe_cancelordermkt;
                sb.append(OrderEntryManager.getInstance().getActiveAccountId());
                sb.append("\n");
                sb.append(this.host.getResources().getString(R.string.id_oe_areyousureyouwanttocancelreplacemkt));
                sb.append("\n");
                sb.append(this.host.oeAction.getOrder().describe());
                break;
            // The question comes first here, then a blank line, the account id followed by ":" and
            // the fill line, such as "Buy 2 XYZ @ 10.5 ". This case reads item, not oeAction.
            case MARK_AS_REPORTED:
                i = R.string.id_oe_markasreported;
                sb.append(this.host.getResources().getString(R.string.id_oe_suremarkreported));
                sb.append("\n\n");
                sb.append(OrderEntryManager.getInstance().getActiveAccountId());
                sb.append(":\n");
                StringBuilder sb2 = new StringBuilder();
                sb2.append(((BoughtPosition) this.item).getSide());
                sb2.append(" ");
                sb2.append(((BoughtPosition) this.item).getQuantity());
                sb2.append(" ");
                sb2.append(((BoughtPosition) this.item).getContract());
                sb2.append(" @ ");
                sb2.append(((BoughtPosition) this.item).getPrice());
                sb2.append(" ");
                sb.append(sb2.toString());
                break;
            default:
                // Any other code gets title id 0 and an empty message.
                i = 0;
                break;
        }
        create.setTitleResource(i);
        create.setMessage(sb.toString());
        // -1 is the positive-button slot; only Yes gets a handler, while No gets just a label.
        create.setButton(-1, R.string.id_text_yes, this.host.itemClickHandler);
        create.putButtonLabel(-2, R.string.id_text_no);
        DialogManager.getInstance().sendShow(create);
        Logger.d(errorCode + " dialog is showing ");
    }

    @Override
    public void onClick(View view) {
        OrderActionType orderActionType = OrderActionType.ACTION_PLACE_ORDER;
        ScreenAction screenAction = ScreenAction.ACTION_SCREEN_ORDERS_N_POSITIONS;
        // The long-press dialog is closed before any branch runs, including the branches that open
        // a confirm dialog.
        if (this.host.dialog != null) {
            this.host.dialog.dismissSafely();
        }
        // 0 or previewOrder means the offset/reverse order is confirmed in a dialog instead of the order ticket
        int i = PrefsStore.getNamed("otOffsetReverseSettings").getInt("orderTicketOffsetReverseSettings", R.id.showOT);
        Bundle bundle = new Bundle();
        // Only the direct Offset and Reverse paths pass this bundle to the ticket.
        bundle.putBoolean("canEditSideAndContract", false);
        switch (this.action) {
            case Offset:
                Logger.d("Quick OPM Action (Offset): ");
                // The order is built from the position in OFFSET mode, then given the position's
                // last tick as its limit type and the position's account number.
                Order order = ((Position) this.item).toOrder(ConversionMode.OFFSET);
                order.setLimitType(((Position) this.item).getLastTick());
                order.setAccount(((Position) this.item).getAccountNumber());
                // Confirm path: the order waits in host.oeAction as a place-order action until Yes
                // is pressed. Direct path: OrderActions.submitOrder is called and the ticket
                // opens.
                if (i == 0 || i == R.id.previewOrder) {
                    this.host.oeAction = new OrderEntryAction(orderActionType, screenAction, order);
                    showConfirmDialog(ErrorCode.OE_OFFSET);
                    return;
                } else {
                    OrderActions.submitOrder(order, screenAction);
                    this.host.openScreenWithArgs(OrderTicketFragment.class, bundle);
                    return;
                }
            case Reverse:
                Logger.d("Quick OPM Action (Reverse):");
                // Same steps as Offset, but in REVERSE mode and with the reverse confirm dialog.
                Order order2 = ((Position) this.item).toOrder(ConversionMode.REVERSE);
                order2.setLimitType(((Position) this.item).getLastTick());
                order2.setAccount(((Position) this.item).getAccountNumber());
                if (i == 0 || i == R.id.previewOrder) {
                    this.host.oeAction = new OrderEntryAction(orderActionType, screenAction, order2);
                    showConfirmDialog(ErrorCode.OE_REVERSE);
                    return;
                } else {
                    OrderActions.submitOrder(order2, screenAction);
                    this.host.openScreenWithArgs(OrderTicketFragment.class, bundle);
                    return;
                }
            case Cancel:
                Logger.d("Quick OPM Action (Cancel):");
                // Cancel always asks for confirmation, whatever the setting.
                this.host.oeAction = new OrderEntryAction(OrderActionType.ACTION_CANCEL_ORDER, screenAction, (Order) this.item);
                showConfirmDialog(ErrorCode.CANCEL_ORDER);
                return;
            case CancelReplace:
                Logger.d("Quick OPM Action (CancelReplace):");
                // Cancel-replace never asks for confirmation and sets no oeAction;
                // OrderActions.editOrder is called first, then the ticket opens with bundle2.
                Order order3 = (Order) this.item;
                getClass().getName();
                OrderActions.editOrder(order3, screenAction);
                Bundle bundle2 = new Bundle();
                // bundle2 names the object kind and its id: the position id for a Position, the
                // order id otherwise.
                bundle2.putString("activity_object", this.item instanceof Position ? "useAposition" : "useOrder");
                bundle2.putString("id", this.item instanceof Position ? ((Position) this.item).getId() : ((Order) this.item).getOrderId());
                this.host.openScreenWithArgs(OrderTicketFragment.class, bundle2);
                return;
            case CancelReplaceAtMarket:
                Logger.d("Quick OPM Action (CancelReplaceAtMarket):");
                // Stored as a cancel-replace action and confirmed with the at-market dialog.
                this.host.oeAction = new OrderEntryAction(OrderActionType.ACTION_CANCEL_REPLACE_ORDER, screenAction, (Order) this.item);
                showConfirmDialog(ErrorCode.CANCEL_AND_REPLACE_AT_MKT);
                return;
            case MarkAsReported:
                Logger.d("Quick OPM Action (CancelReplaceAtMarket):");
                // The fill is stored as a mark-as-reported action; the dialog text itself is built
                // from item.
                this.host.oeAction = new OrderEntryAction(OrderActionType.ACTION_MARK_FILL_AS_REPORTED, screenAction, (BoughtPosition) this.item);
                showConfirmDialog(ErrorCode.MARK_AS_REPORTED);
                return;
            default:
                return;
        }
    }
}
