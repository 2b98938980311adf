/*
 * Request of type REGISTER_QUOTES that sends symbols and exchanges, each converted by
 * ColorUtils.toJsonArray, as two elements of one JSON array.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.util.tools.ColorUtils;

public class RegisterQuotesRequest extends ApiRequest {

	public static final String registerCode = RequestType.REGISTER_QUOTES.toString();
	
	private String[] symbols;
	private String[] exchanges;
	
	public RegisterQuotesRequest(String[] symbols, String[] exchanges, ResponseHandler responseHandler) {
		super(RequestType.REGISTER_QUOTES, registerCode, responseHandler);
		// The arrays are kept by reference, so changes the caller makes before buildParams runs
		// are sent.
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
