/*
 * Quotes Monitor setting. Saving follows the same pattern as the other settings, with the server
 * request holding saveCallback. A server load hands loadCallback straight to the quote request
 * manager. A device load is posted to the main thread through QuotesMonitorLoader, whose callback
 * registers the loaded quotes before the load is reported.
 */
package ro.ralbenex.android.settings;

import android.os.Handler;

import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.QuoteRequestManager;
import ro.ralbenex.request.SaveQmSettingsRequest;

public class QuotesMonitorSetting extends AbstractSetting {


	public QuotesMonitorSetting(SettingListener listener, Handler mainThreadHandler) {
		super(SettingType.QuotesMonitorSetting, listener, mainThreadHandler);
	}

	@Override
	void save(SettingsDestination dest) {
		switch (dest) {
			case ServerAndDevice:
				NetworkRequestManager.getInstance().addRequest(new SaveQmSettingsRequest(saveCallback));
				// Null callback: only the server request reports the save.
				QuoteRequestManager.getInstance().saveQmSettings(null);
				break;
			case Server:
				NetworkRequestManager.getInstance().addRequest(new SaveQmSettingsRequest(saveCallback));
				break;
			case Device:
				QuoteRequestManager.getInstance().saveQmSettings(saveCallback);
				break;
		}
	}

	@Override
	void load(boolean storedOnServer) {
		if (storedOnServer) {
			QuoteRequestManager.getInstance().loadQmSettings(storedOnServer, loadCallback);
		} else {
			// storedOnServer is always false here, so the loader loads from the device.
			handler.post(new QuotesMonitorLoader(this, storedOnServer));
		}
	}

}
