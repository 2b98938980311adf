/*
 * Chart settings. Saving sends a server request, writes through the chart settings store, or both.
 * Loading does not read anything itself: it loads the indicator cache and subscribes a
 * ChartsCallback, whose onJson does the chart load.
 */
package ro.ralbenex.android.settings;

import android.os.Handler;

import ro.ralbenex.android.quotesMonitor.quoteDetail.chart.IndicatorRepository;
import ro.ralbenex.connection.NetworkRequestManager;
import ro.ralbenex.request.ChartSettingsStore;
import ro.ralbenex.request.SaveChartRequest;

public class ChartsSetting extends AbstractSetting {

	private ChartsCallback callback;
	boolean enabled;


	public ChartsSetting(SettingListener listener, Handler mainThreadHandler) {
		super(SettingType.ChartsSetting, listener, mainThreadHandler);
		this.callback = new ChartsCallback(this, null);
	}

	@Override
	void save(SettingsDestination dest) {
		switch (dest) {
			case ServerAndDevice:
				NetworkRequestManager.getInstance().addRequest(new SaveChartRequest(saveCallback));
				// The store write gets a null callback, so only the server request reports through
				// saveCallback.
				ChartSettingsStore.getInstance().saveChartSettings(null);
				break;
			case Server:
				NetworkRequestManager.getInstance().addRequest(new SaveChartRequest(saveCallback));
				// Unlike Server in the other settings here, this also writes to the device store,
				// again with no callback.
				ChartSettingsStore.getInstance().saveChartSettings(null);
				break;
			case Device:
				ChartSettingsStore.getInstance().saveChartSettings(saveCallback);
				break;
		}
	}

	@Override
	void load(boolean storedOnServer) {
		
		// Set before subscribing, since ChartsCallback reads it to pick server or device.
		this.enabled = storedOnServer;
		IndicatorRepository.getInstance().loadCache();
		IndicatorRepository.getInstance().subscribe(this.callback);
		
		
	}

}
