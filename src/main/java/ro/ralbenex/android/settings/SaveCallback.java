/*
 * Save result handler shared by every setting. JSON success posts SavedNotifier and a server error
 * posts FailedNotifier, both on the owner's main-thread handler. A Volley error posts nothing.
 */
package ro.ralbenex.android.settings;

import org.json.JSONObject;

import com.android.volley.VolleyError;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;

public class SaveCallback implements ResponseHandler {

	final AbstractSetting owner;


	protected SaveCallback(AbstractSetting owner) {
		this.owner = owner;
	}


	@Override
	public void onJson(JSONObject json, RequestType type) {
		owner.handler.post(new SavedNotifier(this));
	}


	@Override
	public void onResponse(VolleyError r, RequestType type) {

	}


	@Override
	public void onError(ServerError error) {
		owner.handler.post(new FailedNotifier(this));
	}


}
