/*
 * Defines the LOAD_OC_SETTINGS request, named by that type's string and sent to the given handlers
 * with no parameters, because buildParams returns null.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadOcSettingsRequest extends ApiRequest {

	public LoadOcSettingsRequest(ResponseHandler... responseHandlers) {
		super(RequestType.LOAD_OC_SETTINGS, requestName, responseHandlers);
	}

	@Override
	public Object[] buildParams() {
		return null;
	}

	public static final String requestName = RequestType.LOAD_OC_SETTINGS.toString();
}
