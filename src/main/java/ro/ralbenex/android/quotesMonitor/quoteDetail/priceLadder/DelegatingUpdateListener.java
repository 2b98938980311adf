/*
 * Forwards JSON responses from a request to whichever handler was last set as its delegate; Volley
 * responses and server errors are dropped, and so is JSON that arrives while no delegate is set.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.priceLadder;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ro.ralbenex.request.RequestType;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.callbacks.ResponseHandler;

/** A {@link ResponseHandler} implementation that delegates JSON responses to a concrete listener.
 */
class DelegatingUpdateListener implements ResponseHandler {
	
	/**
	 * Null until setDelegate is first called; each call replaces the previous handler, so only one
	 * handler receives JSON at a time.
	 */
	private  ResponseHandler delegate;
	
	DelegatingUpdateListener(final PriceLadderManager m, PriceLadderToken owner){
	}

	@Override
	public void onResponse(VolleyError info, RequestType type) { }

	@Override
	public void onError(ServerError error) { }

	@Override
	public void onJson(JSONObject rootJson, RequestType type) {
		if(delegate != null) {
			delegate.onJson(rootJson, type);
		}
	}
	
	public void setDelegate(ResponseHandler h) {
		this.delegate = h;
	}

}
