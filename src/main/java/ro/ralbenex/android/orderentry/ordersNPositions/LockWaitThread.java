package ro.ralbenex.android.orderEntry.ordersNPositions;

import java.lang.ref.WeakReference;

import ro.ralbenex.android.about.Logger;

class LockWaitThread extends Thread {
	WeakReference ownerRef;
	OrderPositionsAdapter owner;
	/** Set under rowLock when the flip animation ends, so an end that comes first is not lost. */
	boolean animationEnded;

	public LockWaitThread(OrderPositionsAdapter a) {
		ownerRef = new WeakReference(a);
		this.owner = (OrderPositionsAdapter) this.ownerRef.get();
	}

	@Override								 
	public void run() {
		// wait needs the monitor of rowLock held; this thread blocks until another thread sets
		// animationEnded and calls notify on rowLock.
		synchronized (this.owner.rowLock) {
			try {
				System.out.println("Lock begin...");
					// Row click handling stays disabled until the lock is released or the wait is
					// interrupted.
					this.owner.notifyEnabled=false;
				while (!animationEnded) {
					this.owner.rowLock.wait();
				}
				System.out.println("Lock end...");
				if (this.owner != null) {
					this.owner.notifyEnabled=true;
					this.owner.handler.post(new NotifyAdapterRunnable(this));
				}
			} catch (InterruptedException ex) {
				Logger.logException(ex, null);
				if(owner != null)
					this.owner.notifyEnabled = true;
			}
		}
	}
}
