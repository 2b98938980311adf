/*
 * Repeating request of type GET_QM_UPDATES that forwards the caller's handler and sends no
 * parameters, since buildParams returns null.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;

public class GetQmUpdatesRequest extends RepeatingRequest {
  public static final String qmUpdatesCode = RequestType.GET_QM_UPDATES.toString();

  public GetQmUpdatesRequest(ResponseHandler responseHandler) {
    super(RequestType.GET_QM_UPDATES, qmUpdatesCode, responseHandler);
  }

  @Override
  protected Object[] buildParams() {
    return null;
  }
}
