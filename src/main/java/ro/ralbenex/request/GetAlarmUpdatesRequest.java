/*
 * Repeating request for alarm updates that sends no parameters; buildParams returns null.
 * startAlarmUpdates and stopAlarmUpdates simply call start and stop on RepeatingRequest.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;

public class GetAlarmUpdatesRequest extends RepeatingRequest {
    public static final String COMMAND_NAME = RequestType.GET_ALARM_UPDATES.toString();

    public GetAlarmUpdatesRequest(ResponseHandler commandAlarmsUpdateResponse) {
        super(RequestType.GET_ALARM_UPDATES, COMMAND_NAME, commandAlarmsUpdateResponse);

    }

    public void startAlarmUpdates() {
        start();
    }

    public void stopAlarmUpdates() {
        stop();
    }

    @Override
    protected Object[] buildParams() {
        return null;
    }
}
