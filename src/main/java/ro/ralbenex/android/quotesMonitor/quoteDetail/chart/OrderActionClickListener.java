/*
 * Click handler for the three buttons of the order action dialog on an Html5ChartFragment. Each
 * click logs the button text and dismisses the fragment's actionDialog through DialogManager. It
 * then acts on the fragment's selectedOrder. button1 records a cancel action and shows the cancel
 * confirmation. button2 opens OrderTicketFragment to edit the order. button3 records a
 * cancel-replace-at-market action and shows its confirmation. Every action is tagged as coming
 * from the full chart screen. Any other view id only logs and dismisses.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import equotes.cme.android.R;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;
import ro.ralbenex.android.errors.ErrorCode;
import ro.ralbenex.android.orderticket.OrderActions;
import ro.ralbenex.android.orderticket.OrderTicketFragment;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderActionType;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.OrderEntryAction;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.ScreenAction;
import ro.ralbenex.util.tools.DialogManager;

class OrderActionClickListener implements
		View.OnClickListener {
	final Html5ChartFragment chart;
	WeakReference chartRef;

	OrderActionClickListener(Html5ChartFragment outer, Html5ChartFragment chart) {
		this.chartRef = new WeakReference(chart);
		// Read at once while the caller holds the fragment, and kept strongly in the final field.
		this.chart = (Html5ChartFragment) chartRef.get();
	}

	@Override
	public void onClick(View v) {
		 ScreenAction action = ScreenAction.ACTION_SCREEN_FULL_CHART;
		// Every view this listener is set on must be a Button, because its text is read through a
		// cast.
		Logger.log("Chart orders list action dialog: \nbutton pressed is "+ ((Button) v)
                .getText().toString(), null, null);
		DialogManager.getInstance().sendDismiss(this.chart.actionDialog);

		switch (v.getId()) {

		case R.id.button1:
			Logger.d("OrderActionDialog is showing and user have pressed 'Cancel Order' ");

			// The action is stored on the fragment before the confirmation dialog is shown with
			// the CANCEL_ORDER code.
			this.chart.orderEntryAction = new OrderEntryAction(
					OrderActionType.ACTION_CANCEL_ORDER, action,
					this.chart.selectedOrder);

			this.chart
					.showCancelOrderDialog(ErrorCode.CANCEL_ORDER);

			break;

		case R.id.button2:
			Logger.d("OrderActionDialog is showing and user have pressed 'Cancel Replace Order' ");

			getClass().getName();
			// The edit path records no orderEntryAction. The order id goes to OrderTicketFragment
			// under the key "id".
			OrderActions.editOrder(this.chart.selectedOrder, action);

			Bundle bundleNewOrder = new Bundle();
			bundleNewOrder.putString("id", this.chart.selectedOrder.getOrderId());

			this.chart.openScreenWithArgs(OrderTicketFragment.class,
					bundleNewOrder);

			break;
		case R.id.button3:
			Logger.d("OrderActionDialog is showing and user have pressed 'Cancel Replace at market Order' ");

			// Same pattern as button1, with the cancel-replace action and the
			// CANCEL_AND_REPLACE_AT_MKT code.
			this.chart.orderEntryAction = new OrderEntryAction(
					OrderActionType.ACTION_CANCEL_REPLACE_ORDER,
					action, this.chart.selectedOrder);

			this.chart
					.showCancelOrderDialog(ErrorCode.CANCEL_AND_REPLACE_AT_MKT);

			break;
		}

	}
}
