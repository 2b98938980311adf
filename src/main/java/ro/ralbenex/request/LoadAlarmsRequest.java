/*
 * Request of type LOAD_ALARMS that passes any number of handlers, including none, straight to
 * ApiRequest and sends no parameters.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class LoadAlarmsRequest extends ApiRequest {
  public static final String loadAlarmsCode = RequestType.LOAD_ALARMS.toString();
  

  public LoadAlarmsRequest(ResponseHandler... responseHandler) {
    super(RequestType.LOAD_ALARMS, loadAlarmsCode, responseHandler);
  }

  @Override
  protected Object[] buildParams() {
    return null;
  }
}
