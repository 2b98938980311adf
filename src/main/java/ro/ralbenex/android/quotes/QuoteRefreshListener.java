/*
 * Refreshes the quote list shown on the host fragment whenever a JSON response arrives; the error
 * and response callbacks do nothing.
 */
package ro.ralbenex.android.quotes;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ro.ralbenex.android.quotes.rows.QuoteAdapter;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

class QuoteRefreshListener implements ResponseHandler {

	private final QuotesMonitorFragment hostFragment;
	
	@Override
	public void onJson(JSONObject json, RequestType type) {
		// Nothing is refreshed until the host's view pager exists. After that, only the current
		// page's adapter is notified, with a full data-set change.
		if (this.hostFragment.viewPager != null) {
			RecyclerView recycler = QuotesMonitorFragment.getCurrentRecyclerView(this.hostFragment);
			if (recycler != null) {
				QuoteAdapter adapter = (QuoteAdapter) recycler.getAdapter();
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResponse(com.android.volley.VolleyError requestInfo, RequestType type) {
	}
	
	QuoteRefreshListener(QuotesMonitorFragment host) {
		WeakReference ref = new WeakReference(host);
		this.hostFragment = (QuotesMonitorFragment) ref.get();
	}
	
	@Override
	public void onError(ServerError error) {
	}
}
