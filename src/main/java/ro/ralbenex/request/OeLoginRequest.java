/*
 * Packs the login details given to the constructor into one JSON array and sends it as the only
 * parameter of an OE_LOGIN request.
 */
package ro.ralbenex.request;

import org.json.JSONArray;

import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;

public class OeLoginRequest extends ApiRequest {

	public static final String oeLoginCode = RequestType.OE_LOGIN.toString();
	
	private String user;
	private String password;
	private String server;
	private String accountId;
	private String version;
	private boolean remember;
	private boolean autoLogin;
	private String pin;
	
	
	public OeLoginRequest(String user, String password, String endPoint,
			String accountId, String version, boolean remember, boolean autoLogin, String pin, ResponseHandler responseHandler) {
		super(RequestType.OE_LOGIN, oeLoginCode, responseHandler);
		
		this.user = user;
		this.password = password;
		// The endPoint argument is stored as server and sent in third position.
		this.server = endPoint;
		this.accountId = accountId;
		this.version = version;
		this.remember = remember;
		this.autoLogin = autoLogin;
		this.pin = pin;
	}


	@Override
	public Object[] buildParams() {
		JSONArray jArr = new JSONArray();
		
		jArr.put(user);
		jArr.put(password);
		jArr.put(server);
		jArr.put(accountId);
		jArr.put(version);
		// Both flags are sent as the strings "true" or "false", not as JSON booleans.
		jArr.put(String.valueOf(remember));
		jArr.put(String.valueOf(autoLogin));
		// The pin is appended only when non-null, so the array has seven elements without it and
		// eight with it.
		if(pin != null) 
			jArr.put(pin);
		
		return new Object[] { jArr };
	}

}
