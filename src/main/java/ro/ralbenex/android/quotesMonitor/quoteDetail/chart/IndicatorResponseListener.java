/*
 * Handles the provisioned-indicators response. JSON is applied to the singleton
 * IndicatorRepository's cache through applyQuoteUpdate, and the error and Volley callbacks do
 * nothing.
 */
package ro.ralbenex.android.quotesMonitor.quoteDetail.chart;

import com.android.volley.VolleyError;
import org.json.JSONObject;

import ro.ralbenex.event.ServerError;
import ro.ralbenex.request.RequestType;
import ro.ralbenex.callbacks.ResponseHandler;

class IndicatorResponseListener
	 implements ResponseHandler
{

	IndicatorResponseListener(IndicatorRepository repository, ChartStubB stub) {}

	@Override
	public void onError(ServerError arg0) {}

	@Override
	public void onJson(JSONObject arg0, RequestType arg1) {
		IndicatorRepository
				.applyQuoteUpdate(IndicatorRepository.getInstance(),
						arg0);
	}

	@Override
	public void onResponse(VolleyError arg0, RequestType arg1) {}
}
