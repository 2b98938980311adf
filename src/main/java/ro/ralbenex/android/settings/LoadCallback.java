/*
 * Load result handler shared by every setting. It never reads the data, only posts a notice to the
 * owner's main-thread handler, so listener calls run on that thread. JSON maps to onStarted; a
 * Volley error or a server error maps to onCancelled.
 */
package ro.ralbenex.android.settings;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

public class LoadCallback implements ResponseHandler {

	final AbstractSetting owner;


	protected LoadCallback(AbstractSetting owner) {
		this.owner = owner;
	}


	@Override
	public void onJson(JSONObject json, RequestType type) {
		owner.handler.post(new StartedNotifier(this));
	}


	@Override
	public void onResponse(VolleyError r, RequestType type) {

		owner.handler.post(new ErrorCancelNotifier(this));
	}


	@Override
	public void onError(ServerError error) {
		owner.handler.post(new CancelledNotifier(this));

	}


}
