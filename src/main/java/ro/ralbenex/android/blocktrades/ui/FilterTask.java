/*
 * Filters the trades vector given to execute on a background thread. onPostExecute runs on the
 * main thread and stores the result on the manager.
 */
package ro.ralbenex.android.blocktrades.ui;

import android.os.AsyncTask;

import java.util.Vector;

import ro.ralbenex.request.RequestType;

/**
 * Keeps the trades that pass the exchange and quantity filters, then publishes them as the cached
 * list and tells the observers (with a null JSON) that the list changed.
 */
class FilterTask extends AsyncTask<Vector, Void, Vector> {
	final BlockTradesManager manager;

	FilterTask(BlockTradesManager manager, Object unused) {
		this.manager = manager;
	}

	@Override
	protected Vector doInBackground(Vector... blocks) {
		Vector result = new Vector();
		// Only the first vector argument is read. A cancelled task stops early, and AsyncTask then
		// skips onPostExecute, so a partial list is never stored.
		for (Object item : blocks[0]) {
			if (isCancelled()) {
				break;
			}
			if (manager.isBlockEnabled((BlockTrade) item)) {
				result.add(item);
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Vector result) {
		// The swap happens under the manager's monitor, the same one its other synchronized code
		// uses. ready and the null notice follow it.
		synchronized (manager) {
			manager.cachedList = result;
		}
		manager.ready = true;
		((TradeMessageHandler) manager.getResponseHandler()).notifyObservers(null, RequestType.GET_BLOCK_TRADES);
	}
}
