/*
 * Builds the positional login parameters and sends them as one JSON array. The array holds the
 * credentials and optional two-factor code from the constructor, plus device, locale, network and
 * build details gathered when buildParams runs. Only the position of an entry identifies its
 * value, so adding or moving a put shifts every later field. The seven-argument constructor lets
 * callers blank out chosen arguments through bit flags before it delegates to the main
 * constructor.
 */
package ro.ralbenex.request;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;

import ro.ralbenex.CVSApplication;
import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.about.Logger;
import ro.ralbenex.prefs.PrefsStore;
import ro.ralbenex.callbacks.ResponseHandler;
import ro.ralbenex.event.ApiRequest;
import ro.ralbenex.util.tools.ColorUtils;

public class LoginRequest extends ApiRequest {

	private final String username, password, twoFACode, sessionId;
	private final boolean rememberDevice;

	private final String authToken;

	private final String secondaryCode;

	private final String clientNonce;
	private final String pinCode;
	private final String otpCode;

	public String getAuthToken() {
		return authToken;
	}

	public String getSecondaryCode() {
		return secondaryCode;
	}

	public String getClientNonce() {
		return clientNonce;
	}

	public String getOtpCode() {
		return otpCode;
	}

	public String getPinCode() {
		return pinCode;
	}

	public LoginRequest(ResponseHandler responseHandler, String mUsername, String mPassword, String mTwoFACode, boolean rememberDevice, String mSessionId) {
		super(RequestType.LOGIN, RequestType.LOGIN.toString(), new ResponseHandler[]{responseHandler});
		username = mUsername;
		password = mPassword;
		twoFACode = mTwoFACode;
		this.rememberDevice = rememberDevice;
		sessionId = mSessionId;

		// The nonce, secondary code, PIN, one-time code and auth token are final and always empty
		// here, so buildParams sends five empty strings for them.
		secondaryCode = "";
		clientNonce = "";
		pinCode = "";
		otpCode = "";
		authToken = "";
	}

	@Override
	protected Object[] buildParams() {

		JSONArray params = new JSONArray();

		params.put(username);
		params.put(password);

		String mainProviderHostName;

		// Only when every link of this chain is non-null and the selected provider id equals this
		// literal is the host name sent empty; otherwise the configured host name is sent.
		if (AppConfig.getInstance().getDistributionConfig() != null && AppConfig.getInstance().getDistributionConfig().getSelectedProvider() != null && AppConfig.getInstance().getDistributionConfig().getSelectedProvider().getId() != null && AppConfig.getInstance().getDistributionConfig().getSelectedProvider().getId()
			.equals("QST Mobile")) {
			mainProviderHostName = "";
		} else {
			mainProviderHostName = AppConfig.getInstance().getHostName();
		}

		params.put(mainProviderHostName);

		String language = Locale.getDefault().getLanguage();
		// Uppercased with Locale.US so the result does not depend on the device locale's case
		// rules; for example, "en" becomes "EN".
		String anInt = language.toUpperCase(Locale.US);
		params.put(anInt);

		params.put(PrefsStore.getDefault().getBoolean("loadFromServer", true));

		int defaultColor = ColorUtils.defaultColor;
		String deviceId = PrefsStore.getDefault().getString("DEVICE_ID", "");
		// A device id is generated once and saved, so later logins on this install send the same
		// id.
		if (deviceId == null || deviceId.equals("")) {
			deviceId = UUID.randomUUID().toString();
			PrefsStore.getDefault().saveString("DEVICE_ID", deviceId);
		}
		params.put(deviceId);

		params.put(
			(CVSApplication.getInstance().isTablet() ? "ANDROID_TAB" : "ANDROID") + ":OS " + android.os.Build.VERSION.RELEASE + "; MODEL " + android.os.Build.MODEL
		);

		String ipAddress = "";
		try {
			// Takes the first non-loopback address, IPv4 or IPv6, of the first interface that has
			// one; with none, or on a SocketException, an empty string is sent.
			List<NetworkInterface> en = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : en) {
				List<InetAddress> enumIpAddr = Collections.list(intf.getInetAddresses());
				boolean gotIPAddress = false;
				for (InetAddress inetAddress : enumIpAddr) {
					if (!inetAddress.isLoopbackAddress()) {
						ipAddress = inetAddress.getHostAddress();
						gotIPAddress = true;
						break;
					}
				}

				if (gotIPAddress) {
					break;
				}

			}
		} catch (SocketException ex) {
			Logger.logError(ex, null);
		}

		params.put(ipAddress);
		params.put("5.1.1");
		params.put("RELEASE");
		params.put(AppConfig.getInstance().getDistributionName());
		params.put(rememberDevice);
		params.put(false);
		params.put(PrefsStore.getDefault().getString("FirebaseCloudMessaging", ""));
		params.put(twoFACode);
		params.put(this.getClientNonce());
		params.put(this.getSecondaryCode());
		params.put(this.getAuthToken());
		params.put(this.getOtpCode());
		params.put(this.getPinCode());
		params.put(sessionId);

		String phoneModel = "";

		// Settings.Global.DEVICE_NAME exists from API 25 (N_MR1); older devices send the brand and
		// model instead.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N_MR1) {
			phoneModel = android.provider.Settings.Global.getString(CVSApplication.getInstance().getContentResolver(), android.provider.Settings.Global.DEVICE_NAME);
		} else {
			phoneModel = android.os.Build.BRAND + " " + android.os.Build.MODEL;
		}

		params.put(phoneModel);

		return new Object[]{params};
	}

	/**
	 * Bits 2, 4 and 8 replace username, password and code with ""; with bit 32 set the session id
	 * is "", otherwise it is null. For example, 32 keeps the credentials and sends "" as the
	 * session id.
	 */
	public LoginRequest(ResponseHandler responseHandler, String username, String password, String twoFACode, boolean rememberDevice, String sessionId, int i) {
		this(
			responseHandler,
			(i & 2) != 0 ? "" : username,
			(i & 4) != 0 ? "" : password,
			(i & 8) != 0 ? "" : twoFACode,
			rememberDevice,
			(i & 32) == 0 ? null : ""
		);
	}
}
