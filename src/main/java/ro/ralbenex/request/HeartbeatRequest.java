/*
 * Repeating heartbeat request whose handler is the session's login callback, read once when the
 * request is constructed.
 */
package ro.ralbenex.request;

import org.json.JSONObject;

import ro.ralbenex.event.SessionManager;

public class HeartbeatRequest extends RepeatingRequest {
	
	public static final String COMMAND_NAME = RequestType.HEATBEAT.toString();
	
	public HeartbeatRequest() {
		super(RequestType.HEATBEAT, COMMAND_NAME, SessionManager.getInstance().getLoginCallback());
	}
	
	@Override
    protected boolean shouldRepeatOnCode(String code) {
        return super.shouldRepeatOnCode(code);
    }
	
	@Override
	protected boolean shouldRepeat(JSONObject json) {
		// Repeating stops when the reply's D field is "1" or "2". Any other value, including a
		// missing D (optString gives ""), keeps it going.
		return !"1".equals(json.optString("D")) && !"2".equals(json.optString("D"));
	}

	@Override
	protected Object[] buildParams() {
		return null;
	}
}
