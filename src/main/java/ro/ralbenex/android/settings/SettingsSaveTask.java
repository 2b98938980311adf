/*
 * Builds the list of settings to save, and on run starts each one's save toward a single
 * destination. SettingsSaveListener removes each setting as it reports and fires the
 * SettingsCallback once the list is empty. Config and feature checks are read in the constructor,
 * so the list is fixed at construction. Every setting gets the same listener and a handler on the
 * main looper, so all reports arrive on the main thread.
 */
package ro.ralbenex.android.settings;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.LinkedList;

import ro.ralbenex.android.AppConfig;
import ro.ralbenex.android.Feature;
import ro.ralbenex.android.FeatureRegistry;
import ro.ralbenex.android.about.Logger;

public class SettingsSaveTask implements Runnable {

	LinkedList<AbstractSetting> pendingSettings;
	SettingsCallback callback;
	private SettingsDestination destination;
	private Handler handler;
	private SettingsSaveListener saveListener;
	private boolean forceSave;

	public SettingsSaveTask(Context context, SettingsDestination destination, boolean forceSave, SettingsCallback callback) {
		this.destination = destination;
		this.callback = callback;
		this.forceSave = forceSave;
		this.saveListener = new SettingsSaveListener(this, null);
		this.pendingSettings = new LinkedList<AbstractSetting>();
		// Built from the main looper, so notifiers run on the main thread even though run() is on
		// a worker thread.
		this.handler = new Handler(context.getMainLooper());


		// Each entry below is skipped for ExitWithoutSave; only the order entry task at the end
		// ignores the destination.
		if (this.destination != SettingsDestination.ExitWithoutSave) {
			pendingSettings.add(new QuotesMonitorSetting(this.saveListener,handler ));
		}

		if (this.destination != SettingsDestination.ExitWithoutSave) {
			pendingSettings.add(new ChartsSetting(this.saveListener,handler));
		}

		if (this.destination != SettingsDestination.ExitWithoutSave) {
			pendingSettings.add(new PriceAlarmsSetting(this.saveListener,handler));
		}

		if (this.destination != SettingsDestination.ExitWithoutSave) {
			// Block trades are saved only when SSO is enabled.
			if (AppConfig.getInstance().isSsoEnabled()) {
				pendingSettings.add(new BlockTradesSetting(this.saveListener,handler ));
			}
		}

		if (this.destination != SettingsDestination.ExitWithoutSave) {
			pendingSettings.add(new InfoTickerSetting(this.saveListener,handler ));
		}

		if (this.destination != SettingsDestination.ExitWithoutSave) {
			pendingSettings.add(new OptionsChainSettingsTask(this.saveListener, handler));
		}

		if (this.destination != SettingsDestination.ExitWithoutSave) {
			// Templates need both order entry access and the StrategyBuilder feature.
			if (AppConfig.getInstance().isOeAccess() && FeatureRegistry.getInstance().isFeatureEnabled(Feature.StrategyBuilder)) {
				pendingSettings.add(new TemplatesSetting(this.saveListener, handler));
			}
		}
		// Added whenever sessions exist and forceSave is set. For example, ExitWithoutSave with
		// forceSave true gives a list holding only this task.
		if (AppConfig.getInstance().hasSessions() && this.forceSave) {
			pendingSettings.add(new OrderEntrySettingsTask(this.saveListener, handler));
		}
	}


	@Override
	public void run() {
		// An empty list would never trigger the listener, so success is posted directly.
		if (pendingSettings.isEmpty()) {
			handler.post(new EmptySettingsNotifier(this));

		} else {
			// Held across every save call, so the listener cannot remove entries while this loop
			// iterates.
			synchronized (pendingSettings) {
				Log.v(SettingsSaveTask.class.getName(), "Begin Saving Settings...");
				Logger.log("Begin Saving Settings...", null, null);
				for (AbstractSetting setting : pendingSettings) {
					setting.save(destination);

				}
			}
		}
	}
}
