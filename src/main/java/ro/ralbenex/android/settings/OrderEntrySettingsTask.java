/*
 * Settings task for order entry. Both save and load queue requests with the order request
 * dispatcher, ignoring the destination and the reload flag. Loaded data goes to the order entry
 * manager's event handler.
 */
package ro.ralbenex.android.settings;

import android.os.Handler;

import ro.ralbenex.android.orderentry.OrderEntryManager;
import ro.ralbenex.request.OrderRequestDispatcher;

public class OrderEntrySettingsTask extends AbstractSetting {
    public OrderEntrySettingsTask(SettingListener listener, Handler handler) {
        super(SettingType.OrderEntry, listener, handler);
    }


    void save(SettingsDestination destination) {
        OrderRequestDispatcher.getInstance().addSaveRequest(saveCallback);
    }


    void load(boolean reload) {
        OrderRequestDispatcher.getInstance().addLoadRequest(loadCallback, OrderEntryManager.getInstance().getEventHandler());
    }
}
