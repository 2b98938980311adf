/*
 * Request of type OE_LOGOUT that takes zero or more response handlers and sends no parameters,
 * since buildParams returns null.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class OeLogoutRequest extends ApiRequest {
  public static final String oeLogoutCode = RequestType.OE_LOGOUT.toString();

  public OeLogoutRequest(ResponseHandler ... responseHandlers) {
    super(RequestType.OE_LOGOUT, oeLogoutCode, responseHandlers);
  }

  @Override
  public Object[] buildParams() {
    return null;
  }
}
