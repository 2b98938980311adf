/*
 * Sends two flags, for push and for sound, as JSON booleans inside one array, push first, as the
 * only parameter of a TOGGLE_PUSH_NOTIFICATIONS request.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class TogglePushNotificationsRequest extends ApiRequest {

	public static final String togglePushCode = RequestType.TOGGLE_PUSH_NOTIFICATIONS.toString();
  /**
   * These fields are package-private and not final, so code in this package can change the flags
   * before buildParams reads them.
   */
  boolean enablePush;
  boolean enableSound;
	
	public TogglePushNotificationsRequest(boolean enablePush, boolean enableSound,
			ResponseHandler responseHandler) {
		super(RequestType.TOGGLE_PUSH_NOTIFICATIONS, togglePushCode, new ResponseHandler[] { responseHandler });
		this.enablePush = enablePush;
		this.enableSound = enableSound;
	}

	@Override
	protected Object[] buildParams() {
		JSONArray arr = new JSONArray();
    arr.put(enablePush);
    arr.put(enableSound);

    return new Object[] { arr };
	}

}
