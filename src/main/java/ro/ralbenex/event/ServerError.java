/*
 * Bundles a failed request with the server's JSON reply, error id, error code, server URL and
 * message. The six-argument constructor also records whether a non-empty server message came with
 * the error, and hasCustomServerMessage reports that flag.
 */
package ro.ralbenex.event;

import org.json.JSONObject;

/**
 * Holds the codes and messages of a server error.
 * 
 */
public class ServerError {
	
	/**
	 * Indicates what the request resulted in.
	 */
	public JSONObject response;
	
	/**
	 * Request that failed.
	 */
	public ApiRequest request;
	
	/**
	 * Error id, as sent by the server.
	 */
	public String errorId, errorCode, serverUrl, serverMessage;
	/**
	 * Fixed at construction, so later changes to the public serverMessage field do not change what
	 * hasCustomServerMessage returns.
	 */
	private final boolean customMessage;
	/**
	 * Used when the server sends no message: URL and message become empty strings and no custom
	 * message is flagged.
	 */
	ServerError(JSONObject mResponse, String mErrorId, String errorCode, ApiRequest mRequest) {
		response = mResponse;
		request = mRequest;
		errorId = mErrorId;
		this.errorCode = errorCode;
		this.serverUrl = "";
		this.serverMessage = "";
		this.customMessage = false;
	}
	
	ServerError(JSONObject mResponse, String mErrorId, String errorCode, ApiRequest mRequest, String mServerMsg, String serverUrl) {
		// True only for a non-null, non-empty message: null or "" gives false, while "Try later"
		// gives true.
		this.customMessage = mServerMsg != null && !"".equals(mServerMsg);
		this.response = mResponse;
		this.request = mRequest;
		this.errorId = mErrorId;
		this.errorCode = errorCode;
		this.serverUrl = serverUrl;
		this.serverMessage = mServerMsg;
	}

	public boolean hasCustomServerMessage() {
		return customMessage;
	}

	@Override
	public String toString() {
		return "CVSServerError{" +
			"mResponse=" + response +
			", mRequest=" + request +
			", mErrorId='" + errorId + '\'' +
			", mServerUrl='" + serverUrl + '\'' +
			", mServerMessage='" + serverMessage + '\'' +
			", mServerErrorCode='" + errorCode + '\'' +
			", mStoreLink='" + null + '\'' +
			", mHasCustomServerMessage=" + customMessage +
			'}';
	}
}
