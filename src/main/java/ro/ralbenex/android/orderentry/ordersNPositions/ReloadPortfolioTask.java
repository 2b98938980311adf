/*
 * Runs on the main thread after a portfolio update and notifies the update task's controller
 * listeners.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

import ro.ralbenex.android.orderentry.OrderEntryManager;

/**
 * Utility class that wraps portfolio reloading code.
 */
class ReloadPortfolioTask implements Runnable {

    final ApplyPortfolioUpdateTask task;

    ReloadPortfolioTask(ApplyPortfolioUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Skips notification if order entry disconnected while the post was pending.
        if (OrderEntryManager.getInstance().isConnected()) {
            OrdersNPositionsManager.notifyListeners(task.controller);
        }
    }
}
