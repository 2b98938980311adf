/*
 * Applies each order event in a message's OEV array to the loaded account and passes it to
 * handleOrderStatus, then posts a ReloadFillsTask to the main handler.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.ralbenex.CVSApplication;

/**
 * Utility class that wraps order event parsing code.
 */
class ParseOrderEventsTask implements Runnable {
    final OrdersNPositionsManager controller;
    final JSONObject payload;

    public ParseOrderEventsTask(OrdersNPositionsManager controller, JSONObject payload) {
        this.controller = controller;
        this.payload = payload;
    }

    @Override
    public void run() {
        JSONArray orderEvents = payload.optJSONArray("OEV");

        // A message without an OEV array still posts the reload below.
        if (orderEvents != null) {
            JSONObject orderEvent = null;
            for (int i = 0; i < orderEvents.length(); ++i) {

                orderEvent = orderEvents.optJSONObject(i);
                // An unknown IDE code gives a null event type, which is still passed to
                // applyChange and handleOrderStatus.
                OrderEventType eventType = OrderEventType.fromCode(orderEvent.optString("IDE"));
                OrdersNPositionsManager.getInstance().account.applyChange(eventType, orderEvent);
                OrdersNPositionsManager.handleOrderStatus(OrdersNPositionsManager.getInstance(), eventType, orderEvent);

            }
        }
        CVSApplication.getInstance().getMainHandler().post(new ReloadFillsTask(this));
    }
}
