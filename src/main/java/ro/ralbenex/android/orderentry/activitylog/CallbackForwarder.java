package ro.ralbenex.android.orderentry.activitylog;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

/**
 * Forwards the calls it receives to the callback that is currently set
 * 
 * 
 */
class CallbackForwarder implements ResponseHandler {

	private ResponseHandler delegate;

	/**
	 * JSON is either the initial list of Log records or the new activity log
	 * entries
	 */
	@Override
	public void onJson(JSONObject json, RequestType requestType) {

		// Throws NullPointerException if a response arrives before setDelegate has been called.
		delegate.onJson(json, requestType);
	}

	@Override
	public void onError(ServerError error) {
		delegate.onError(error);
	}

	void setDelegate(ResponseHandler callback) {
		delegate = callback;
	}

	@Override
	public void onResponse(VolleyError info, RequestType type) {
	}

}
