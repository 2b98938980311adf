/*
 * Carries one caller-supplied strategy string to the server as a request of type
 * ADD_USER_DEFINED_STRATEGY, with its code taken from that enum constant.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class AddUserDefinedStrategyRequest extends ApiRequest{
  public static final String addStrategyCode = RequestType.ADD_USER_DEFINED_STRATEGY.toString();
  private String strategy;

  public AddUserDefinedStrategyRequest(String strategy, ResponseHandler responseHandler) {
    super(RequestType.ADD_USER_DEFINED_STRATEGY, addStrategyCode, responseHandler);
    this.strategy = strategy;
  }

  @Override
  public Object[]  buildParams() {
    // The strategy is sent unchanged as the only parameter.
    return new Object[]{strategy};
  }
}
