package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;

/**
 * A filtered request is for repeating requests where a response code of 39 should stop the sequence
 * e.g. OEU and OELP
 */
abstract public class FilteredRequest extends RepeatingRequest {
    public FilteredRequest(RequestType type, String code) {
        super(type, code);
    }

    public FilteredRequest(RequestType type, String code, ResponseHandler responseHandler) {
        super(type, code, responseHandler);
    }

    @Override
    protected boolean shouldRepeatOnCode(String code) {
        return super.shouldRepeatOnCode(code) && !"39".equals(code);
    }
}
