/*
 * Request of type LOAD_PROVISIONED_INDICATORS whose variable list of response handlers is passed
 * unchanged to ApiRequest; buildParams returns null, so it carries no parameters.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadProvisionedIndicatorsRequest extends ApiRequest {
  public static final String loadProvisionedIndicatorsCode = RequestType.LOAD_PROVISIONED_INDICATORS.toString();

  public LoadProvisionedIndicatorsRequest(ResponseHandler... responseHandler) {
    super(RequestType.LOAD_PROVISIONED_INDICATORS, loadProvisionedIndicatorsCode, responseHandler);
  }

  @Override
  protected Object[] buildParams() {
    return null;
  }
}
