/*
 * Settings task for news. Loading queues a request with the block-trades store, passing the search
 * manager's result source, whatever the reload flag is. Saving does nothing.
 */
package ro.ralbenex.android.settings;

import android.os.Handler;

import ro.ralbenex.android.news.SearchManager;
import ro.ralbenex.request.BlockTradesStore;

public class NewsSettingsTask extends AbstractSetting {
    public NewsSettingsTask(SettingListener listener, Handler handler) {
        super(SettingType.NewsSetting, listener, handler);
    }

    void save(SettingsDestination destination) {

    }

    void load(boolean reload) {
        BlockTradesStore.getInstance().addLoadRequest(loadCallback, SearchManager.getInstance().getResultsSource());
    }
}
