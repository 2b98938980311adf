/*
 * Filtered repeating request of type OEU with one handler and no parameters.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;

public class OeuRequest extends FilteredRequest {
	
	public static final String oeuCode = RequestType.OEU.toString();
	
	public OeuRequest(ResponseHandler responseHandler) {
		super(RequestType.OEU, oeuCode, responseHandler);
	}

	@Override
	protected Object[] buildParams() {
		return null;
	}

}
