/*
 * Defines the load-news-body request, which passes its type, name and handlers to ApiRequest and
 * sends one parameter, the news body id given to the constructor.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadNewsBodyRequest extends ApiRequest {
    public static final String requestName = RequestType.LOAD_NEWS_BODY.toString();

    private String newsBodyId;

    public LoadNewsBodyRequest(String newsBid, ResponseHandler... responseHandlers) {
        super(RequestType.LOAD_NEWS_BODY, requestName, responseHandlers);
        newsBodyId = newsBid;
    }

    @Override
    public Object[] buildParams() {
        return new Object[]{newsBodyId};
    }
}
