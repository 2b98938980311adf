/*
 * Carries the fields of a new alarm and turns them into the single positional parameter sent for
 * RequestType.ADD_ALARM.
 */
package ro.ralbenex.request;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class AddAlarmRequest extends ApiRequest {
    public static final String requestName = RequestType.ADD_ALARM.toString();
    private String symbol;
    private String condition;
    private String compareTo;
    private String note;
    private String value;
    private boolean active;

    public AddAlarmRequest(ResponseHandler callback, String symbol, String condition, String value, String compareTo, boolean active, String note) {
        super(RequestType.ADD_ALARM, requestName, callback);
        this.symbol = symbol;
        this.condition = condition;
        this.compareTo = compareTo;
        this.note = note;
        this.value = value;
        this.active = active;
    }

    @Override
    protected Object[] buildParams() {
        // One parameter: an eight-string array of symbol, condition, value, compareTo, active as
        // "true" or "false", two fixed "false" slots, then note.
        return new Object[]{new String[]{symbol, condition, value, compareTo, active ? "true" : "false", "false", "false", note}};
    }
}
