/*
 * Request of type REMOVE_ALARM that sends the given alarm id, unchanged, as its only parameter,
 * with one response handler forwarded to ApiRequest.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class RemoveAlarmRequest extends ApiRequest {

  public static final String removeAlarmCode = RequestType.REMOVE_ALARM.toString();
	private String alarmId;
	
	public RemoveAlarmRequest(String alarmId, ResponseHandler responseHandler) {
		super(RequestType.REMOVE_ALARM, removeAlarmCode, responseHandler);
		this.alarmId = alarmId;
	}

	@Override
	protected Object[] buildParams() {
		return new Object[] { alarmId };
	}

}
