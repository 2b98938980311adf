/*
 * Request of type LOGOUT with no parameters, accepting zero or more response handlers that are
 * handed to ApiRequest as given.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LogoutRequest extends ApiRequest {

	public static final String logoutCode = RequestType.LOGOUT.toString();
	
	public LogoutRequest(ResponseHandler... responseHandlers) {
		super(RequestType.LOGOUT, logoutCode, responseHandlers);
	}

	@Override
	public Object[] buildParams() {
		return null;
	}

}
