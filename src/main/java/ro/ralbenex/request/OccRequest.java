/*
 * Request of type OCC that sends the contract passed to the constructor as its only parameter,
 * together with one response handler.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class OccRequest extends ApiRequest {
  public static final String occCode = RequestType.OCC.toString();
	private String contract;
	
	public OccRequest(String contract, ResponseHandler responseHandler) {
		super(RequestType.OCC, occCode, responseHandler);
		this.contract = contract;
	}

	@Override
	public Object[] buildParams() {
		return new Object[]{contract};
	}

}
