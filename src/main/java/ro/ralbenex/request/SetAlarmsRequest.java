/*
 * Sends the whole alarm list held by the AlarmManager singleton as one String[] parameter with
 * eight positions, read at build time.
 */
package ro.ralbenex.request;

import ro.ralbenex.android.alarms.edit.AlarmManager;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.util.tools.ColorUtils;

public class SetAlarmsRequest extends ApiRequest {
    public static final String COMMAND_NAME = RequestType.SET_ALARMS.toString();


    @Override
    protected Object[] buildParams() {
    	// By position: timestamps, contract names, prices, conditions, enabled flags, two fixed
    	// values, then messages. Each list is passed to ColorUtils.join with ";".
    	String[] params = new String[8];
        params[0] = ColorUtils.join(AlarmManager.getInstance().getTimestampTexts(), ";");
        params[1] = ColorUtils.join(AlarmManager.getInstance().getContractNames(), ";");
        params[2] = ColorUtils.join(AlarmManager.getInstance().getPrices(), ";");
        params[3] = ColorUtils.join(AlarmManager.getInstance().getConditions(), ";");
        params[4] = ColorUtils.join(AlarmManager.getInstance().getEnabledTexts(), ";");
        // Positions 5 and 6 are always "false".
        params[5] = "false";
        params[6] = "false";
        params[7] = ColorUtils.join(AlarmManager.getInstance().getMessages(), ";");

        return new Object[]{params};
    }

    public SetAlarmsRequest(ResponseHandler... responseHandlers) {
        super(RequestType.SET_ALARMS, COMMAND_NAME, responseHandlers);
    }
}
