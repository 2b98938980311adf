package ro.ralbenex.android.orderEntry.ordersNPositions;

import ro.ralbenex.android.orderentry.OrderEntryManager;

/**
 * Utility class that wraps the handling of parsed order events on the main thread.
 */
class ReloadFillsTask implements Runnable {
    final ParseOrderEventsTask task;

    ReloadFillsTask(ParseOrderEventsTask task) {
        this.task = task;
    }

    /**
     * Runs on the main thread after the events are parsed. It does nothing if the user
     * disconnected in the meantime.
     */
    @Override
    public void run() {
        if (OrderEntryManager.getInstance().isConnected()) {
            OrdersNPositionsManager.handleNotifications(task.controller, task.payload);
        }
    }
}
