/*
 * Defines the load-chart-from-server request; requestName is a static constant, so it is already
 * set when the constructor passes it to ApiRequest, and no parameters are built.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadChartFromServerRequest extends ApiRequest {

	public LoadChartFromServerRequest(ResponseHandler... responseHandlers) {
		super(RequestType.LOAD_CHART_FROM_SERVER, requestName, responseHandlers);
	}

	@Override
	protected Object[] buildParams() {
		return null;
	}

	public static final String requestName = RequestType.LOAD_CHART_FROM_SERVER.toString();
}
