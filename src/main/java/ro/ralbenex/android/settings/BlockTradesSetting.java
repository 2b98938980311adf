package ro.ralbenex.android.settings;

import android.os.Handler;

import ro.ralbenex.android.modules.trading.blocktrades.BlockTradesConfig;
import ro.ralbenex.network.RequestDispatcher;
import ro.ralbenex.server.request.BlockTradesManager;
import ro.ralbenex.server.request.BlockTradesStatusRequest;
import ro.ralbenex.request.SaveBlockTradesRequest;

/**
 * Saves block trades; a load first requests their status.
 */
public class BlockTradesSetting extends AbstractSetting {

	private BlockTradesCallback callback;

	boolean enabled;


	public BlockTradesSetting(SettingListener listener, Handler mainThreadHandler) {
		super(SettingType.BlockTradesSetting, listener, mainThreadHandler);
		this.callback = new BlockTradesCallback(this, null);

	}

	@Override
	void save(SettingsDestination dest) {
		switch (dest) {
			case ServerAndDevice:
				RequestDispatcher.getInstance().enqueue(new SaveBlockTradesRequest(saveCallback));
				BlockTradesManager.getInstance().saveBlockTrades(null);
				break;
			case Server:
				RequestDispatcher.getInstance().enqueue(new SaveBlockTradesRequest(saveCallback));
				break;
			case Device:
				BlockTradesManager.getInstance().saveBlockTrades(saveCallback);
				break;
		}
	}

	@Override
	void load(boolean storedOnServer) {
		// Request the block trades status; the callback loads the block trades when the request completes
		RequestDispatcher.getInstance().enqueue(new BlockTradesStatusRequest(BlockTradesConfig.getInstance().getParameters(), callback));
		// enabled keeps whether we're taking it from the server or the device
		this.enabled = storedOnServer;
	}

}
