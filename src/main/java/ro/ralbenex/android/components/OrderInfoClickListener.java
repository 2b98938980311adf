/*
 * Click handler for a row's info image: it hands the repriced order to OrderActions.placeOrder
 * with the dialog's actionScreen, dismisses the dialog and navigates to OrderTicketFragment in
 * content_frame.
 */
package ro.ralbenex.android.components;

import android.view.View;

import equotes.cme.android.R;

import ro.ralbenex.android.order.Order;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.ui.MainActivity;
import ro.ralbenex.util.tools.DialogManager;

class OrderInfoClickListener implements View.OnClickListener {
    final Order order;

    @Override
    public void onClick(View v) {
        OrderActions.placeOrder(order, adapter.activity.actionScreen);
        // Dismisses before navigating; the dialog's host activity must be a MainActivity for the
        // cast that follows.
        DialogManager.getInstance().sendDismiss(adapter.activity);
        ((MainActivity) adapter.activity.getActivity()).navigateTo(OrderTicketFragment.class, R.id.content_frame,
                                                                 null, true);
    }

    final CancelOrderAdapter adapter;

    OrderInfoClickListener(CancelOrderAdapter CancelOrderAdapter, Order order) {
        this.adapter = CancelOrderAdapter;
        this.order = order;
    }
}
