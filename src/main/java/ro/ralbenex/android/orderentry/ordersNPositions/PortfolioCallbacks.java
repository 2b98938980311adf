package ro.ralbenex.android.orderEntry.ordersNPositions;

import android.content.Intent;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.orderEntry.ordersNPositions.filters.FilterManager;
import ro.ralbenex.android.orderentry.OrderEntryManager;

/**
 * Adapter lifecycle hooks for the orders screen; every hook does nothing once the static destroyed
 * flag is set.
 */
class PortfolioCallbacks implements AdapterCallbacks {
    final OrdersHost owner;

    PortfolioCallbacks(OrdersHost ordersHost, OrderEntryEmpty orderEntryEmpty) {
        this.owner = ordersHost;
    }

    @Override
    public void onPause() {
        if (!OrdersHost.destroyed) {
            if (this.owner.groupedAdapter != null) {
                this.owner.groupedAdapter.pause();
            }
            // State is saved only when the screen is not destroyed, even if there is no adapter.
            this.owner.saveState();
        }
    }

    @Override
    public void onStop() {
        if (!OrdersHost.destroyed && this.owner.groupedAdapter != null) {
            this.owner.groupedAdapter.stop();
        }
    }

    @Override
    public void onPortfolioLoaded() {
        if (this.owner.groupedAdapter != null && !OrdersHost.destroyed) {
            // Only a filtered or searched view needs a refresh here, so the new portfolio data
            // gets the filter applied.
            if (FilterManager.getInstance().hasHiddenFilters() || FilterManager.getInstance().hasSearchText()) {
                this.owner.groupedAdapter.refresh();
            }
            if (this.owner.hasOrders() && OrderEntryManager.getInstance().isConnected()) {
                OrdersNPositionsManager.getInstance().refreshAfterReconnect();
            }
            Intent intent = new Intent("ACTION_OE_PORTFOLIO_LOADED");
            // Sent through the visible activity's application context, which must not be null when
            // the portfolio loads.
            b.l.a.d_2.b(CVSApplication.getVisibleActivity().getApplicationContext()).d(intent);
        }
    }
}
