/*
 * Calls notifyDataSetChanged on the adapter held by the given LockWaitThread when run.
 */
package ro.ralbenex.android.orderEntry.ordersNPositions;

class NotifyAdapterRunnable implements Runnable {
	final LockWaitThread owner;

	NotifyAdapterRunnable(LockWaitThread lockWaitThread) {
		this.owner = lockWaitThread;
	}

	@Override
	public void run() {
		this.owner.owner.notifyDataSetChanged();
	}
}
