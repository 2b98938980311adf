/*
 * Handles taps and long presses on the orders and positions list. A tap on a group or child row
 * reads its row model from target's adapter, puts its id and kind into a Bundle and opens
 * OrderDetailFragment. A long press turns the flat list position into a group and child pair,
 * looks the row up in the active Portfolio, and builds a quick-action dialog whose visible rows
 * depend on the item's type. Each button in that dialog is wired to a QuickActionClickListener for
 * that item. host supplies the search field, keyboard and list, and target supplies the adapter,
 * dialog slot and navigation.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.components.BaseDialogFragment;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.BaseRow;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderRow;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.PositionItem;
import ro.ralbenex.android.order.BoughtPosition;
import ro.ralbenex.android.order.LongPosition;
import ro.ralbenex.android.order.NetPosition;
import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.order.OrderStatus;
import ro.ralbenex.android.order.Portfolio;
import ro.ralbenex.android.order.Position;

class PositionClickHandler implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, AdapterView.OnItemLongClickListener {
    final OrdersHost host;
    WeakReference weakTarget;
    /**
     * Read from weakTarget once in the constructor and kept as a plain field; every handler method
     * goes through this field, never through weakTarget.
     */
    final OrdersHost target;

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        this.host.searchEditText.clearFocus();
        this.host.hideKeyboard();
        Object group = this.target.ordersAdapter.getGroup(i);
        StringBuilder append = new StringBuilder("Enter Order/Position Detail - from order/position ");
        append.append(group.toString());
        Logger.log(append.toString(), null, null);
        Bundle bundle = new Bundle();
        bundle.putString("id", ((BaseRow) group).getId());
        if (group instanceof OrderRow) {
            bundle.putString("activity_object", "useOrder");
        } else if (group instanceof PositionItem) {
            bundle.putString("activity_object", "useAposition");
        }
        this.target.openScreenWithArgs(OrderDetailFragment.class, bundle);
        return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int i, long j) {
        Object obj;
        Logger.d("onItemLongClick for one of item from list");
        this.host.searchEditText.clearFocus();
        this.host.hideKeyboard();
        // The long-click index i is a flat list position; it is packed and then unpacked into
        // type, group and child. For example, with no header views and group 0 expanded, flat
        // position 2 is group 0's second child: type 1, group 0, child 1.
        long expandableListPosition = this.host.ordersList.getExpandableListPosition(i);
        int packedPositionType = ExpandableListView.getPackedPositionType(expandableListPosition);
        int packedPositionGroup = ExpandableListView.getPackedPositionGroup(expandableListPosition);
        int packedPositionChild = ExpandableListView.getPackedPositionChild(expandableListPosition);
        // The portfolio resolves the row id to the Order or position that the quick actions work
        // on.
        Portfolio account = OrdersNPositionsManager.getInstance().getAccount();
        // The dialog is stored on target before any early return, so each return below leaves an
        // unshown dialog in target.dialog; QuickActionClickListener dismisses whatever dialog is
        // there when it is clicked.
        this.target.dialog = BaseDialogFragment.create(ErrorCode.GENERIC_DIALOG);
        this.target.dialog.setTitleResource(R.string.id_oc_selectanaction);
        View inflateView = this.target.dialog.inflateView(R.layout.opm_quick_action_dialog);
        // -2 is the negative-button slot, labelled Cancel; the quick actions themselves are rows
        // in the inflated layout.
        this.target.dialog.putButtonLabel(-2, R.string.id_text_cancel);
        TextView textView = (TextView) inflateView.findViewById(R.id.contractTextView);
        TextView textView2 = (TextView) inflateView.findViewById(R.id.opDetailsTextView);
        LinearLayout linearLayout = (LinearLayout) inflateView.findViewById(R.id.layoutOffset);
        LinearLayout linearLayout2 = (LinearLayout) inflateView.findViewById(R.id.layoutReverse);
        LinearLayout linearLayout3 = (LinearLayout) inflateView.findViewById(R.id.layoutCancelOrder);
        LinearLayout linearLayout4 = (LinearLayout) inflateView.findViewById(R.id.layoutCancelReplaceOrder);
        LinearLayout linearLayout5 = (LinearLayout) inflateView.findViewById(R.id.layoutCancelReplaceOrderAtMarket);
        LinearLayout linearLayout6 = (LinearLayout) inflateView.findViewById(R.id.layoutMarkAsReported);
        // Packed type 0 is a group row and 1 is a child row.
        if (packedPositionType == 0) {
            obj = this.target.ordersAdapter.getGroup(packedPositionGroup);
        } else {
            obj = packedPositionType == 1 ? this.target.ordersAdapter.getChild(packedPositionGroup, packedPositionChild) : null;
        }
        // obj is then replaced by the model the row stands for: an OrderRow id resolves to an
        // Order and a PositionItem id to a position or fill. Any other row type ends the handler
        // without showing the dialog.
        String id = ((BaseRow) obj).getId();
        if (obj instanceof OrderRow) {
            obj = account.findOrderById(id);
        } else if (obj instanceof PositionItem) {
            obj = account.findPositionOrFill(id);
        } else {
            return true;
        }
        if (obj instanceof Order) {
            // Canceled orders, orders with a cancel already requested and rejected orders return
            // early with no dialog. Any other order keeps only the cancel, cancel-replace and
            // cancel-replace-at-market rows.
            if (OrderStatus.getInstance().isCanceled((Order) obj) || OrderStatus.getInstance().isCancelRequested((Order) obj) || OrderStatus.getInstance().isRejected((Order) obj)) {
                return true;
            }
            linearLayout.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
            linearLayout6.setVisibility(View.GONE);
            textView.setText(((Order) obj).getContract());
            textView2.setText(((Order) obj).describe());
        } else if (obj instanceof NetPosition) {
            Position position = (Position) obj;
            // A net position whose quantity text is exactly "0" returns early with no dialog.
            if (position.getQuantity().equals("0")) {
                return true;
            }
            // Net, long and bought positions keep the offset and reverse rows and hide the three
            // cancel rows.
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            linearLayout5.setVisibility(View.GONE);
            linearLayout6.setVisibility(View.GONE);
            NetPosition netPosition = (NetPosition) obj;
            // The detail line is side, quantity, contract, " @ ", price and a trailing space. For
            // example, side Buy, quantity 2, contract XYZ and price 10.5 give "Buy 2 XYZ @ 10.5 ".
            StringBuilder sb = new StringBuilder();
            sb.append(netPosition.getSide());
            sb.append(" ");
            sb.append(netPosition.getQuantity());
            sb.append(" ");
            sb.append(netPosition.getContract());
            sb.append(" @ ");
            sb.append(netPosition.getPrice());
            sb.append(" ");
            String sb2 = sb.toString();
            textView.setText(position.getContract());
            textView2.setText(sb2);
        } else if (obj instanceof LongPosition) {
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            linearLayout5.setVisibility(View.GONE);
            linearLayout6.setVisibility(View.GONE);
            LongPosition longPosition = (LongPosition) obj;
            StringBuilder sb3 = new StringBuilder();
            sb3.append(longPosition.getSide());
            sb3.append(" ");
            sb3.append(longPosition.getQuantity());
            sb3.append(" ");
            sb3.append(longPosition.getContract());
            sb3.append(" @ ");
            sb3.append(longPosition.getPrice());
            sb3.append(" ");
            String sb4 = sb3.toString();
            textView.setText(((LongPosition) obj).getContract());
            textView2.setText(sb4);
        } else if (obj instanceof BoughtPosition) {
            linearLayout3.setVisibility(View.GONE);
            linearLayout4.setVisibility(View.GONE);
            linearLayout5.setVisibility(View.GONE);
            // "Mark as reported" stays visible only for unreported fills when fill reporting is enabled
            if (AppConfig.getInstance().isFillReportingEnabled()) {
                // The check ignores case, so a status of "unreported" also keeps the row; any
                // other status hides it.
                if (!((BoughtPosition) obj).getStatus().equalsIgnoreCase("Unreported")) {
                    linearLayout6.setVisibility(View.GONE);
                }
            } else {
                linearLayout6.setVisibility(View.GONE);
            }
            BoughtPosition boughtPosition = (BoughtPosition) obj;
            StringBuilder sb5 = new StringBuilder();
            sb5.append(boughtPosition.getSide());
            sb5.append(" ");
            sb5.append(boughtPosition.getQuantity());
            sb5.append(" ");
            sb5.append(boughtPosition.getContract());
            sb5.append(" @ ");
            sb5.append(boughtPosition.getPrice());
            sb5.append(" ");
            String sb6 = sb5.toString();
            textView.setText(((BoughtPosition) obj).getContract());
            textView2.setText(sb6);
        }
        // Listeners go on all six buttons whatever the item type; only the row visibility set
        // above differs per type. Each listener carries the resolved Order or position, not the
        // row model.
        inflateView.findViewById(R.id.buttonOffset).setOnClickListener(new QuickActionClickListener(this.host, QuickActionType.Offset, obj));
        inflateView.findViewById(R.id.buttonReverse).setOnClickListener(new QuickActionClickListener(this.host, QuickActionType.Reverse, obj));
        inflateView.findViewById(R.id.buttonCancelOrder).setOnClickListener(new QuickActionClickListener(this.host, QuickActionType.Cancel, obj));
        inflateView.findViewById(R.id.buttonCancelReplaceOrder).setOnClickListener(new QuickActionClickListener(this.host, QuickActionType.CancelReplace, obj));
        inflateView.findViewById(R.id.buttonCancelReplaceOrderAtMarket).setOnClickListener(new QuickActionClickListener(this.host, QuickActionType.CancelReplaceAtMarket, obj));
        inflateView.findViewById(R.id.buttonMarkAsReported).setOnClickListener(new QuickActionClickListener(this.host, QuickActionType.MarkAsReported, obj));
        this.target.dialog.showDialog(this.target.getFragmentManager());
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    public PositionClickHandler(OrdersHost ordersHost, OrdersHost ordersHost2) {
        this.host = ordersHost;
        // host and target come in as separate arguments; only target passes through the
        // WeakReference.
        this.weakTarget = new WeakReference(ordersHost2);
        this.target = (OrdersHost) this.weakTarget.get();
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i2, long j) {
        this.host.searchEditText.clearFocus();
        this.host.hideKeyboard();
        Object child = this.target.ordersAdapter.getChild(i, i2);
        StringBuilder append = new StringBuilder("Enter Order/Position Detail - from order/position ");
        append.append(child.toString());
        Logger.logWithStackTrace(append.toString(), Thread.currentThread().getStackTrace());
        Bundle bundle = new Bundle();
        bundle.putString("id", ((BaseRow) child).getId());
        if (child instanceof OrderRow) {
            bundle.putString("activity_object", "useOrder");
        } else if (child instanceof PositionItem) {
            bundle.putString("activity_object", "useAposition");
        }
        this.target.openScreenWithArgs(OrderDetailFragment.class, bundle);
        return true;
    }
}
