package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderEntry.ordersNPositions.filters.FilterManager;
import ro.ralbenex.android.orderentry.OrderEntryManager;

/**
 * Portfolio callbacks of the orders screen, passed on to its adapter; every hook does nothing once the static destroyed
 * flag is set.
 */
class PortfolioCallbacks implements AdapterCallbacks {
    final OrdersHost owner;

    PortfolioCallbacks(OrdersHost ordersHost, OrderEntryEmpty orderEntryEmpty) {
        this.owner = ordersHost;
    }

    @Override
    public void onOrdersChanged() {
        if (!OrdersHost.destroyed) {
            if (this.owner.ordersAdapter != null) {
                this.owner.ordersAdapter.onDataChanged();
            }
            // The header is repainted only when the screen is not destroyed, even if there is no adapter.
            this.owner.updateHeader();
        }
    }

    @Override
    public void onMessagesReceived() {
        if (!OrdersHost.destroyed && this.owner.ordersAdapter != null) {
            this.owner.ordersAdapter.onOrdersChanged();
        }
    }

    @Override
    public void onDataChanged() {
        if (this.owner.ordersAdapter != null && !OrdersHost.destroyed) {
            // Only a filtered or searched view needs a refresh here, so the new portfolio data
            // gets the filter applied.
            if (FilterManager.getInstance().hasHiddenFilters() || FilterManager.getInstance().hasSearchText()) {
                this.owner.ordersAdapter.startRefreshTask();
            }
            if (this.owner.isResumed() && OrderEntryManager.getInstance().isConnected()) {
                OrdersNPositionsManager.getInstance().refreshAfterReconnect();
            }
            Intent intent = new Intent("ACTION_OE_PORTFOLIO_LOADED");
            // Sent through the visible activity's application context, which must not be null when
            // the portfolio loads.
            LocalBroadcastManager.getInstance(CVSApplication.getVisibleActivity().getApplicationContext()).sendBroadcast(intent);
        }
    }
}
