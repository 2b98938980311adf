/*
 * Builds the list of settings tasks, all sharing one load listener and a handler on the context's
 * main looper, then starts them all when run. Some tasks are added only when the app config or the
 * feature registry allows them. As tasks report, the listener removes them from this same list and
 * ends the loading step when it is empty.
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

public class SettingsLoader implements Runnable {
    private boolean forceReload;
    private SettingsLoadListener listener;
    /**
     * Shared with the listener, which removes entries from it and locks on it.
     */
    LinkedList<AbstractSetting> tasks;
    SettingsCallback state;
    private Handler handler;

    public SettingsLoader(Context context, boolean forceReload, SettingsCallback state) {
        this.forceReload = forceReload;
        this.listener = new SettingsLoadListener(this, null);
        this.state = state;

        this.tasks = new LinkedList<>();
        this.handler = new Handler(context.getMainLooper());
        this.tasks.add(new QuotesMonitorSetting(this.listener, this.handler));
        this.tasks.add(new ChartsSetting(listener, this.handler));
        this.tasks.add(new NewsSettingsTask(listener, this.handler));

        this.tasks.add(new PriceAlarmsSetting(listener, this.handler));

        if (AppConfig.getInstance().isSsoEnabled()) {
            this.tasks.add(new BlockTradesSetting(listener, this.handler));
        }

        this.tasks.add(new OptionsChainSettingsTask(listener, this.handler));
        this.tasks.add(new AlertsSetting(listener, handler));
        if (AppConfig.getInstance().hasSessions()) {
            this.tasks.add(new OrderEntrySettingsTask(listener, this.handler));
        }
        if (AppConfig.getInstance().isOeAccess() && FeatureRegistry.getInstance().isFeatureEnabled(Feature.StrategyBuilder)) {
            this.tasks.add(new TemplatesSetting(listener, this.handler));
        }

    }

    public void run() {
        // While this lock is held, listener reports from other threads wait until every task has
        // been started.
        synchronized (tasks) {
            Log.v(SettingsLoader.class.getName(), "Begin Loading Settings...");
            Logger.log("Begin Loading Settings...", null, null);
            for (AbstractSetting task : this.tasks) {
                // Every task gets the same reload flag.
                task.load(forceReload);
            }
        }
    }

}
