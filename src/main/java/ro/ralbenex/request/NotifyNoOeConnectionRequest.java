/*
 * Request of type NOTIFY_NO_OE_CONNECTION with no parameters; the one handler given to the
 * constructor is wrapped in a one-element array before reaching ApiRequest.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class NotifyNoOeConnectionRequest extends ApiRequest {
  public static final String notifyCode = RequestType.NOTIFY_NO_OE_CONNECTION.toString();
	public NotifyNoOeConnectionRequest(ResponseHandler responseHandler) {
		super(RequestType.NOTIFY_NO_OE_CONNECTION, notifyCode, new ResponseHandler[] { responseHandler });
	}

	@Override
	public Object[] buildParams() {
		return null;
	}

}
