/*
 * Request of type LOAD_QM_SETTINGS without parameters; QuoteRequestManager builds it with two
 * handlers, the caller's and QMPageManager's settings listener.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadQmSettingsRequest extends ApiRequest {
  public static final String loadQmSettingsCode = RequestType.LOAD_QM_SETTINGS.toString();

  public LoadQmSettingsRequest(ResponseHandler ... responseHandlers) {
    super(RequestType.LOAD_QM_SETTINGS, loadQmSettingsCode, responseHandlers);
  }

  @Override
  public Object[] buildParams() {
    return null;
  }
}
