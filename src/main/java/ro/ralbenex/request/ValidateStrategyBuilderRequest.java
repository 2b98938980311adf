/*
 * Asks the server to validate the strategy being built. The only parameter is the JSON form of the
 * shared StrategyManager's legs, read when parameters are built rather than when the request is
 * constructed.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.quote.strategy.StrategyManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class ValidateStrategyBuilderRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.VALIDATE_STRATEGY_BUILDER.toString();


    public ValidateStrategyBuilderRequest(ResponseHandler responseHandler) {
        super(RequestType.VALIDATE_STRATEGY_BUILDER, COMMAND_NAME, responseHandler);
    }

    @Override
    protected Object[] buildParams() {
        return new Object[]{StrategyManager.getInstance().toJsonLegs()};
    }
}
