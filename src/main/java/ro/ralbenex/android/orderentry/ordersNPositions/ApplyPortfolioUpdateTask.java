/*
 * Applies a portfolio update payload to the loaded account, hands the same payload to
 * applyOrderUpdates, then posts a ReloadPortfolioTask to the main handler so listeners are told
 * afterwards.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import org.json.JSONObject;

import ro.ralbenex.CVSApplication;

class ApplyPortfolioUpdateTask implements Runnable {
    final OrdersNPositionsManager controller;
    private final JSONObject payload;

    public ApplyPortfolioUpdateTask(OrdersNPositionsManager controller, JSONObject payload) {
        this.controller = controller;
        this.payload = payload;
    }

    @Override
    public void run() {

        // Updates that arrive before any portfolio load are dropped, not queued.
        if (controller.account == null) {
            return;
        }

        controller.account.update(payload);

        OrdersNPositionsManager.applyOrderUpdates(controller, payload);

        // reload portfolio UI after update
        CVSApplication.getInstance().getMainHandler().post(new ReloadPortfolioTask(this));
    }

}
