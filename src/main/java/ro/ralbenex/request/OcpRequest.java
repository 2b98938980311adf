/*
 * Request of type OCP carrying one contract string, sent unchanged as the sole parameter, and a
 * single response handler.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class OcpRequest extends ApiRequest {

  public static final String ocpCode = RequestType.OCP.toString();
	private String contract;
	
	public OcpRequest(String contract, ResponseHandler responseHandler) {
		super(RequestType.OCP, ocpCode, responseHandler);
		this.contract = contract;
	}

	@Override
	protected Object[] buildParams() {
		return new Object[] { contract };
	}

}
