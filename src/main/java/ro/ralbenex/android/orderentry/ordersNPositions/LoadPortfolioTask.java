/*
 * Builds a new Portfolio from a full portfolio message, makes it the manager singleton's account,
 * and stores its entries converted to rows through setOrders. A main-thread post then notifies the
 * controller's listeners when connected and visible, and applies and broadcasts a currency code if
 * the message carries one. Back on the loading thread, the orders store is refreshed when order
 * entry is enabled and connected.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderEntry.ordersNPositions.RowModels.RowFactory;
import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.android.order.Portfolio;
import ro.ralbenex.request.OrderRequestDispatcher;

/**
 * Utility class that wraps portfolio loading code.
 */
class LoadPortfolioTask implements Runnable {

    final OrdersNPositionsManager controller;
    private final JSONObject message;

    public LoadPortfolioTask(OrdersNPositionsManager controller, JSONObject message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public void run() {
        // Replaces the whole account, so incremental updates applied to the earlier one are
        // discarded.
        OrdersNPositionsManager.getInstance().account = new Portfolio(message);
        Vector items = RowFactory.convertVector(OrdersNPositionsManager.getInstance()
                .getAccount().getAll());

        OrdersNPositionsManager.setOrders(OrdersNPositionsManager.getInstance(), items);

        CVSApplication.getInstance().getMainHandler().post(() -> {
            if (OrderEntryManager.getInstance().isConnected() && CVSApplication.getInstance().isAppVisible()) {
                // The cast requires listeners to be an ArrayList of AdapterCallbacks; any other
                // element type throws on the main thread.
                for (AdapterCallbacks cb : (ArrayList<AdapterCallbacks>) controller.listeners) {
                    cb.onDataChanged();
                }
            }

            if (this.message.has("CC")) {
                final String currencyCode = this.message.optString("CC");
                OrderEntryManager.getInstance().setCurrencyByCode(currencyCode);
                // propagate currency change in the entire app
                Intent intent = new Intent("ACTION_CURRENCY_CHANGED");
                intent.putExtra("NEW_CURRENCY_ID_KEY", OrderEntryManager.getInstance().getCurrency().getId());
                // The broadcast context comes from the visible activity, so one must exist when
                // this post runs.
                LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
            }
        });

        if (!OrderEntryManager.getInstance().isDisabled()
                && OrderEntryManager.getInstance().isConnected()) {
            // Runs right after posting, so the refresh can start before the listeners have been
            // notified.
            OrderRequestDispatcher.getInstance().getOrdersStore().refresh();
        }

    }

}
