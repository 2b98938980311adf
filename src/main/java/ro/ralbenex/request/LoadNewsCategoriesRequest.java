/*
 * Defines the load-news-categories request with its type, that type's string name and the given
 * handlers; buildParams returns null, so it sends no parameters.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadNewsCategoriesRequest extends ApiRequest {
	public static final String requestName = RequestType.LOAD_NEWS_CATEGORIES.toString();

	public LoadNewsCategoriesRequest(ResponseHandler... responseHandlers) {
		super(RequestType.LOAD_NEWS_CATEGORIES, requestName, responseHandlers);
	}

	@Override
	public Object[] buildParams() {
		return null;
	}
}
