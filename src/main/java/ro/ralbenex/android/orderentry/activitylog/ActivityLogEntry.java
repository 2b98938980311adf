package ro.ralbenex.android.orderentry.activitylog;

import android.text.format.DateFormat;

import org.json.JSONObject;

/**
 * Holds and formats the values of an activity log entry received from the
 * server
 * 
 * 
 */
class ActivityLogEntry {

	private String accountId;
	private String message;
	private String orderNumber;
	private String timestamp;

	/**
	 * optString gives an empty string for a missing key, so no field is ever null.
	 */
	ActivityLogEntry(JSONObject entry) {
		// Account Id
		accountId = entry.optString("AC");
		// Order Number
		orderNumber = entry.optString("OR");
		// Activity Message
		message = entry.optString("MS");
		// Time/date of activity as String
		timestamp = entry.optString("TS");
	}

	public String getAccountId() {
		return accountId;
	}

	String getMessage() {
		return message;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	/**
	 * Formats time and date
	 * 
	 * @return date and time as specified by format string, or an empty string
	 *         if the timestamp is not a number
	 */
	String formatTime() {
		// A missing or non-numeric timestamp gives an empty string instead of an exception; a
		// value such as "0" is formatted as milliseconds since the epoch.
		try {
			// hh and a give a 12-hour clock with AM/PM.
			return DateFormat.format("MM/dd/yyyy hh:mm:ss a",
					Long.valueOf(timestamp == null ? "" : timestamp))
					.toString();
		} catch (NumberFormatException e) {
			// the timestamp is not a valid number
			e.printStackTrace();
		}
		return "";
	}

}
