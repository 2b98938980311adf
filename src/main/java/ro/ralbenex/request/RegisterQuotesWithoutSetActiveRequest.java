/*
 * Uses the same parameter layout as RegisterQuotesRequest, the symbols array then the exchanges
 * array inside one JSON array, but under REGISTER_QUOTES_WITHOUT_SET_ACTIVE and with the handler
 * as the first constructor argument.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.util.tools.ColorUtils;

public class RegisterQuotesWithoutSetActiveRequest extends ApiRequest {

	public static final String registerCode = RequestType.REGISTER_QUOTES_WITHOUT_SET_ACTIVE.toString();
	
	private String[] symbols;
	private String[] exchanges;
	
	public RegisterQuotesWithoutSetActiveRequest(ResponseHandler responseHandler, String[] symbols, String[] exchanges) {
		super(RequestType.REGISTER_QUOTES_WITHOUT_SET_ACTIVE, registerCode, responseHandler);
		// The arrays are stored by reference, not copied, so buildParams sees any later change.
		this.symbols = symbols;
		this.exchanges = exchanges;
	}

	@Override
	public Object[] buildParams() {
		JSONArray jArr = new JSONArray();
		jArr.put(ColorUtils.toJsonArray(symbols));
		jArr.put(ColorUtils.toJsonArray(exchanges));
		return new Object[] { jArr };
	}

}
