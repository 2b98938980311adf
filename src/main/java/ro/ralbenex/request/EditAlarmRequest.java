/*
 * Sends the current state of one Alarm for RequestType.EDIT_ALARM, read from the alarm when
 * parameters are built.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.alarms.edit.Alarm;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class EditAlarmRequest extends ApiRequest {
    public static final String requestName = RequestType.EDIT_ALARM.toString();
    private Alarm alarm;

    public EditAlarmRequest(ResponseHandler callback, Alarm alarm) {
        super(RequestType.EDIT_ALARM, requestName, callback);
        this.alarm = alarm;
    }

    @Override
    public Object[] buildParams() {
        // Same eight-slot layout as AddAlarmRequest, with the timestamp made text and a null
        // message sent as an empty string.
        return new Object[]{new String[]{"" + alarm.getTimestamp(),  alarm.getContractName(), alarm.getPrice(), alarm.getCondition(), alarm.isEnabled()? "true":"false","false","false", alarm.getMessage() != null ? alarm.getMessage() : ""}};
    }
}
